/*
 * Gson fills name and color from the same-named JSON keys; an absent key leaves its field null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * The remote app configuration.
 */
public class ConfigApp {
    @SerializedName("name")
    String name;
    @SerializedName("color")
    String color;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
