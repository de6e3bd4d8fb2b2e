/*
 * Gson fills id and name from the same-named JSON keys; CategoryEventsListAdapter shows name on
 * each row.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category that groups events.
 */
public class EventCategory {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
