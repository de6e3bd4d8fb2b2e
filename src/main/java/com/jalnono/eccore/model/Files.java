/*
 * Gson fills id, name and url from the same-named JSON keys; a missing key leaves its field null,
 * and url holds the file's address exactly as sent.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a sponsor, speaker, session or exhibitor.
 */
public class Files {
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
