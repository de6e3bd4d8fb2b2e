/*
 * Gson fills question and answer from their keys, null when absent; only answer has a getter.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * One answer of an attendee's registration questionnaire.
 */
public class Registration {
    @SerializedName("question")
    String question;
    @SerializedName("answer")
    String answer;

    public String getAnswer() {
        return answer;
    }
}
