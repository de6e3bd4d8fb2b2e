/*
 * Gson fills id, day_id, with_user and day as strings from the keys in the annotations; absent
 * keys leave null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A confirmed one-to-one meeting of a user; day holds the date of its day_id.
 */
public class Meeting {
    @SerializedName("id")
    String id;
    @SerializedName("day_id")
    String day_id;
    @SerializedName("with_user")
    String with_user;
    @SerializedName("day")
    String day;

    public String getId() {
        return id;
    }

    public String getDay_id() {
        return day_id;
    }

    public String getDay() {
        return day;
    }

    /**
     * The only setter: day can be replaced after parsing, while every other field keeps what Gson
     * read.
     */
    public void setDay(String day) {
        this.day = day;
    }
}
