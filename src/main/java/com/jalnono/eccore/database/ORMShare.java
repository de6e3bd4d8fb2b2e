/*
 * Stores share records in the "share" table with an empty scope, each under its own key.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import com.jalnono.eccore.model.Share;

/**
 * Share links, by kind and id ("session_12").
 */
public class ORMShare {

    private final DatabaseHandler mDatabase;

    private ORMShare(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMShare getInstance(Context context) {
        return new ORMShare(context);
    }

    public void updateShare(Share share) {
        // The key, such as "session_12", makes a second share for the same item overwrite the
        // first.
        mDatabase.insertRecord("share", "", share.getKey(), share, "0");
    }
}
