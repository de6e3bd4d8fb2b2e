package com.jalnono.eccore;

import android.content.Context;

import com.google.gson.Gson;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.stubs.BackendStandIn;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Test support: the backend stand-in on 127.0.0.1, with the app's "backend_url" pointing at it,
 * and a wait that runs the main looper until Volley's answers have arrived.
 */
public final class Backend {

    public static BackendStandIn server;

    public static Context start() {
        Context context = RuntimeEnvironment.getApplication();
        server = BackendStandIn.start();
        Preferences.put("backend_url", server.url(), context);
        return context;
    }

    /** Stores a logged-in user, as the login screen does; eventLoggedIn may be null. */
    public static User login(String id, String token, String eventLoggedIn) {
        User user = new Gson().fromJson("{\"id\":\"" + id + "\",\"userToken\":\"" + token + "\"}", User.class);
        user.setEventLoggedIn(eventLoggedIn);
        Preferences.putUser(user, RuntimeEnvironment.getApplication());
        return user;
    }

    public static void stop() {
        VolleyConnector.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().stop();
        server.stop();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
