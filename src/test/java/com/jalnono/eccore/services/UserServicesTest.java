/*
 * Drives the attendee, share, rate, survey, note, lead, push, menu and client services through
 * Backend. Each test builds a request with a service factory and passes it to Backend.send
 * together with a Rec. The test then reads the error, code and response that Rec holds, the rows
 * stored through DatabaseHandler and the ORM singletons, and the request lines Backend logged.
 * setUp starts Backend and opens a handler on the context it returns, and tearDown stops it. Tests
 * that need a signed-in user call Backend.login first, because several factories read the stored
 * user to fill their query or refuse without one.
 */
package com.jalnono.eccore.services;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.jalnono.eccore.Backend;
import com.jalnono.eccore.Backend.Rec;
import com.jalnono.eccore.R;
import com.jalnono.eccore.database.*;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.*;
import com.jalnono.eccore.utilities.Preferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.util.*;

import static com.jalnono.eccore.Backend.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Attendee, share, rate, survey, note, lead, push and menu requests against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class UserServicesTest {

    /**
     * Context returned by Backend.start; every service factory and ORM singleton below is given
     * this one.
     */
    private Context ctx;
    /**
     * Opened over ctx so that its reads see the rows the services store while a test runs.
     */
    private DatabaseHandler db;


    @Before
    public void setUp() {
        // Backend.start runs first because the handler below needs the context it returns.
        ctx = Backend.start();
        db = new DatabaseHandler(ctx);
    }

    @After
    public void tearDown() {
        // Pairs with Backend.start in setUp, so every test begins with a freshly started backend.
        Backend.stop();
    }

    /**
     * Shared check for a successful answer: the callback reported no error, and the code this kind
     * of request carries matches; each test passes the code its service uses.
     */
    private static void answered(Rec rec, int code) {
        assertNull(rec.error);
        assertEquals(code, rec.code);
    }

    @Test
    public void attendeeListIsStoredAndRequestCarriesFieldsAndUser() {
        // Logging in as user 7 matters here because the attendee query carries this id, as the
        // logged line below shows.
        Backend.login("7", "tok7", null);
        Rec rec = new Rec();
        Backend.send(AttendeesService.getCachedRequest(ctx, rec, "1"));
        answered(rec, 0);
        assertEquals("Ana", ((List<Attendee>) rec.response).get(0).getFirst_name());
        // Besides the callback, the list is stored in table attendee under event 1 and page 0,
        // each row stamped with the logged-in user id 7.
        List<Attendee> stored = db.getRecords("attendee", "1", "0", Attendee.class);
        assertEquals(2, stored.size());
        assertEquals("7", stored.get(0).getUser_id());
        // doRefreshTable returning false shows that the fetch stamped C_ATTENDEES for event 1, so
        // no refresh is due yet.
        assertFalse(ORMCache.getInstance(ctx).doRefreshTable("C_ATTENDEES", "1"));
        // logged returns the request line that starts with this method and path; the query must
        // hold both the field selection and the user id.
        String line = logged("GET /api/v1/events/1/attendees?");
        assertTrue(line, line.contains("fields=attendance.first_name") && line.contains("user_id=7"));
    }

    @Test
    public void basicAttendeesAreStoredForTheUser() {
        User user = Backend.login("7", "tok7", null);
        Rec rec = new Rec();
        Backend.send(AttendeesService.getBasicAttRequest(ctx, rec, "1", user));
        answered(rec, 37);
        // The very User object passed in comes back as the response, which assertSame checks by
        // identity.
        assertSame(user, rec.response);
        // Basic attendees are keyed by the event id and the user id joined with an underscore, so
        // event 1 and user 7 give 1_7.
        assertEquals(2, db.getRecords("attendee_basic", "1_7", null, Attendee.class).size());

        Rec noUser = new Rec();
        Backend.send(AttendeesService.getBasicAttRequest(ctx, noUser, "1", null));
        answered(noUser, 37);
        // With a null user the user part of the key is empty, so event 1 gives 1_ and the rows are
        // still stored.
        assertEquals(2, db.getRecords("attendee_basic", "1_", null, Attendee.class).size());
    }

    @Test
    public void userIdsTellWhetherTheUserAttends() {
        Backend.login("7", "tok7", null);
        Rec first = new Rec();
        Backend.send(AttendeesService.getUserIdsRequest(ctx, first, "1"));
        answered(first, 0);
        assertEquals(true, first.response);
        // Event 1's id list holds user 7, so the answer is true and the stored user's
        // eventLoggedIn becomes 1.
        assertEquals("1", ORMUser.getInstance(ctx).getUser().getEventLoggedIn());

        Rec second = new Rec();
        Backend.send(AttendeesService.getUserIdsRequest(ctx, second, "2"));
        answered(second, 0);
        // Event 2's list lacks user 7, so the answer is false and eventLoggedIn keeps the 1 from
        // the first call.
        assertEquals(false, second.response);
        assertEquals("1", ORMUser.getInstance(ctx).getUser().getEventLoggedIn());
        // Even when the user does not attend, the event's attendee rows are stored; the first has
        // id 80.
        assertEquals("80", db.getRecords("attendee", "2", null, Attendee.class).get(0).getId());

        // an id that is some other column's value (public_account "1") is no attendance
        Backend.login("1", "tok1", null);
        Rec other = new Rec();
        Backend.send(AttendeesService.getUserIdsRequest(ctx, other, "1"));
        answered(other, 0);
        assertEquals(false, other.response);
        // Logging in again with no event leaves eventLoggedIn null, and this false answer does not
        // set it.
        assertNull(ORMUser.getInstance(ctx).getUser().getEventLoggedIn());
    }

    @Test
    public void attendeeInfoCopiesQrToStoredUser() {
        Backend.login("7", "tok7", "1");
        Rec rec = new Rec();
        Backend.send(AttendeesService.getAttendeeInfoRequest(ctx, rec, "1", "70"));
        answered(rec, 0);
        assertEquals("70", ((Attendee) rec.response).getId());
        // With event 1 set at login, the fetched attendee's QR value is copied onto the stored
        // user.
        assertEquals("QR-7", ORMUser.getInstance(ctx).getUser().getQr());
    }

    @Test
    public void registrationAnswersAreStoredUnknownAttendeeFails() {
        Rec rec = new Rec();
        Backend.send(AttendeesService.getRegistrationRequest(ctx, rec, "1", "70"));
        answered(rec, 23);
        assertEquals("Vegetarian", ((List<Registration>) rec.response).get(0).getAnswer());
        // Answers are stored under attendee id 70 in the order returned, so index 1 holds the
        // second answer, No.
        assertEquals("No", db.getRecords("registration", "70", null, Registration.class).get(1).getAnswer());

        Rec unknown = new Rec();
        Backend.send(AttendeesService.getRegistrationRequest(ctx, unknown, "1", "99"));
        // An attendee unknown to the backend reaches the callback as the error_on_login string
        // rather than as HTTP error text.
        assertEquals(ctx.getString(R.string.error_on_login), unknown.error);
        // An empty attendee id makes the factory return null, so there is nothing to send.
        assertNull(AttendeesService.getRegistrationRequest(ctx, new Rec(), "1", ""));
    }

    @Test
    public void shareLinksAreStoredPerKindAndId() {
        Rec attendee = new Rec();
        Rec session = new Rec();
        Rec speaker = new Rec();
        Rec sponsor = new Rec();
        Backend.send(ShareService.getShareAttendeeRequest(ctx, attendee, "1", "70"));
        Backend.send(ShareService.getShareSessionRequest(ctx, session, "1", "s1"));
        Backend.send(ShareService.getShareSpeakerRequest(ctx, speaker, "1", "100"));
        Backend.send(ShareService.getShareSponsorRequest(ctx, sponsor, "1", "300"));
        // All four kinds share one link scheme; checkShare derives the expected link from the
        // kind, the id and the plural path.
        checkShare(attendee, "attendee", "70", "attendees");
        checkShare(session, "session", "s1", "sessions");
        checkShare(speaker, "speaker", "100", "speakers");
        checkShare(sponsor, "sponsor", "300", "sponsors");
        // The four links sit under an empty parent key with distinct keys, so none overwrites
        // another.
        assertEquals(4, db.getRecords("share", "", null, Share.class).size());

        Rec noSpeaker = new Rec();
        Rec noSponsor = new Rec();
        Backend.send(ShareService.getShareSpeakerRequest(ctx, noSpeaker, "1", "999"));
        Backend.send(ShareService.getShareSponsorRequest(ctx, noSponsor, "1", "999"));
        // For unknown speaker and sponsor ids the backend answers with a client error, and that
        // text reaches the error field.
        assertTrue(noSpeaker.error, noSpeaker.error.contains("ClientError"));
        assertTrue(noSponsor.error, noSponsor.error.contains("ClientError"));
    }

    private void checkShare(Rec rec, String kind, String id, String path) {
        String url = "https://share.example/1/" + path + "/" + id;
        answered(rec, 14);
        assertEquals(url, rec.response);
        assertEquals(url, db.getRecord("share", "", kind + "_" + id, Share.class).getUrl());
    }

    @Test
    public void speakerRateIsReadPutAndStored() {
        Backend.login("7", "tok7", "1");
        // Loading event 1's speakers with a null callback comes first, so that ponent 100 exists
        // locally to receive the rate.
        Backend.send(PonentsService.getShortRequest(ctx, null, "", "", "", "1", true));
        Rec rec = new Rec();
        Backend.send(RateService.getPonentRateRequest(ctx, rec, "7", "100"));
        answered(rec, 11);
        assertEquals("5", rec.response);
        // The rate read for user 7 and speaker 100 is also written onto the stored ponent row.
        assertEquals("5", db.getRecord("ponent", "1", "100", Ponent.class).getRate());

        // The PUT has no callback, so its effect is checked through the stored ponent, which now
        // holds 3.
        Backend.send(RateService.getPutUpdatePonentRateRequest(ctx, "3", "100", "7"));
        assertEquals("3", db.getRecord("ponent", "1", "100", Ponent.class).getRate());
    }

    @Test
    public void sessionRateIsReadAndPut() {
        Backend.login("7", "tok7", "1");
        Rec before = new Rec();
        Backend.send(RateService.getSessionRateRequest(ctx, before, "7", "s1"));
        answered(before, 11);
        // Before any PUT, the backend reports 0 for session s1.
        assertEquals("0", before.response);
        Backend.send(RateService.getPutUpdateSessionRateRequest(ctx, "4", "s1", "7"));
        Rec after = new Rec();
        // A fresh read from the backend, not a local row, confirms the PUT of 4.
        Backend.send(RateService.getSessionRateRequest(ctx, after, "7", "s1"));
        answered(after, 11);
        assertEquals("4", after.response);
    }

    @Test
    public void surveyChecksAndSessionSurveyPage() {
        Backend.login("7", "tok7", "1");
        Rec sessions = new Rec();
        Rec speakers = new Rec();
        Rec post = new Rec();
        Rec page = new Rec();
        Backend.send(SurveysService.getEventSessionSurveysRequest(ctx, sessions, "1", true));
        // The boolean picks the session check or the speaker check; both report the same code but
        // give different answers.
        Backend.send(SurveysService.getEventSessionSurveysRequest(ctx, speakers, "1", false));
        Backend.send(SurveysService.gethasPostEventSurveysRequest(ctx, post, "1"));
        // This four-argument overload fetches a single session survey page rather than a check, so
        // it has its own code and returns the page body as its response.
        Backend.send(SurveysService.getEventSessionSurveysRequest(ctx, page, "1", "s1", "sv1"));
        answered(sessions, 6);
        assertEquals(true, sessions.response);
        answered(speakers, 6);
        assertEquals(false, speakers.response);
        answered(post, 6);
        assertEquals(true, post.response);
        // The post-event check sends the user's token in its query.
        assertTrue(logged("GET /api/v1/events/1/have_post_event_survey?").contains("user_token=tok7"));
        answered(page, 24);
        assertEquals("web", page.response);
    }

    @Test
    public void surveyWebUrlsCarryTheUserWithoutNetwork() {
        Backend.login("7", "tok7", "1");
        Rec rec = new Rec();
        // The speaker survey URL is built locally: the factory returns null and calls back at once
        // with code 20 and the URL.
        assertNull(SurveysService.getEventSpeakerSurveysRequest(ctx, rec, "1", "100", "sv1"));
        assertEquals(20, rec.code);
        assertEquals("https://api.conference.example/api/v1/events/1/speakers/100/webview_speaker_survey/sv1?user_token=tok7&user_id=7", rec.response);
        assertEquals("https://api.conference.example/api/v1/events/1/webview_post_event_survey/pe1?user_token=tok7&user_id=7",
                SurveysService.getPostEventSurveysWeb(ctx, "1", "pe1"));
        // The request list is empty, so neither survey URL was built by contacting the server.
        assertTrue(Backend.server.requests.isEmpty());
    }

    @Test
    public void notesAreListedPostedAndUpdated() {
        Backend.login("7", "tok7", "1");
        Note local = new Gson().fromJson("{\"id\":\"old\",\"note\":\"stale\"}", Note.class);
        // A local note with id old is stored under user 7 and page 0; the list fetch must replace
        // it, leaving only the backend's note.
        ORMNotes.getInstance(ctx).insertNotesListWithNoDelete(Collections.singletonList(local), "7", "0");
        Rec list = new Rec();
        Backend.send(NotesService.getRequest(ctx, list));
        answered(list, 10);
        assertEquals("n1", ((List<Note>) list.response).get(0).getId());
        List<Note> stored = db.getRecords("note", "7", null, Note.class);
        assertEquals(1, stored.size());
        assertEquals("Bring slides", stored.get(0).getNote());

        Rec added = new Rec();
        // Posting with a null callback for registration adds one note beside n1 in page 0, stored
        // with resource id s2.
        Backend.send(NotesService.getPostRequest(ctx, added, "Ask about caching", "session", "s2", null));
        answered(added, 10);
        Note note = (Note) added.response;
        assertEquals("Ask about caching", note.getNote());
        assertEquals(2, db.getRecords("note", "7", "0", Note.class).size());
        assertEquals("s2", db.getRecord("note", "7", note.getId(), Note.class).getResource_id());

        Rec edited = new Rec();
        // getPut3Request edits n1 in place, and both the response and the stored row carry the new
        // text.
        Backend.send(NotesService.getPut3Request(ctx, edited, "Bring printed slides", "session", "s1", "n1"));
        answered(edited, 10);
        assertEquals("Bring printed slides", ((Note) edited.response).getNote());
        assertEquals("Bring printed slides", db.getRecord("note", "7", "n1", Note.class).getNote());
    }

    @Test
    public void leadNotesArePutAndUpdated() {
        Backend.login("7", "tok7", "1");
        Rec put = new Rec();
        Backend.send(LeadsService.getPUT2Request(ctx, put, "Call back", "attendee", "71", null));
        answered(put, 10);
        // The lead PUT answers with the whole note list; with two notes, the one just added is the
        // second.
        List<Note> notes = (List<Note>) put.response;
        assertEquals(2, notes.size());
        Note added = notes.get(1);
        assertEquals("Call back", added.getNote());
        assertEquals(2, db.getRecords("note", "7", "0", Note.class).size());

        Rec upd = new Rec();
        // Updating by the id that the PUT returned changes that same stored note.
        Backend.send(LeadsService.getPut3Request(ctx, upd, "Call back Monday", "attendee", "71", added.getId()));
        answered(upd, 10);
        assertEquals("Call back Monday", ((Note) upd.response).getNote());
        assertEquals("Call back Monday", db.getRecord("note", "7", added.getId(), Note.class).getNote());
    }

    @Test
    public void leadsArePostedAndListed() {
        Backend.login("7", "tok7", "1");
        Rec post = new Rec();
        Backend.send(LeadsService.getPostRequest(ctx, post, "1", "71", "Met at booth", "4", null));
        answered(post, 29);
        assertEquals("Met at booth", post.response);
        // The lead is stored under event 1 with its attendee id and its rate, and the response is
        // the note text.
        Lead stored = db.getRecords("lead", "1", null, Lead.class).get(0);
        assertEquals("71", stored.getAttendee_id());
        assertEquals("4", stored.getRate());

        Rec list = new Rec();
        // This factory takes the event id before the Rec, unlike the others.
        Backend.send(LeadsService.getRequest(ctx, "1", list));
        answered(list, 29);
        List<Lead> leads = (List<Lead>) list.response;
        assertEquals(1, leads.size());
        assertEquals("Met at booth", leads.get(0).getNote());
    }

    @Test
    public void pushIsPostedWithTheEventOwner() {
        Backend.login("7", "tok7", "1");
        // Fetching event 1 stores it, so getEventById below returns the event whose owner the push
        // must carry.
        Backend.send(EventsService.getEventListByIdRequest(ctx, null, "1"));
        Rec rec = new Rec();
        Backend.send(PushService.getPostRequest(ctx, rec, "event_1", "Doors open", null,
                ORMevents.getInstance(ctx).getEventById("1")));
        assertNull(rec.error);
        String line = logged("POST /api/v1/push ");
        // owner_id 500 is read from the stored event, not from logged-in user 7.
        for (String field : new String[]{"to=event_1", "notification=Doors open", "owner_id=500", "event_id=1"}) {
            assertTrue(line, line.contains(field));
        }
    }

    @Test
    public void menuAndTabsAreStoredFromTheConfig() {
        Rec client = new Rec();
        Backend.send(ClientService.getNewRequest(PreferenceManager.getDefaultSharedPreferences(ctx), ctx, client));
        // await polls until the client callback has reported code 4 before the menu is requested.
        Backend.await(() -> client.code == 4);
        Rec rec = new Rec();
        Backend.send(MenuService.getCachedRequest(ctx, rec, "1"));
        answered(rec, 9);
        assertEquals(3, ((Menu) rec.response).getItems().size());
        assertEquals("Speakers", ORMMenu.getInstance(ctx).getItemTitle("1", "speakers"));
        // Tab titles are polled for, because tab t1 of the web item is not yet stored when the
        // menu callback returns.
        Backend.await(() -> "Venue".equals(ORMMenu.getInstance(ctx).getItemTabTitle("1", "web", "t1")));

        MenuService.getCachedRequest(ctx, rec, "1"); // the first look at a stored menu stamps C_MENU
        // Once C_MENU is stamped, the cached factory returns null, so a second fetch is skipped.
        assertNull(MenuService.getCachedRequest(ctx, rec, "1"));
        EventConfig config = ORMConfig.getInstance(ctx).getConfigFromEvent("1");
        // A refresh still builds a request when the stored config is given; a config without a
        // menu, as parsed below, builds none.
        assertNotNull(MenuService.getRefreshRequest(ctx, rec, "1", config));
        EventConfig noMenu = new Gson().fromJson("{\"eventId\":\"1\"}", EventConfig.class);
        assertNull(MenuService.getRefreshRequest(ctx, rec, "1", noMenu));
    }

    @Test
    public void withoutUserNotesAndLeadsAreRefused() {
        // Without a logged-in user, posting a note or a lead shows the registration-required
        // dialog and returns null; this callback does nothing.
        IUserRegistrationBack back = () -> { };
        Rec rec = new Rec();
        assertNull(NotesService.getPostRequest(ctx, rec, "x", "session", "s1", back));
        AlertDialog notesAlert = ShadowAlertDialog.getLatestAlertDialog();
        String required = ctx.getString(R.string.user_registration_required);
        assertEquals(required, shadowOf(notesAlert).getMessage().toString());
        assertNull(LeadsService.getPostRequest(ctx, rec, "1", "71", "x", "4", back));
        AlertDialog leadsAlert = ShadowAlertDialog.getLatestAlertDialog();
        // Each refusal opens its own dialog, so the latest dialog differs from the first one.
        assertNotSame(notesAlert, leadsAlert);
        assertEquals(required, shadowOf(leadsAlert).getMessage().toString());
        // A refusal through the dialog writes nothing to the Rec's error.
        assertNull(rec.error);

        LeadsService.getRequest(ctx, "1", rec);
        // The lead list and the two note PUTs refuse differently: they set USER ERROR on the Rec,
        // and the PUT factories still return a request object.
        assertEquals("USER ERROR", rec.error);
        Rec put2 = new Rec();
        Rec put3 = new Rec();
        assertNotNull(LeadsService.getPUT2Request(ctx, put2, "x", "attendee", "71", null));
        assertNotNull(LeadsService.getPut3Request(ctx, put3, "x", "attendee", "71", "n1"));
        assertEquals("USER ERROR", put2.error);
        assertEquals("USER ERROR", put3.error);
        // None of the refused calls reached the server.
        assertTrue(Backend.server.requests.isEmpty());
    }

    @Test
    public void emptyAnswersReachOnError() throws Exception {
        // This second server, on an ephemeral port, answers every path with status 200 and no
        // body, since -1 means no response length.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        // Pointing backend_url at it sends the requests below there instead of to Backend's
        // server.
        Preferences.put("backend_url", "http://127.0.0.1:" + empty.getAddress().getPort(), ctx);
        try {
            Backend.login("7", "tok7", "1");
            Rec info = new Rec();
            Rec registration = new Rec();
            Rec note = new Rec();
            Backend.send(AttendeesService.getAttendeeInfoRequest(ctx, info, "1", "70"));
            Backend.send(AttendeesService.getRegistrationRequest(ctx, registration, "1", "70"));
            Backend.send(NotesService.getPostRequest(ctx, note, "x", "session", "s1", null));
            // An empty body counts as a failure: each Rec gets an error and code -1.
            for (Rec rec : List.of(info, registration, note)) {
                assertNotNull(rec.error);
                assertEquals(-1, rec.code);
            }
        } finally {
            // Stopped in finally, so a failing assertion still frees the port.
            empty.stop(0);
        }
    }
}
