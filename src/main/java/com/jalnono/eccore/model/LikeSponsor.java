/*
 * Wraps one id string, set by the constructor and read or written by Gson under the key id.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's like of a sponsor, by id.
 */
public class LikeSponsor {
    @SerializedName("id")
    String id;

    public LikeSponsor(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
