/*
 * Gson fills id, name, day_id and room_id as strings from the keys in the annotations; any absent
 * key leaves its field null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A session of an event.
 */
public class Session {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("day_id")
    String day_id;
    @SerializedName("room_id")
    String room_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDay_id() {
        return day_id;
    }
}
