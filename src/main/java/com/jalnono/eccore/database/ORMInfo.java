/*
 * Records the event the app is showing by writing its id to shared preferences, not to the
 * database; each call overwrites the previous id.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.utilities.Preferences;

/**
 * The current event, kept in the preference "eventId" that the screens read.
 */
public class ORMInfo {

    private final Context mContext;

    private ORMInfo(Context context) {
        mContext = context;
    }

    public static ORMInfo getInstance(Context context) {
        return new ORMInfo(context);
    }

    public void inserEventActual(String eventId) {
        Preferences.put("eventId", eventId, mContext);
    }
}
