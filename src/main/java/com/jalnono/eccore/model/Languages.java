/*
 * Gson fills code from the code key; it stays null when absent.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A language an event is offered in.
 */
public class Languages {
    @SerializedName("code")
    String code;

    public String getCode() {
        return code;
    }
}
