/*
 * Stores an event's sponsor categories in the "sponsor_category" table, scoped by event id, in
 * replace mode with flag "0".
 */
package com.jalnono.eccore.database;

import android.content.Context;
import com.jalnono.eccore.model.SponsorCategory;
import java.util.List;

/**
 * Sponsor categories of an event.
 */
public class ORMsponsors {

    private final DatabaseHandler mDatabase;

    private ORMsponsors(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMsponsors getInstance(Context context) {
        return new ORMsponsors(context);
    }

    public void insertSponsorCatList(List<SponsorCategory> list, String eventId) {
        mDatabase.insertRecords("sponsor_category", eventId, list, true, "0");
    }
}
