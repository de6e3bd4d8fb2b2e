/*
 * Stand-in for the Firebase Analytics SDK, which is not served here. It sends nothing: it keeps
 * the events logged (name and parameters) so that a run can see them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    /** Each logged event as "name {parameters}". */
    public final List<String> loggedEvents = new ArrayList<>();

    /**
     * The context is ignored here, whereas the SDK uses it to set up collection.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(name + " " + params);
    }
}
