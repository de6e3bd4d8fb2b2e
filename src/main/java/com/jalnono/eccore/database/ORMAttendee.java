/*
 * Stores attendee lists and liked-attendee lists through a DatabaseHandler that each instance
 * opens for itself. An event's full list is filed under the event id, and the per-user basic list
 * under a combined key. Likes go to the handler's own method with the caller's flag.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.User;
import java.util.List;

/**
 * Attendees of an event, and the attendees the user follows.
 */
public class ORMAttendee {

    private final DatabaseHandler mDatabase;

    private ORMAttendee(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMAttendee getInstance(Context context) {
        return new ORMAttendee(context);
    }

    public void insertAttendeesList(List<Attendee> list, String eventId) {
        mDatabase.insertRecords("attendee", eventId, list, true, "0");
    }

    /**
     * The basic rows fetched for a user, kept apart from the event's full list.
     */
    public void insertAttendeesList(List<Attendee> list, String eventId, User user) {
        // Event "7" and user "3" give the key "7_3". A null user gives "7_", so rows without a
        // user stay apart from any user's rows.
        mDatabase.insertRecords("attendee_basic", eventId + "_" + (user == null ? "" : user.getId()), list, true, "0");
    }

    public void insertAttendeeLikeList(List<LikeAttendees> list, String flag) {
        mDatabase.insertAttendeeLikeList(list, flag);
    }
}
