/*
 * Gson fills id and date from the same-named JSON keys; either stays null when its key is missing.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A day of an event.
 */
public class Days {
    @SerializedName("id")
    String id;
    @SerializedName("date")
    String date;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }
}
