/*
 * These tests drive FavoriteManager and the LikeService request builders against the HTTP server
 * that Backend.start brings up. Each change is checked in three places: the server's like sets per
 * user and kind, the local favourite tables, and the Rec listener. Every local row carries a flag
 * string. Flag "0" marks a synced row, "1" a row waiting to be posted and "2" a row waiting to be
 * deleted; the post and delete lists, and finally sincro, read these flags. Tests that need a user
 * and event call Backend.login first, and setUp and tearDown bracket every test with start and
 * stop.
 */
package com.jalnono.eccore.manager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.jalnono.eccore.Backend;
import com.jalnono.eccore.Backend.Rec;
import com.jalnono.eccore.R;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.services.LikeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static com.jalnono.eccore.Backend.alertMessage;
import static com.jalnono.eccore.Backend.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Likes: fetched from the server, toggled through FavoriteManager, kept pending offline and
 * synchronized, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * One Gson instance is shared, since it is only used to parse notes and to turn responses into
     * JSON text.
     */
    private static final Gson GSON = new Gson();
    private Context ctx;

    @Before
    public void setUp() {
        // The returned context is the one every test passes to FavoriteManager, the ORMs and the
        // request builders.
        ctx = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Each cached like list is fetched for user 7 in event 1; the JSON strings are what the server
     * holds for each kind.
     */
    @Test
    public void likeListsAreFetchedStoredAndCachedEachUnderItsOwnKey() {
        Backend.login("7", "tok7", "1");
        assertEquals("[{\"id\":\"s1\"}]", fetch(LikeService::getCachedSessionsRequest));
        assertEquals("[{\"id\":\"101\"}]", fetch(LikeService::getCachedSpeakersRequest));
        assertEquals("[]", fetch(LikeService::getCachedExhibitorsRequest));
        // Fetched after the exhibitors: it must not be held back by their cache key.
        assertEquals("[{\"id\":\"300\"}]", fetch(LikeService::getCachedSponsorsRequest));
        assertEquals("[{\"id\":\"71\"}]", fetch(LikeService::getCachedAttendeesRequest));

        // Fetched likes are stored as synced rows: each counts as a favourite, but none appears in
        // the pending-post lists.
        FavoriteManager fm = FavoriteManager.getInstance(ctx);
        assertTrue(fm.isFavouriteSession("s1") && fm.isFavouritePonents("101")
                && fm.isFavouriteSponsor("300") && fm.isFavouriteAttendees("71"));
        // Speaker 101 being liked does not make exhibitor 101 a favourite, so each kind is looked
        // up apart.
        assertFalse(fm.isFavouriteExhibitors("101"));
        assertTrue(fm.getFavouriteSessionPostAsArrayToSincro().isEmpty() && fm.getFavouritePonentsPostAsArrayToSincro().isEmpty()
                && fm.getFavouriteSponsorsPostAsArrayToSincro().isEmpty() && fm.getFavouriteAttendeesPostAsArrayToSincro().isEmpty());
        // Exhibitor likes are requested on the speakers likes path, with type=exhibitor in the
        // query.
        assertTrue(requested("GET /api/v1/events/1/speakers/likes/7?", "type=exhibitor"));
    }

    @Test
    public void getAllSincroFavsQueuesEveryLikeFetch() {
        Backend.login("7", "tok7", "1");
        FavoriteManager fm = FavoriteManager.getInstance(ctx);
        // getAllSincroFavs only queues the requests, so the test polls with Backend.await until
        // every kind has arrived.
        fm.getAllSincroFavs(ctx, "1");
        Backend.await(() -> fm.isFavouriteSession("s1") && fm.isFavouritePonents("101") && fm.isFavouriteSponsor("300")
                && fm.isFavouriteAttendees("71") && requested("GET /api/v1/events/1/speakers/likes/7?", "type=exhibitor"));
        assertTrue(fm.getFavouriteSessionPostAsArrayToSincro().isEmpty());
    }

    @Test
    public void manageFavouritesLikesThenUnlikesEachKind() {
        Backend.login("7", "tok7", "1");
        // The type argument selects the kind: 0 is session, 1 is speaker, 2 is attendee and 4 is
        // sponsor. The two numbers after the kind are the codes the listener must get for the like
        // and for the unlike.
        toggle(0, "s2", "session", 0, 1, FavoriteManager::isFavouriteSession, FavoriteManager::getFavouriteSessionDeleteAsArrayToSincro);
        toggle(1, "100", "speaker", 2, 3, FavoriteManager::isFavouritePonents, FavoriteManager::getFavouritePonentsDeleteAsArrayToSincro);
        toggle(2, "80", "attendee", 6, 7, FavoriteManager::isFavouriteAttendees, FavoriteManager::getFavouriteAttendeesDeleteAsArrayToSincro);
        toggle(4, "301", "sponsor", 4, 5, FavoriteManager::isFavouriteSponsor, FavoriteManager::getFavouriteSponsorsDeleteAsArrayToSincro);
        // Type 5 stores into the local sponsor table while the server records a speaker like. Its
        // codes are 9 to like and 8 to unlike, the reverse order of the other kinds.
        toggle(5, "302", "speaker", 9, 8, FavoriteManager::isFavouriteSponsor, FavoriteManager::getFavouriteSponsorsDeleteAsArrayToSincro);
    }

    @Test
    public void offlineLikeAndUnlikeStayPending() {
        Backend.login("7", "tok7", "1");
        // With no active network, manageFavourites reports NOT CONNECTION ERROR but still toggles
        // the local row.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FavoriteManager fm = FavoriteManager.getInstance(ctx);
        Rec like = new Rec();
        fm.manageFavourites("1", 1, "100", like, null, null);
        assertEquals("NOT CONNECTION ERROR", like.error);
        assertTrue(fm.isFavouritePonents("100"));
        // The offline like is kept as a pending post.
        assertEquals(List.of("100"), ids(fm.getFavouritePonentsPostAsArrayToSincro()));

        Rec unlike = new Rec();
        // Calling again on the same id unlikes it. The pending post becomes a pending delete, and
        // the server still holds only its earlier like, 101.
        fm.manageFavourites("1", 1, "100", unlike, null, null);
        assertEquals("NOT CONNECTION ERROR", unlike.error);
        assertFalse(fm.isFavouritePonents("100"));
        assertTrue(fm.getFavouritePonentsPostAsArrayToSincro().isEmpty());
        assertEquals(List.of("100"), ids(fm.getFavouritePonentsDeleteAsArrayToSincro()));
        assertEquals(Set.of("101"), Backend.server.likes("7", "speaker"));

        // a session unlike leaves the like of a speaker with the same id alone
        fm.addSessionToFavorites("55", "0");
        fm.addPonentToFavorites("55", "0");
        // Type 0 toggles session 55 off, which is recorded only in the session delete list.
        fm.manageFavourites("1", 0, "55", new Rec(), null, null);
        assertEquals(List.of("55"), ids(fm.getFavouriteSessionDeleteAsArrayToSincro()));
        assertTrue(fm.isFavouritePonents("55"));
        // While offline, no request reached the server at any point.
        assertTrue(Backend.server.requests.isEmpty());
    }

    @Test
    public void likesNeedALoggedInAttendee() {
        // No user is logged in, so the manager must alert you_must_be_logged.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FavoriteManager fm = FavoriteManager.getInstance(activity);
        Rec rec = new Rec();
        fm.manageFavourites("1", 0, "s2", rec, null, null);
        assertEquals(activity.getString(R.string.you_must_be_logged), alertMessage());

        Rec post = new Rec();
        // With no user, both builders return null and report USER ERROR, so there is nothing to
        // queue.
        assertNull(LikeService.getPostLikeRequest("1", activity, post, "s2", "https://backend.example/api/v1/users/%s/like_session/%s", 0, null));
        assertEquals("USER ERROR", post.error);
        Rec delete = new Rec();
        assertNull(LikeService.getDeleteLikeRequest(activity, delete, "s2", "https://backend.example/api/v1/users/%s/like_session/%s", 1));
        assertEquals("USER ERROR", delete.error);

        Backend.login("7", "tok7", "2");
        // The user is logged in for event 2 while acting on event 1, so the sponsor like is
        // refused with the attendance message.
        FavoriteManager.getInstance(activity).manageFavourites("1", 4, "301", rec, null, null);
        assertEquals(activity.getString(R.string.user_attendance_required), alertMessage());

        assertTrue(fm.getFavouriteSessionAsArray().isEmpty() && fm.getFavouriteSponsorsAsArray().isEmpty());
        // rec was handed to both refused calls, yet it stays at its initial code -1 with no error:
        // refusals never answer the listener.
        assertEquals(-1, rec.code);
        assertNull(rec.error);
        assertTrue(Backend.server.requests.isEmpty());
    }

    @Test
    public void sincroUploadsExactlyThePendingChangesAndNotes() {
        // Three rows per kind are set up: one pending post, one pending delete and one synced row.
        // With a new note and an edited note, ten uploads are expected.
        Backend.login("7", "tok7", null);
        FavoriteManager fm = FavoriteManager.getInstance(ctx);
        fm.addSessionToFavorites("s2", "1");
        fm.removeSessionFromFavorites("s1", "2");
        fm.addSessionToFavorites("s9", "0");
        fm.addPonentToFavorites("100", "1");
        fm.removePonentFromFavorites("101", "2");
        fm.addPonentToFavorites("109", "0");
        fm.addSponsorToFavorites("301", "1");
        fm.removeSponsorFromFavorites("300", "2");
        fm.addSponsorToFavorites("309", "0");
        fm.addAttendeeToFavorites("80", "1");
        fm.removeAttendeeFromFavorites("71", "2");
        fm.addAttendeeToFavorites("79", "0");
        ORMNotes notes = ORMNotes.getInstance(ctx);
        notes.insertNotesListWithNoDelete(List.of(note("{\"note\":\"NewNote\",\"resource_type\":\"session\",\"resource_id\":\"s2\"}")), "7", "1");
        notes.updateNote(note("{\"id\":\"n1\",\"note\":\"EditedNote\",\"resource_type\":\"session\",\"resource_id\":\"s1\"}"), "2");

        fm.sincro(ctx); // no event logged in: nothing may be sent
        Backend.login("7", "tok7", "1");
        FavoriteManager.getInstance(ctx).sincro(ctx);
        // The server starts with s1, 101, 300 and 71. After sincro it must hold s2, 100, 301 and
        // 80: each post added and each delete removing the earlier like.
        Backend.await(() -> Backend.server.requests.size() >= 10
                && Backend.server.likes("7", "session").equals(Set.of("s2"))
                && Backend.server.likes("7", "speaker").equals(Set.of("100"))
                && Backend.server.likes("7", "sponsor").equals(Set.of("301"))
                && Backend.server.likes("7", "attendee").equals(Set.of("80")));

        // Each log line is cut before its second space, which keeps method and path. For example,
        // 'POST /api/v1/users/7/notes note=NewNote' becomes 'POST /api/v1/users/7/notes'.
        Set<String> sent = Backend.server.requests.stream()
                .map(l -> l.substring(0, l.indexOf(' ', l.indexOf(' ') + 1))).collect(Collectors.toSet());
        assertEquals(Set.of("POST /api/v1/users/likes_sessions/7", "POST /api/v1/users/delete_likes_sessions/7",
                "POST /api/v1/users/7/likes_speakers/7", "POST /api/v1/users/7/delete_likes_speakers",
                "POST /api/v1/users/7/likes_sponsors/7", "POST /api/v1/users/7/delete_likes_sponsors/7",
                "POST /api/v1/users/follows_users/7", "POST /api/v1/users/7/delete_follows_users",
                "POST /api/v1/users/7/notes", "PUT /api/v1/users/7/notes/n1"), sent);
        // Exactly ten requests are sent: synced rows and the earlier sincro without an event send
        // nothing, and no change is sent twice.
        assertEquals(10, Backend.server.requests.size());
        assertTrue(requested("POST /api/v1/users/7/notes ", "note=NewNote"));
        assertTrue(requested("PUT /api/v1/users/7/notes/n1 ", "EditedNote"));
    }

    @Test
    public void localFavouritesKeepFlagsAndListByFlag() {
        FavoriteManager fm = FavoriteManager.getInstance(ctx);
        // The same flag sequence is run on sessions and on speakers, then each table is checked
        // for what sets it apart.
        lists(fm::addSessionToFavorites, fm::removeSessionFromFavorites, fm::getFavouriteSessionAsArray,
                fm::getFavouriteSessionPostAsArrayToSincro, fm::getFavouriteSessionDeleteAsArrayToSincro);
        lists(fm::addPonentToFavorites, fm::removePonentFromFavorites, fm::getFavouritePonentsAsArray,
                fm::getFavouritePonentsPostAsArrayToSincro, fm::getFavouritePonentsDeleteAsArrayToSincro);

        // The one-argument remove deletes outright: no row is left to sync.
        fm.removeSessionFromFavorites("x1");
        assertEquals(List.of("x0", "x2"), fm.getFavouriteSessionAsArray());
        assertEquals(List.of("x2"), ids(fm.getFavouriteSessionPostAsArrayToSincro()));
        assertTrue(fm.getFavouriteSessionDeleteAsArrayToSincro().isEmpty());
        // Adding a stored speaker again updates its flag; it does not get a second row.
        fm.addPonentToFavorites("x1", "0");
        assertEquals(List.of("x0", "x1", "x2"), fm.getFavouritePonentsAsArray());
        // x1 re-added with flag "0" now counts as synced, so only x2 is still waiting to be
        // posted.
        assertEquals(List.of("x2"), ids(fm.getFavouritePonentsPostAsArrayToSincro()));
    }

    /** x0 synced, x1 added, x2 added then removed (flag "2"), then x2 added again (back to "1"). */
    private static void lists(BiConsumer<String, String> add, BiConsumer<String, String> remove,
                              Supplier<List<String>> liked, Supplier<List<?>> posts, Supplier<List<?>> deletes) {
        add.accept("x0", "0");
        add.accept("x1", "1");
        add.accept("x2", "1");
        remove.accept("x2", "2");
        // A row flagged "2" no longer counts as liked, but it is listed for deletion.
        assertEquals(List.of("x0", "x1"), liked.get());
        assertEquals(List.of("x1"), ids(posts.get()));
        assertEquals(List.of("x2"), ids(deletes.get()));
        // Adding x2 again with flag "1" moves it from the delete list back to the post list.
        add.accept("x2", "1");
        assertEquals(List.of("x0", "x1", "x2"), liked.get());
        assertEquals(List.of("x1", "x2"), ids(posts.get()));
        assertTrue(deletes.get().isEmpty());
    }

    /** Likes the item through manageFavourites, then unlikes it, checking the server, the table and the button. */
    private void toggle(int type, String id, String kind, int likeOp, int unlikeOp,
                        BiPredicate<FavoriteManager, String> liked, Function<FavoriteManager, List<?>> removed) {
        // The item starts with the plain favourite icon; manageFavourites swaps its drawable,
        // which is checked after each call.
        DetailItem item = new DetailItem("Favourite", R.drawable.ic_detail_favs, 1);
        // The first pass likes and the second unlikes, because manageFavourites flips whatever
        // state the id has.
        for (int op : new int[]{likeOp, unlikeOp}) {
            Rec rec = new Rec();
            FavoriteManager.getInstance(ctx).manageFavourites("1", type, id, rec, null, item);
            // A new Rec starts at code -1 with no error, so a change in either one means the
            // answer has arrived.
            Backend.await(() -> rec.code != -1 || rec.error != null);
            assertNull(rec.error);
            assertEquals(op, rec.code);
            assertEquals(id, rec.id);
            assertNotNull(rec.response);
            boolean on = op == likeOp;
            assertEquals(on, Backend.server.likes("7", kind).contains(id));
            FavoriteManager fm = FavoriteManager.getInstance(ctx);
            assertEquals(on, liked.test(fm, id));
            // After the server accepted the unlike, the id still remains in the local delete list.
            assertEquals(!on, ids(removed.apply(fm)).contains(id));
            assertEquals(on ? R.drawable.ic_detail_favs_presses : R.drawable.ic_detail_favs, item.getDrawable());
        }
    }

    /**
     * This has the same shape as the LikeService getCached* builders, so fetch can take them as
     * method references.
     */
    private interface Builder {
        Request<?> build(Context context, VolleyResponseListener listener, String eventId);
    }

    /** Queues the cached fetch, checks code 3 and that only its answer makes its cache key hold it back; returns the list as JSON. */
    private String fetch(Builder builder) {
        Rec rec = new Rec();
        Request<?> request = builder.build(ctx, rec, "1");
        assertNotNull(request);
        // A second build before any answer still gives a request, because the cache key blocks
        // only after a response.
        assertNotNull(builder.build(ctx, new Rec(), "1"));
        VolleyConnector.getInstance(ctx).addToRequestQueue(request);
        Backend.await(() -> rec.code != -1 || rec.error != null);
        assertNull(rec.error);
        assertEquals(3, rec.code);
        assertNull(builder.build(ctx, new Rec(), "1"));
        // The response is turned back into JSON so lists can be compared as text whatever element
        // type Gson chose.
        return GSON.toJson(rec.response);
    }

    /**
     * The shared request log is locked while it is streamed, so lines appended at the same time
     * cannot break the iteration.
     */
    private static boolean requested(String prefix, String part) {
        synchronized (Backend.server.requests) {
            return Backend.server.requests.stream().anyMatch(l -> l.startsWith(prefix) && l.contains(part));
        }
    }

    private static Note note(String json) {
        return GSON.fromJson(json, Note.class);
    }
}
