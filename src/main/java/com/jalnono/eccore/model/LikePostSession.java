/*
 * Wraps one id string, set by the constructor and read or written by Gson under the key id, for
 * the session sync.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's like of a session, as the session sync sends it, by id.
 */
public class LikePostSession {
    @SerializedName("id")
    String id;

    public LikePostSession(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
