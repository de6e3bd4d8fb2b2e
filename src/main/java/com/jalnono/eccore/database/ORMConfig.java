/*
 * Persists the client's event configurations as "config" rows with an empty scope and reads them
 * back. setUpApp must run first: until it does, getConfigFromEvent returns null and getEventList
 * returns an empty list. Both readers load every row on each call and scan the rows in memory.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;

/**
 * The events of the client configuration.
 */
public class ORMConfig {

    private final DatabaseHandler mDatabase;

    private ORMConfig(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMConfig getInstance(Context context) {
        return new ORMConfig(context);
    }

    public void setUpApp(Client client, User user) {
        // true asks for the earlier configurations to be replaced, so events dropped from the
        // client are not kept.
        mDatabase.insertRecords("config", "", client.getEventsConfig(), true, "0");
    }

    /**
     * The stored configuration of the event, or null.
     */
    public EventConfig getConfigFromEvent(String eventId) {
        for (EventConfig config : mDatabase.getRecords("config", "", null, EventConfig.class)) {
            // Linear scan; if ids repeat, the first configuration with the id wins.
            if (config.getEventId().equals(eventId)) {
                return config;
            }
        }
        return null;
    }

    /**
     * The ids of the configured events, in their configured order.
     */
    public ArrayList<String> getEventList() {
        ArrayList<String> ids = new ArrayList<>();
        for (EventConfig config : mDatabase.getRecords("config", "", null, EventConfig.class)) {
            ids.add(config.getEventId());
        }
        return ids;
    }
}
