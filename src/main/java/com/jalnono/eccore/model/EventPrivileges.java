/*
 * Gson fills both flags from the favs and rate keys; a missing key leaves false.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * What the users of an event may do, as the client configuration gives it for the event.
 */
public class EventPrivileges {
    @SerializedName("favs")
    boolean favs;
    @SerializedName("rate")
    boolean rate;
}
