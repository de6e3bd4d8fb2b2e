/*
 * Wraps one id string, set by the constructor and read or written by Gson under the key id.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's like of an attendee (a follow), by id.
 */
public class LikeAttendees {
    @SerializedName("id")
    String id;

    public LikeAttendees(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
