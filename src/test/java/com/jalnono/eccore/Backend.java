/*
 * Test helper for Robolectric. start launches BackendStandIn, stores its address under backend_url
 * and subscribes to Volley's request events, so send can queue a request and wait until Volley
 * reports that exact request finished. start must run first, since send, logged and stop use
 * server and the finished set it feeds. The other helpers record what a listener was told, store a
 * logged-in user or search the server's request log.
 */
package com.jalnono.eccore;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.stubs.BackendStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Test support: the backend stand-in on 127.0.0.1, with the app's "backend_url" pointing at it,
 * and a wait that runs the main looper until Volley's answers have arrived.
 */
public final class Backend {

    public static BackendStandIn server;
    /**
     * Added to from Volley's threads and read on the test thread, so a concurrent set is used;
     * entries are never removed.
     */
    private static final Set<Request<?>> finished = ConcurrentHashMap.newKeySet();

    public static Context start() {
        Context context = RuntimeEnvironment.getApplication();
        server = BackendStandIn.start();
        Preferences.put("backend_url", server.url(), context);
        // A new listener is added on every start call; REQUEST_FINISHED fires once Volley has
        // delivered the answer or error.
        VolleyConnector.getInstance(context).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.add(request);
        });
        return context;
    }

    /** Queues the request and waits until Volley has finished it: its answer was handed on. */
    public static void send(Request<?> request) {
        // Fails at once on a null request, such as TabService.getCachedRequest gives when no
        // refresh is due.
        assertNotNull(request);
        VolleyConnector.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request);
        // Waits on this exact request object; one that Volley never finishes trips await's
        // ten-second timeout.
        await(() -> finished.contains(request));
    }

    /** Keeps the last answer, code, like id and error a listener was told. */
    public static class Rec implements VolleyResponseListener, VolleyResponseListenerLike {
        public Object response;
        /**
         * -1 shows that no onResponse has arrived yet.
         */
        public int code = -1;
        public String id;
        public String error;

        @Override
        public void onResponse(Object response, int requestCode) {
            this.response = response;
            code = requestCode;
        }

        @Override
        public void onResponse(Object response, int requestCode, String id) {
            // Records the same fields as the two-argument form, then also the id.
            onResponse(response, requestCode);
            this.id = id;
        }

        @Override
        public void onError(String message) {
            error = message;
        }
    }

    /** Stores a logged-in user, as the login screen does; eventLoggedIn may be null. */
    public static User login(String id, String token, String eventLoggedIn) {
        // Only id and userToken are set; id and token are pasted into the JSON unescaped, so they
        // must not contain quotes.
        User user = new Gson().fromJson("{\"id\":\"" + id + "\",\"userToken\":\"" + token + "\"}", User.class);
        user.setEventLoggedIn(eventLoggedIn);
        Preferences.putUser(user, RuntimeEnvironment.getApplication());
        return user;
    }

    /** The first logged request starting with prefix, URL-decoded. */
    public static String logged(String prefix) {
        // Scans while holding the list's own monitor, so the iteration sees a consistent list.
        synchronized (server.requests) {
            for (String line : server.requests) {
                // Returns the first match in log order; decoding happens after matching, so prefix
                // must match the raw, still-encoded text.
                if (line.startsWith(prefix)) return URLDecoder.decode(line, StandardCharsets.UTF_8);
            }
        }
        throw new AssertionError("not requested: " + prefix);
    }

    /** The "id" of each item. */
    public static List<String> ids(List<?> items) {
        // Each item goes through Gson's tree form and its id member is read as a string; an item
        // without id throws.
        return items.stream().map(i -> new Gson().toJsonTree(i).getAsJsonObject().get("id").getAsString()).collect(Collectors.toList());
    }

    public static String alertMessage() {
        // Reads the message of the most recent AlertDialog that Robolectric recorded.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public static void stop() {
        // Volley's queue is stopped before the server, so no dispatcher is still sending when the
        // server goes away.
        VolleyConnector.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().stop();
        server.stop();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) {
        // Deadline ten thousand milliseconds from now.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs pending main-looper work, where Volley delivers answers to listeners, then
            // sleeps 5 ms so network threads can progress.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final idle flushes work posted as the condition turned true; the assert then fails
        // with timed out if the deadline passed first.
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
