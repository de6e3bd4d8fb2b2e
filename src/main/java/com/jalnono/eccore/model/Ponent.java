/*
 * Gson fills id, name, type and rate as strings from the keys in the annotations; the type text is
 * what separates a speaker from an exhibitor, and absent keys leave null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A speaker (or, with type exhibitor, an exhibitor) of an event.
 */
public class Ponent {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("type")
    String type;
    @SerializedName("rate")
    String rate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getRate() {
        return rate;
    }
}
