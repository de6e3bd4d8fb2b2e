/*
 * Stores and reads events and event categories in the "event" and "event_category" tables, both
 * with an empty scope. Events build up across calls, while each category list replaces the
 * previous one. So an event that a later list leaves out stays stored.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Events and event categories.
 */
public class ORMevents {

    private final DatabaseHandler mDatabase;

    private ORMevents(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMevents getInstance(Context context) {
        return new ORMevents(context);
    }

    /**
     * Adds the events to those stored, replacing the ones with the same id.
     */
    public void insertEventsList(List<Event> list) {
        mDatabase.insertRecords("event", "", list, false, "0");
    }

    public ArrayList<Event> getEventsList() {
        return mDatabase.getRecords("event", "", null, Event.class);
    }

    /**
     * null when the event is not stored.
     */
    public Event getEventById(String eventId) {
        // Looks the event up with its id as the record key within the empty scope.
        return mDatabase.getRecord("event", "", eventId, Event.class);
    }

    public void insertCategoryEventsList(List<EventCategory> list) {
        // true replaces all stored categories.
        mDatabase.insertRecords("event_category", "", list, true, "0");
    }

    public ArrayList<EventCategory> getEventCategoryList() {
        return mDatabase.getRecords("event_category", "", null, EventCategory.class);
    }
}
