/*
 * Reads the access token stored in shared preferences under "token". Each call reads the
 * preferences afresh, so a newly stored token is seen at once.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.utilities.Preferences;

/**
 * The API access token, kept in the preference "token".
 */
public class ORMToken {

    private final Context mContext;

    private ORMToken(Context context) {
        mContext = context;
    }

    public static ORMToken getInstance(Context context) {
        return new ORMToken(context);
    }

    /**
     * "" when no token is stored.
     */
    public String getToken() {
        return Preferences.getString("token", "", mContext);
    }
}
