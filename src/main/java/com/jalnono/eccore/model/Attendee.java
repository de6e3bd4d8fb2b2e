/*
 * Gson model of an event attendee. Each field is filled from the JSON key named in its
 * SerializedName, and a key the response leaves out leaves its field null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * An attendee of an event. Lists carry only the columns asked for.
 */
public class Attendee {
    @SerializedName("id")
    String id;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("first_name")
    String first_name;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("qr_code")
    String qr_code;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getQr_code() {
        return qr_code;
    }
}
