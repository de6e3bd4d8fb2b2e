/*
 * Stores the maps of all events together in the "map" table under an empty scope, so each call
 * replaces every stored map, not just one event's.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import com.jalnono.eccore.model.Maps;
import java.util.List;

/**
 * Maps of the events.
 */
public class ORMmaps {

    private final DatabaseHandler mDatabase;

    private ORMmaps(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMmaps getInstance(Context context) {
        return new ORMmaps(context);
    }

    public void insertMapsList(List<Maps> list) {
        mDatabase.insertRecords("map", "", list, true, "0");
    }
}
