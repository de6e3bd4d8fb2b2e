/*
 * Gson model of an event banner, which maps the JSON keys id, image_url and url onto fields of the
 * same names.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A banner shown for an event.
 */
public class Banner {
    @SerializedName("id")
    String id;
    @SerializedName("image_url")
    String image_url;
    @SerializedName("url")
    String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
