/*
 * Keeps a fetch time for each table key and item id in the "cache" table and answers whether that
 * pair is stale. Callers pair the two methods: inserTimestampActual after fetching, and
 * doRefreshTable before the next fetch. doRefreshTable returns true until a stamp exists and again
 * once the stamp is more than five minutes old.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * When each table (key) was last fetched for an item (id), and whether it is due again.
 */
public class ORMCache {

    /** A table is fetched again once this long has passed since its last fetch. */
    public static final long REFRESH_INTERVAL = 5 * 60 * 1000L;

    private final DatabaseHandler mDatabase;

    private ORMCache(Context context) {
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMCache getInstance(Context context) {
        return new ORMCache(context);
    }

    /**
     * True when the table was never fetched for this id, or its last fetch is older than
     * REFRESH_INTERVAL.
     */
    public boolean doRefreshTable(String key, String id) {
        // String.valueOf turns a null id into "null", the same text inserTimestampActual stores,
        // so null ids still match.
        Cursor cursor = mDatabase.database().query("cache", new String[]{"stamp"}, "key = ? AND id = ?", new String[]{key, String.valueOf(id)}, null, null, null);
        // No row means never fetched. Example: a stamp of 1,000,000 and a current time of
        // 1,300,001 differ by 300,001 ms, more than 300,000, so it refreshes; at exactly 300,000
        // it does not.
        boolean refresh = !cursor.moveToFirst() || System.currentTimeMillis() - cursor.getLong(0) > REFRESH_INTERVAL;
        cursor.close();
        return refresh;
    }

    public void inserTimestampActual(String key, String id) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("id", String.valueOf(id));
        values.put("stamp", System.currentTimeMillis());
        // CONFLICT_REPLACE makes a row that collides on a unique constraint give way to this one,
        // so when the table is keyed on key and id the stamp is overwritten rather than
        // duplicated.
        mDatabase.database().insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
