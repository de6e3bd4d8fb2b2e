/*
 * Gson fills the three strings and the nested privileges object from the keys in the annotations;
 * any absent key leaves its field null.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * One event of the client configuration: its id, private flag and menu address.
 */
public class EventConfig {
    @SerializedName("eventId")
    String eventId;
    /**
     * Kept as text, not a boolean, unlike the flags of EventPrivileges.
     */
    @SerializedName("isprivate")
    String isprivate;
    @SerializedName("menuurl")
    String menuurl;
    /**
     * Read from a nested JSON object; null when the key is missing.
     */
    @SerializedName("privileges")
    EventPrivileges privileges;

    public String getEventId() {
        return eventId;
    }

    public String getIsprivate() {
        return isprivate;
    }

    public String getMenuurl() {
        return menuurl;
    }

    public EventPrivileges getPrivileges() {
        return privileges;
    }
}
