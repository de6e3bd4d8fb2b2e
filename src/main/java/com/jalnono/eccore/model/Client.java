/*
 * Gson model of the client configuration that ORMConfig.setUpApp stores. A missing eventsConfig
 * key leaves the list null, and a missing privateApp or hasCategories key leaves that flag false.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The app's client configuration: the events it shows and its app-wide flags.
 */
public class Client {
    @SerializedName("eventsConfig")
    ArrayList<EventConfig> eventsConfig;
    @SerializedName("privateApp")
    boolean privateApp;
    @SerializedName("hasCategories")
    boolean hasCategories;

    public ArrayList<EventConfig> getEventsConfig() {
        return eventsConfig;
    }

    public boolean isPrivateApp() {
        return privateApp;
    }

    public boolean isHasCategories() {
        return hasCategories;
    }
}
