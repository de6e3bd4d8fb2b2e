/*
 * Gson fills the flag from show_survey; a missing key reads as false.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether an event has a survey of a kind.
 */
public class Survey {
    @SerializedName("show_survey")
    boolean show_survey;

    public boolean getShowSurvey() {
        return show_survey;
    }
}
