/*
 * Stores the leads of an event in the "lead" table, scoped by event id; each call replaces the
 * event's earlier leads and marks the rows with flag "0".
 */
package com.jalnono.eccore.database;

import android.content.Context;
import com.jalnono.eccore.model.Lead;
import java.util.List;

/**
 * Leads a user took in an event.
 */
public class ORMleads {

    private final DatabaseHandler mDatabase;

    private ORMleads(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMleads getInstance(Context context) {
        return new ORMleads(context);
    }

    public void insertLeadsList(List<Lead> list, String eventId) {
        mDatabase.insertRecords("lead", eventId, list, true, "0");
    }
}
