/*
 * Stores an event's group chats in the "chat" table, scoped by the event id and user id joined by
 * an underscore, so each user's list is kept on its own.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import com.jalnono.eccore.model.ChatGroup;
import java.util.List;

/**
 * Group chats of an event, for the user they were fetched for.
 */
public class ORMCharGrupal {

    private final DatabaseHandler mDatabase;

    private ORMCharGrupal(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMCharGrupal getInstance(Context context) {
        return new ORMCharGrupal(context);
    }

    public void insertChatsGroupList(List<ChatGroup> list, String eventId, String userId) {
        // Event "7" and user "3" give the scope "7_3"; a null userId gives "7_null".
        mDatabase.insertRecords("chat", eventId + "_" + userId, list, true, "0");
    }
}
