/*
 * Each test builds one service request through call, which passes it to Backend.send and returns
 * the Rec listener once Volley has finished. The assertions then compare the listener's code,
 * error and response ids with the rows DatabaseHandler holds under a kind and owner key. Owner
 * keys join the event with a parent id, such as "1_101" for the sessions of speaker 101 or
 * "1_0_300" for files of type 0 on owner 300. The error tests show that failed or unparseable
 * answers reach the listener's error and store nothing. The last test shows that cached builders
 * stop building once their key has been answered.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.jalnono.eccore.Backend;
import com.jalnono.eccore.Backend.Rec;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.model.ConfigApp;
import com.jalnono.eccore.model.Initdata;
import com.jalnono.eccore.model.Meeting;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static com.jalnono.eccore.Backend.ids;
import static com.jalnono.eccore.Backend.logged;
import static org.junit.Assert.*;

/**
 * The services' fetch requests: each builder queued on VolleyConnector, answered by the stand-in,
 * checked in what the listener got and in what was stored.
 */
@RunWith(RobolectricTestRunner.class)
public class FetchServicesTest {

    private static final Gson GSON = new Gson();
    private Context ctx;
    private DatabaseHandler db;


    @Before
    public void setUp() {
        ctx = Backend.start();
        // A separate DatabaseHandler on the same context reads back what the services stored.
        db = new DatabaseHandler(ctx);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Builds the request with a new listener, queues it and waits until Volley has finished it. */
    private Rec call(Function<Rec, Request<?>> builder) {
        Rec rec = new Rec();
        Backend.send(builder.apply(rec));
        return rec;
    }

    private List<String> stored(String kind, String owner) {
        // Object.class leaves the rows untyped, since only their ids are compared.
        return ids(db.getRecords(kind, owner, null, Object.class));
    }

    /** The listener got these ids with this code, and they are what is stored under kind/owner. */
    private void assertList(Rec rec, int code, List<String> ids, String kind, String owner) {
        assertNull(rec.error);
        assertEquals(code, rec.code);
        // Order matters: both the listener and storage must keep the server's order.
        assertEquals(ids, ids((List<?>) rec.response));
        assertEquals(ids, stored(kind, owner));
    }

    @Test
    public void eventsByIdFetchOnlyTheAskedIds() {
        // Only events 1 and 3 are requested through id_where_in, so event 2 must not be stored.
        Rec r = call(l -> EventsService.getEventListByIdRequest(ctx, l, "1,3"));
        assertList(r, 6, List.of("1", "3"), "event", "");
        assertTrue(logged("GET /api/v1/events?").contains("id_where_in=1,3"));
        assertEquals("Past Summit", ORMevents.getInstance(ctx).getEventById("1").getName());
        assertNull(ORMevents.getInstance(ctx).getEventById("2"));
    }

    @Test
    public void eventCategoriesAreStored() {
        Rec r = call(l -> EventsService.getEventCategoryListRequest(ctx, l));
        assertList(r, 6, List.of("10", "20"), "event_category", "");
        // Index 1 is the second stored category, 20, so storage keeps the server's order.
        assertEquals("Workshops", ORMevents.getInstance(ctx).getEventCategoryList().get(1).getName());
    }

    @Test
    public void configIsParsed() {
        Rec r = call(l -> ConfigService.getRequest(ctx, l));
        assertNull(r.error);
        assertEquals(5, r.code);
        assertEquals("Events", ((ConfigApp) r.response).getName());
        assertEquals("#0a8fd5", ((ConfigApp) r.response).getColor());
        logged("GET /api/json/get/bHDCBHXwUi?indent=2");
    }

    @Test
    public void initDataIsParsedFromItsFirstKeyAndHandedOn() {
        Rec r = call(l -> InitDataService.getRequest(ctx, l));
        logged("GET /api/json/get/bVoEAHtjuG");
        assertNull(r.error);
        assertEquals(5, r.code);
        assertTrue(r.response instanceof Initdata);
        // The parsed Initdata serializes to only its version field, which shows the first key's
        // object was handed to the listener.
        assertEquals("{\"version\":\"3\"}", GSON.toJson(r.response));
    }

    @Test
    public void languagesAreStoredPerEvent() {
        Rec r = call(l -> LanguagesService.getCachedRequest(ctx, l, "1"));
        assertNull(r.error);
        // Languages are stored per event in Preferences; an event never fetched reads back as a
        // one-element list rather than an empty one.
        assertEquals(List.of("en", "es"), Preferences.getLanguages("1", ctx));
        assertEquals(List.of(""), Preferences.getLanguages("2", ctx));
    }

    @Test
    public void mapsAreStored() {
        assertList(call(l -> MapsService.getRequest(ctx, l, "1")), 8, List.of("map1"), "map", "");
    }

    @Test
    public void daysAreStored() {
        assertList(call(l -> DaysService.getCachedRequest(ctx, l, "1")), 19, List.of("d1", "d2"), "day", "1");
    }

    @Test
    public void roomsAreStored() {
        assertList(call(l -> RoomService.getCachedRequest(ctx, l, "1")), 12, List.of("r1", "r2"), "room", "1");
    }

    @Test
    public void sessionsAreStored() {
        assertList(call(l -> SessionsService.getCachedRequest(ctx, l, "1")), 13, List.of("s1", "s2"), "session", "1");
    }

    @Test
    public void streamsAreStored() {
        assertList(call(l -> StreamService.getCachedRequest(ctx, l, "1")), 15, List.of("st1"), "stream", "1");
    }

    @Test
    public void speakerPagesAddWhileTheShortListReplaces() {
        // Speaker 999 is already stored for event 1. The paged request appends 100 and 101 after
        // it, while the short request leaves only the server's two, so it replaces.
        db.insertPonentsList(List.of(GSON.fromJson("{\"id\":\"999\"}", Ponent.class)), true, "1");
        Rec r = call(l -> PonentsService.getRequest(ctx, l, 10, 10, "", "", "speaker", "1", false));
        assertNull(r.error);
        assertEquals(1, r.code);
        assertEquals(List.of("100", "101"), ids((List<?>) r.response));
        assertEquals(List.of("999", "100", "101"), stored("ponent", "1"));
        // The type argument passed to the builder appears in the query.
        assertTrue(logged("GET /api/v1/events/1/speakers").contains("type=speaker"));
        r = call(l -> PonentsService.getShortRequest(ctx, l, "", "", "", "1", false));
        assertList(r, 1, List.of("100", "101"), "ponent", "1");
    }

    @Test
    public void sessionsOfASpeakerAreStored() {
        Rec r = call(l -> PonentsService.getSessionOfPonentsRequest(ctx, l, "1", "101"));
        assertList(r, 1, List.of("s2"), "ponent_session", "1_101");
    }

    @Test
    public void speakersOfASessionAreStored() {
        Rec r = call(l -> PonentsService.getPonentsOfSession(ctx, l, "1", "s2"));
        assertList(r, 1, List.of("100", "101"), "session_ponent", "1_s2");
    }

    @Test
    public void exhibitorsAreStored() {
        Rec r = call(l -> ExhibitorService.getShortRequest(ctx, l, "", "", "", "1", true));
        assertList(r, 7, List.of("200"), "exhibitor", "1");
    }

    @Test
    public void sponsorsAndTheirCategoriesAreStored() {
        Rec r = call(l -> SponsorService.getCachedSponsorRequest(ctx, l, "1"));
        assertList(r, 2, List.of("300", "301"), "sponsor", "1");
        r = call(l -> SponsorService.getCachedSponsorCategoriesRequest(ctx, l, "1"));
        assertList(r, 36, List.of("c1", "c2"), "sponsor_category", "1");
    }

    @Test
    public void filesOfEachResourceTypeAreStoredApart() {
        String[] owners = {"300", "100", "s1", "200"};
        List<List<String>> files = List.of(List.of("f1"), List.of("f2", "f3"), List.of("f4"), List.of("f5"));
        for (int t = 0; t < 4; t++) {
            // The loop index is copied into an effectively final variable so the lambda can
            // capture it.
            int type = t;
            Rec r = call(l -> FilesService.getRequest(ctx, l, "1", owners[type], type));
            // The owner key is event, type and owner; for example, type 1 on speaker 100 stores f2
            // and f3 under 1_1_100.
            assertList(r, 25, files.get(t), "file", "1_" + t + "_" + owners[t]);
        }
        // Type 0 is checked again after all four types, to show later fetches did not overwrite
        // it.
        assertEquals(List.of("f1"), stored("file", "1_0_300"));
    }

    @Test
    public void bannersAreStored() {
        assertList(call(l -> BannerService.getCachedRequest(ctx, l, "1")), 27, List.of("b1", "b2"), "banner", "1");
    }

    @Test
    public void chatsAreStoredForEventAndUser() {
        Rec r = call(l -> ChatService.getCachedRequest(ctx, l, "1", "7"));
        assertList(r, 35, List.of("g1", "g2"), "chat", "1_7");
    }

    @Test
    public void meetingsCarryTheDateOfTheirDay() {
        // Days are fetched first, so that m1 and m2 come back carrying the dates of the two stored
        // days, in order.
        call(l -> DaysService.getCachedRequest(ctx, l, "1"));
        User user = Backend.login("7", "tok", "1");
        Rec r = call(l -> MeetingsService.getRequest(ctx, l, "1", user));
        assertList(r, 30, List.of("m1", "m2"), "meeting", "1");
        List<String> dates = new ArrayList<>();
        for (Meeting m : db.getRecords("meeting", "1", null, Meeting.class)) dates.add(m.getDay());
        assertEquals(List.of("2020-03-01", "2020-03-02"), dates);
    }

    @Test
    public void httpAndNetworkErrorsReachOnError() {
        // Event 99 gets an HTTP error, which arrives as ClientError and stores no rooms.
        Rec r = call(l -> RoomService.getCachedRequest(ctx, l, "99"));
        assertTrue(r.error, r.error.contains("ClientError"));
        assertTrue(stored("room", "99").isEmpty());
        // A failed answer does not set the cache key, so the builder still returns a request for
        // event 99.
        assertNotNull(RoomService.getCachedRequest(ctx, new Rec(), "99"));
        // File type 4 gives a URL that Volley rejects as Bad URL.
        r = call(l -> FilesService.getRequest(ctx, l, "1", "300", 4));
        assertTrue(r.error, r.error.contains("Bad URL"));
    }

    @Test
    public void bodiesThatAreNoListReachOnError() {
        // "1?" cuts the path at events/1, which answers the event object.
        Rec r = call(l -> RoomService.getRequest(ctx, l, "1?"));
        assertTrue(r.error, r.error.contains("ParseError"));
        // The file request gets the same object body and fails as a Gson JsonSyntaxException,
        // leaving no response.
        r = call(l -> FilesService.getRequest(ctx, l, "1?", "300", 0));
        assertTrue(r.error, r.error.contains("JsonSyntaxException"));
        assertNull(r.response);
        // Neither failure leaves rows under any owner.
        assertTrue(db.getRecords("room", null, null, Object.class).isEmpty());
        assertTrue(db.getRecords("file", null, null, Object.class).isEmpty());
    }

    @Test
    public void cachedBuildersGiveNullOnceAnsweredPerEventAndKey() {
        // One shared Rec is enough, since only the builders' return values are checked.
        Rec rec = new Rec();
        List<Function<String, Request<?>>> builders = List.of(
                e -> DaysService.getCachedRequest(ctx, rec, e),
                e -> RoomService.getCachedRequest(ctx, rec, e),
                e -> StreamService.getCachedRequest(ctx, rec, e),
                e -> SponsorService.getCachedSponsorRequest(ctx, rec, e),
                e -> SponsorService.getCachedSponsorCategoriesRequest(ctx, rec, e),
                e -> ChatService.getCachedRequest(ctx, rec, e, "7"));
        for (Function<String, Request<?>> builder : builders) {
            Request<?> request = builder.apply("1");
            // Before the answer, a second build for the same event still gives a request.
            assertNotNull(builder.apply("1"));
            Backend.send(request);
            // After the answer, event 1 gets null, while event 2 has its own key and still gets a
            // request.
            assertNull(builder.apply("1"));
            assertNotNull(builder.apply("2"));
        }
    }
}
