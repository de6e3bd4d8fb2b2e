/*
 * Keeps constant keys shared by screens, here the events filter dialog's argument name.
 */
package com.jalnono.eccore;

public class StaticResources {
    /** Argument of the events filter dialog: the time filter to preselect (0 all, 1 past, 2 incoming). */
    public static final String FRAGMENT_EVENT_WITH_FILTER_STATUS = "FRAGMENT_EVENT_WITH_FILTER_STATUS";
}
