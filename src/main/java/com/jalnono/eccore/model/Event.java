/*
 * Gson fills the six string fields from the JSON keys named in their annotations, leaving null for
 * any absent key. EventsFragment matches category_id against its category argument and compares
 * end_date as text against today's date in yyyy-MM-dd form, so that field's layout decides which
 * filter an event falls under.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * An event of the app, as the events endpoint sends it.
 */
public class Event {
    @SerializedName("id")
    String id;
    @SerializedName("owner_id")
    String owner_id;
    @SerializedName("name")
    String name;
    @SerializedName("category_id")
    String category_id;
    @SerializedName("start_date")
    String start_date;
    @SerializedName("end_date")
    String end_date;

    public String getId() {
        return id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getName() {
        return name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getEnd_date() {
        return end_date;
    }
}
