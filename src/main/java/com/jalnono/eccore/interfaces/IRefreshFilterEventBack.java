/*
 * Lets the filter dialog hand its choice to the implementer, which then reloads.
 */
package com.jalnono.eccore.interfaces;

/**
 * Receives the time filter chosen in the events filter dialog: "ALL", "PAST" or "INCOMING".
 */
public interface IRefreshFilterEventBack {
    void onRefreshRequest(String filter);
}
