/*
 * Wraps Firebase Analytics to log content selections and app opens. Each getInstance call builds a
 * new wrapper around the shared FirebaseAnalytics instance. updateOpenOrInstall keeps its
 * first-run state in the preference "installed".
 */
package com.jalnono.eccore.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnono.eccore.utilities.Preferences;

/**
 * Logs the app's analytics events.
 */
public class FirebaseAnalyticsManager {

    private final FirebaseAnalytics mAnalytics;

    private FirebaseAnalyticsManager(Context context) {
        mAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static FirebaseAnalyticsManager getInstance(Context context) {
        return new FirebaseAnalyticsManager(context);
    }

    /**
     * A content selection: the screen it came from and the item's id and name.
     */
    public void logEvent(String from, String itemId, String itemName) {
        Bundle params = new Bundle();
        // These keys match Firebase's select_content parameters, so they are reported as standard
        // fields.
        params.putString("content_type", from);
        params.putString("item_id", itemId);
        params.putString("item_name", itemName);
        mAnalytics.logEvent("select_content", params);
    }

    /**
     * "install" the first time the app comes to the front, "open" after that.
     */
    public void updateOpenOrInstall(Context context) {
        boolean installed = Preferences.getBoolean("installed", false, context);
        mAnalytics.logEvent(installed ? "open" : "install", new Bundle());
        // Set only after logging, so the very first call still reads false and logs "install";
        // every later call reads true and logs "open".
        Preferences.put("installed", true, context);
    }
}
