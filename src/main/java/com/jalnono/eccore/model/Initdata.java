/*
 * Gson fills version from the version key; null when absent.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * The initial data of the app.
 */
public class Initdata {
    @SerializedName("version")
    String version;
}
