/*
 * Stores an attendee's registration answers in the "registration" table. The rows are scoped by
 * the attendee's id rather than by event, and each call replaces that attendee's earlier answers
 * with flag "0".
 */
package com.jalnono.eccore.database;

import android.content.Context;
import com.jalnono.eccore.model.Registration;
import java.util.List;

/**
 * Registration answers of an attendee.
 */
public class ORMRegistration {

    private final DatabaseHandler mDatabase;

    private ORMRegistration(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMRegistration getInstance(Context context) {
        return new ORMRegistration(context);
    }

    public void insertRegistrationList(List<Registration> list, String attendeeId) {
        mDatabase.insertRecords("registration", attendeeId, list, true, "0");
    }
}
