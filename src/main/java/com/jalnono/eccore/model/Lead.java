/*
 * Gson fills all four fields as strings from the keys in the annotations, so rate arrives as text
 * rather than a number; absent keys leave null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A lead that a user took of an attendee, with its rate and note.
 */
public class Lead {
    @SerializedName("id")
    String id;
    @SerializedName("attendee_id")
    String attendee_id;
    @SerializedName("rate")
    String rate;
    @SerializedName("note")
    String note;

    public String getId() {
        return id;
    }

    public String getAttendee_id() {
        return attendee_id;
    }

    public String getRate() {
        return rate;
    }

    public String getNote() {
        return note;
    }
}
