/*
 * Stores an event's meetings in the "meeting" table after giving each one the date of its day.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import com.jalnono.eccore.model.Meeting;
import java.util.HashMap;
import java.util.List;

/**
 * Confirmed meetings of an event, each with the date of its day.
 */
public class ORMSchedule {

    private final DatabaseHandler mDatabase;

    private ORMSchedule(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMSchedule getInstance(Context context) {
        return new ORMSchedule(context);
    }

    public void insertMeetingList(List<Meeting> list, String eventId, HashMap<String, String> days) {
        for (Meeting meeting : list) {
            // Looks up the date by the meeting's day id; an id missing from days sets the day to
            // null. The caller's meeting objects are changed in place.
            meeting.setDay(days.get(meeting.getDay_id()));
        }
        mDatabase.insertRecords("meeting", eventId, list, true, "0");
    }
}
