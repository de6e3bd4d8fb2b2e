/*
 * Gson fills id, note, resource_type and resource_id as strings from the keys in the annotations;
 * absent keys leave null.
 */
package com.jalnono.eccore.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * A user's note on a resource (session, speaker, ...). The context is not serialized.
 */
public class Note {
    @SerializedName("id")
    String id;
    @SerializedName("note")
    String note;
    @SerializedName("resource_type")
    String resource_type;
    @SerializedName("resource_id")
    String resource_id;
    /**
     * Being transient, Gson and Java serialization skip it, so it is neither written nor read from
     * JSON and stays null until setContext runs.
     */
    transient Context context;

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getResource_type() {
        return resource_type;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
