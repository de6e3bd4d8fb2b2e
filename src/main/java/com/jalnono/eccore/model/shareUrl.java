/*
 * Gson fills url from the url key of the answer; null when absent.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of a share_url endpoint.
 */
public class shareUrl {
    @SerializedName("url")
    String url;

    public String getUrl() {
        return url;
    }
}
