/*
 * Gson fills id, name and url from the same-named JSON keys; any absent key leaves its field null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A live stream of an event.
 */
public class Stream {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("url")
    String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
