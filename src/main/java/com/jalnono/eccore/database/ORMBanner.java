/*
 * Stores an event's banners in the "banner" table of DatabaseHandler, scoped by event id;
 * getInstance builds a new handler on every call rather than sharing one.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import com.jalnono.eccore.model.Banner;
import java.util.List;

/**
 * Banners of an event.
 */
public class ORMBanner {

    private final DatabaseHandler mDatabase;

    private ORMBanner(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMBanner getInstance(Context context) {
        return new ORMBanner(context);
    }

    public void insertBannerList(List<Banner> list, String eventId) {
        // Passes true, the replace mode ORMExhibitor uses for a first page, and "0" as the record
        // flag.
        mDatabase.insertRecords("banner", eventId, list, true, "0");
    }
}
