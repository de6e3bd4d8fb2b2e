/*
 * Gson fills id, name and category_id as strings from their keys; category_id is kept as a string
 * id, and absent keys leave null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sponsor of an event.
 */
public class Sponsor {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("category_id")
    String category_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory_id() {
        return category_id;
    }
}
