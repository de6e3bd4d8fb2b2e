/*
 * Looks up an event's privileges through ORMConfig, so it returns null until ORMConfig.setUpApp
 * has stored the configurations. Every call rereads and rescans those configurations.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.EventPrivileges;

/**
 * The privileges that the client configuration gives an event.
 */
public class ORMPrivileges {

    private final Context mContext;

    private ORMPrivileges(Context context) {
        mContext = context;
    }

    public static ORMPrivileges getInstance(Context context) {
        return new ORMPrivileges(context);
    }

    /**
     * null when the event is not configured.
     */
    public EventPrivileges getPrivilegesList(String eventId) {
        EventConfig config = ORMConfig.getInstance(mContext).getConfigFromEvent(eventId);
        return config == null ? null : config.getPrivileges();
    }
}
