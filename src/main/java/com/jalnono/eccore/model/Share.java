/*
 * No field carries SerializedName, so any JSON form would use the Java field names. The
 * constructor is the only place the four fields are set; only key and url have getters.
 */
package com.jalnono.eccore.model;

/**
 * A stored share link: its key (kind + "_" + id), the link, the shared item's id and kind.
 */
public class Share {
    String key;
    String url;
    String resourceId;
    String kind;

    public Share(String key, String url, String resourceId, String kind) {
        this.key = key;
        this.url = url;
        this.resourceId = resourceId;
        this.kind = kind;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
