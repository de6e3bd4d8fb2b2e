/*
 * Stores the paged exhibitor lists of an event in the "exhibitor" table, scoped by event id.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import com.jalnono.eccore.model.Exhibitor;
import java.util.List;

/**
 * Exhibitors of an event.
 */
public class ORMExhibitor {

    private final DatabaseHandler mDatabase;

    private ORMExhibitor(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMExhibitor getInstance(Context context) {
        return new ORMExhibitor(context);
    }

    /**
     * The first page replaces the event's exhibitors; later pages are added.
     */
    public void insertExhibitorList(List<Exhibitor> list, boolean isFirst, String eventId) {
        // isFirst is passed as the replace flag, so a caller that marks a later page as first
        // loses the pages already stored.
        mDatabase.insertRecords("exhibitor", eventId, list, isFirst, "0");
    }
}
