/*
 * Gson fills id and name from the same-named JSON keys; a missing key leaves its field null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A session given by a speaker.
 */
public class SessionPonent {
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
