/*
 * Stores the files of one resource in the "file" table, under a scope built from the event, the
 * resource type and the resource id.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import com.jalnono.eccore.model.Files;
import java.util.List;

/**
 * Files of a sponsor (0), speaker (1), session (2) or exhibitor (3).
 */
public class ORMMedia {

    private final DatabaseHandler mDatabase;

    private ORMMedia(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMMedia getInstance(Context context) {
        return new ORMMedia(context);
    }

    public void insertMediaList(List<Files> list, String resourceId, int resourceType, String eventId) {
        // Event "7", type 2 and resource "15" give "7_2_15", so the same resource id under another
        // type stays separate.
        mDatabase.insertRecords("file", eventId + "_" + resourceType + "_" + resourceId, list, true, "0");
    }
}
