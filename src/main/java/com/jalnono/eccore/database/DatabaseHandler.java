/*
 * Stores the app's fetched data and the user's likes in one SQLite database, reached through a
 * single static connection. insertRecords turns each list item into JSON with Gson and keys it by
 * kind, owner and id; getRecords and getRecord parse the JSON back into the requested class, and
 * the named insert methods only fix the kind and owner. Likes change through insertLike,
 * updateLike and deleteLike, and every like read is a likeIds query whose flag filter decides
 * whether an id counts as liked, pending addition or pending removal. All methods reach the data
 * through database(), which opens the connection on first use.
 */
package com.jalnono.eccore.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnono.ecstaticresources.BrandingResources;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Room;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.SessionPonent;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's SQLite database. Fetched data is kept in "records": one row per item, by kind, owner
 * (the event, or the event and the parent item) and id, holding the item's JSON and a sync flag.
 * Likes have one table per kind, holding the liked id and its flag: "0" synced, "1" added and
 * pending, "2" removed and pending.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper stores this number in the file; opening a file of a lower version calls
     * onUpgrade, and a new file runs onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_RECORDS = "records";
    static final String LIKE_SESSION = "like_session";
    static final String LIKE_PONENT = "like_ponent";
    static final String LIKE_EXHIBITOR = "like_exhibitor";
    static final String LIKE_SPONSOR = "like_sponsor";
    static final String LIKE_ATTENDEE = "like_attendee";
    /**
     * onCreate builds every table in this list and dologout empties each one, so a new like kind
     * must be listed here to be created and cleared.
     */
    private static final String[] LIKE_TABLES = {LIKE_SESSION, LIKE_PONENT, LIKE_EXHIBITOR, LIKE_SPONSOR, LIKE_ATTENDEE};

    /** The app's one open connection, shared by every handler. */
    private static SQLiteDatabase sDatabase;

    private final Context mContext;
    private final Gson gson = new Gson();

    public DatabaseHandler(Context context) {
        super(context, BrandingResources.DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key allows one row per kind, owner and id, which lets insertRecord
        // overwrite an item instead of adding a copy.
        db.execSQL("CREATE TABLE " + TABLE_RECORDS + " (kind TEXT, owner TEXT, id TEXT, json TEXT, flag TEXT, PRIMARY KEY (kind, owner, id))");
        db.execSQL("CREATE TABLE cache (key TEXT, id TEXT, stamp INTEGER, PRIMARY KEY (key, id))");
        // One table per like kind; the id primary key keeps each liked item in a single row
        // whatever its flag.
        for (String table : LIKE_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (id TEXT PRIMARY KEY, flag TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The shared connection to this app's database, opened by the first handler that needs it.
     */
    public SQLiteDatabase database() {
        // The field is static, so the check and the assignment share a lock on the class, and two
        // threads never open two connections.
        synchronized (DatabaseHandler.class) {
            // Reopens when nothing is open yet, when the connection was closed, or when it points
            // at a different file than this context's database path; getWritableDatabase runs
            // onCreate when the file is new.
            if (sDatabase == null || !sDatabase.isOpen() || !sDatabase.getPath().equals(mContext.getDatabasePath(BrandingResources.DATABASE_NAME).getPath())) {
                sDatabase = getWritableDatabase();
            }
            return sDatabase;
        }
    }

    //region records

    /**
     * Stores the list under kind and owner, each item by its "id" (or its position when it has
     * none). With replace, what was stored there before is dropped first.
     */
    public void insertRecords(String kind, String owner, List<?> list, boolean replace, String flag) {
        SQLiteDatabase db = database();
        // The delete and all the inserts commit together. An exception before
        // setTransactionSuccessful, such as an item that does not serialize to a JSON object,
        // makes endTransaction roll back, so the old list stays whole.
        db.beginTransaction();
        try {
            if (replace) {
                db.delete(TABLE_RECORDS, "kind = ? AND owner = ?", new String[]{kind, owner});
            }
            for (int i = 0; i < list.size(); i++) {
                // An "id" may be a string or a number (5 is stored as "5"). An item without one is
                // keyed by its position, so three such items get "0", "1" and "2", and a later
                // call without replace overwrites those same rows.
                JsonElement id = gson.toJsonTree(list.get(i)).getAsJsonObject().get("id");
                insertRecord(kind, owner, id == null || id.isJsonNull() ? String.valueOf(i) : id.getAsString(), list.get(i), flag);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertRecord(String kind, String owner, String id, Object item, String flag) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("owner", owner);
        values.put("id", id);
        values.put("json", gson.toJson(item));
        values.put("flag", flag);
        // On a clash, CONFLICT_REPLACE deletes the old row and inserts a new one with a new rowid;
        // since getRecords orders by rowid, a rewritten item moves to the end of its list.
        database().insertWithOnConflict(TABLE_RECORDS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The items of kind under owner (any owner when owner is null) with the flag (any flag when
     * flag is null), in the order they were stored.
     */
    public <T> ArrayList<T> getRecords(String kind, String owner, String flag, Class<T> type) {
        ArrayList<T> records = new ArrayList<>();
        // Example: owner "7" and flag null give "kind = ? AND owner = ?" with args [kind, "7"];
        // args are added in clause order, which the placeholders rely on.
        String selection = "kind = ?" + (owner == null ? "" : " AND owner = ?") + (flag == null ? "" : " AND flag = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(kind);
        if (owner != null) args.add(owner);
        if (flag != null) args.add(flag);
        // Ordering by rowid returns items in the order they were written, which after a replace is
        // the list's own order.
        Cursor cursor = database().query(TABLE_RECORDS, new String[]{"json"}, selection, args.toArray(new String[0]), null, null, "rowid");
        while (cursor.moveToNext()) {
            records.add(gson.fromJson(cursor.getString(0), type));
        }
        cursor.close();
        return records;
    }

    /**
     * The item of kind and id under owner, or null.
     */
    public <T> T getRecord(String kind, String owner, String id, Class<T> type) {
        // The primary key allows at most one match, so only the first row is read.
        Cursor cursor = database().query(TABLE_RECORDS, new String[]{"json"}, "kind = ? AND owner = ? AND id = ?", new String[]{kind, owner, id}, null, null, null);
        T record = cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), type) : null;
        cursor.close();
        return record;
    }

    /**
     * These list writers replace everything the event had of that kind and mark each item "0"; an
     * empty list therefore leaves the event with none of that kind.
     */
    public void insertSessionList(List<Session> list, String eventId) {
        insertRecords("session", eventId, list, true, "0");
    }

    public void insertRoomsList(List<Room> list, String eventId) {
        insertRecords("room", eventId, list, true, "0");
    }

    public void insertDaysList(List<Days> list, String eventId) {
        insertRecords("day", eventId, list, true, "0");
    }

    public void insertStreamList(List<Stream> list, String eventId) {
        insertRecords("stream", eventId, list, true, "0");
    }

    public void insertSponsorList(List<Sponsor> list, String eventId) {
        insertRecords("sponsor", eventId, list, true, "0");
    }

    /**
     * The first page replaces the event's speakers; later pages are added to them.
     */
    public void insertPonentsList(List<Ponent> list, boolean isFirst, String eventId) {
        // With pages of 20, page one leaves 20 speakers and page two leaves 40; an id that comes
        // again on a later page is kept once, at its latest position.
        insertRecords("ponent", eventId, list, isFirst, "0");
    }

    public void insertPonentsSessionList(List<SessionPonent> list, String eventId, String speakerId) {
        // The owner joins event and speaker with "_", so event "7" and speaker "12" give "7_12";
        // replacing one speaker's sessions leaves other speakers' sessions untouched.
        insertRecords("ponent_session", eventId + "_" + speakerId, list, true, "0");
    }

    public void insertPonentsSessionsList(List<Ponent> list, String eventId, String sessionId) {
        // The same scheme keyed by session: the speakers of one session in one event, replaced as
        // a whole.
        insertRecords("session_ponent", eventId + "_" + sessionId, list, true, "0");
    }

    /**
     * Sets the rate on every stored copy of the speaker.
     */
    public void updatePonentRate(String rate, String speakerId) {
        SQLiteDatabase db = database();
        // Matches the id under any owner, so every event's stored copy of this speaker is changed.
        Cursor cursor = db.query(TABLE_RECORDS, new String[]{"rowid", "json"}, "kind = ? AND id = ?", new String[]{"ponent", speakerId}, null, null, null);
        while (cursor.moveToNext()) {
            // Parsed as a plain JsonObject so every stored field is written back as it was; only
            // "rate" is added or replaced, as a string.
            JsonObject ponent = gson.fromJson(cursor.getString(1), JsonObject.class);
            ponent.addProperty("rate", rate);
            ContentValues values = new ContentValues();
            values.put("json", gson.toJson(ponent));
            // Updating by rowid changes just the row the cursor stands on.
            db.update(TABLE_RECORDS, values, "rowid = ?", new String[]{cursor.getString(0)});
        }
        cursor.close();
    }

    /**
     * The event's days, date by day id.
     */
    public HashMap<String, String> getHashDaysbyEventId(String eventId) {
        HashMap<String, String> days = new HashMap<>();
        // An event with no stored days gives an empty map.
        for (Days day : getRecords("day", eventId, null, Days.class)) {
            days.put(day.getId(), day.getDate());
        }
        return days;
    }

    //endregion

    //region user

    public User getUser() {
        return ORMUser.getInstance(mContext).getUser();
    }

    /**
     * Forgets the user and what is the user's own: likes and notes.
     */
    public void dologout(Activity activity, boolean isMultievent) {
        // Removes the stored user preference, then empties every like table whatever the flags, so
        // likes still pending are dropped too. It also deletes the notes of every owner.
        Preferences.remove(Preferences.PREF_USER, mContext);
        SQLiteDatabase db = database();
        for (String table : LIKE_TABLES) {
            db.delete(table, null, null);
        }
        db.delete(TABLE_RECORDS, "kind = ?", new String[]{"note"});
    }

    //endregion

    //region likes

    private void insertLike(String table, String id, String flag) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("flag", flag);
        // Storing an id already present replaces its row and its flag; for example, an id at "2"
        // stored with "1" becomes a pending addition again.
        database().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void updateLike(String table, String id, String flag) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        // Only the flag of an existing row changes; an id that is not stored stays absent.
        database().update(table, values, "id = ?", new String[]{id});
    }

    private void deleteLike(String table, String id) {
        database().delete(table, "id = ?", new String[]{id});
    }

    private ArrayList<String> likeIds(String table, String selection, String... args) {
        ArrayList<String> ids = new ArrayList<>();
        // Every like query passes through here. Rows come in rowid order, so ids read back in the
        // order they were written, with an overwritten id counting as written last.
        Cursor cursor = database().query(table, new String[]{"id"}, selection, args, null, null, "rowid");
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }

    /** Liked: stored and not removed. */
    private boolean isLiked(String table, String id) {
        return !likeIds(table, "id = ? AND flag != ?", id, "2").isEmpty();
    }

    /** Stored, whatever its flag. */
    private boolean isStored(String table, String id) {
        return !likeIds(table, "id = ?", id).isEmpty();
    }

    private boolean isAnyPending(String table) {
        // Any flag other than "0" counts, so both pending additions ("1") and pending removals
        // ("2") make this true.
        return !likeIds(table, "flag != ?", "0").isEmpty();
    }

    /** The likes of the table with the flag, as the given model. */
    private <T> ArrayList<T> likes(String table, String flag, Class<T> type) {
        ArrayList<T> likes = new ArrayList<>();
        for (String id : likeIds(table, "flag = ?", flag)) {
            // Each id becomes the object {"id": id} parsed into the model, so only its id field is
            // filled and every other field keeps its default.
            JsonObject like = new JsonObject();
            like.addProperty("id", id);
            likes.add(gson.fromJson(like, type));
        }
        return likes;
    }

    private void insertLikeList(String table, List<?> list, String flag) {
        for (Object like : list) {
            // Each like must serialize with an "id"; without one the call throws partway, and the
            // likes already written stay because no transaction wraps the loop.
            insertLike(table, gson.toJsonTree(like).getAsJsonObject().get("id").getAsString(), flag);
        }
    }

    // sessions
    public void insertSessionLike(LikeSession like, String flag) {
        // Only the like's id is kept; the flag comes from the caller.
        insertLike(LIKE_SESSION, like.getId(), flag);
    }

    public void updateSessionLike(String id, String flag) {
        updateLike(LIKE_SESSION, id, flag);
    }

    public void deleteSessionLike(String id) {
        deleteLike(LIKE_SESSION, id);
    }

    public boolean isSessionFavourite(String id) {
        return isLiked(LIKE_SESSION, id);
    }

    public void insertSessionLikeList(List<LikeSession> list, String flag) {
        insertLikeList(LIKE_SESSION, list, flag);
    }

    /**
     * Liked ids: synced ones and pending additions, with pending removals left out.
     */
    public ArrayList<String> getMySessionsString() {
        return likeIds(LIKE_SESSION, "flag != ?", "2");
    }

    /**
     * Pending additions only, as plain ids.
     */
    public ArrayList<String> getMySessionsStringToSincro() {
        return likeIds(LIKE_SESSION, "flag = ?", "1");
    }

    public boolean isAnyFavoriteSessionPending() {
        return isAnyPending(LIKE_SESSION);
    }

    /**
     * The same pending additions as getMySessionsStringToSincro, shaped as LikePostSession objects
     * with only the id filled.
     */
    public ArrayList<LikePostSession> getMySessionsPostStringToSincro() {
        return likes(LIKE_SESSION, "1", LikePostSession.class);
    }

    public ArrayList<LikePostSession> getMySessionDeleteStringToSincro() {
        return likes(LIKE_SESSION, "2", LikePostSession.class);
    }

    // speakers
    public void insertPonentLike(LikePonents like, String flag) {
        insertLike(LIKE_PONENT, like.getId(), flag);
    }

    public void updatePonentLike(String id, String flag) {
        updateLike(LIKE_PONENT, id, flag);
    }

    public void deletePonentsLike(String id) {
        deleteLike(LIKE_PONENT, id);
    }

    public boolean isPonentFavourite(String id) {
        return isLiked(LIKE_PONENT, id);
    }

    /**
     * Unlike isPonentFavourite, an id flagged "2" counts too, so a pending removal is still found.
     */
    public boolean isPonentFavouriteForAddOfflineAndOnline(String id) {
        return isStored(LIKE_PONENT, id);
    }

    public void insertPonentLikeList(List<LikePonents> list, String flag) {
        insertLikeList(LIKE_PONENT, list, flag);
    }

    public ArrayList<String> getMyPonentsString() {
        return likeIds(LIKE_PONENT, "flag != ?", "2");
    }

    public boolean isAnyFavoritePonentPending() {
        return isAnyPending(LIKE_PONENT);
    }

    public ArrayList<LikePonents> getMyPonentsPostStringToSincro() {
        return likes(LIKE_PONENT, "1", LikePonents.class);
    }

    public ArrayList<LikePonents> getMyPonentsDeleteStringToSincro() {
        return likes(LIKE_PONENT, "2", LikePonents.class);
    }

    // exhibitors
    public void insertExhibitorLike(LikeExhibitors like, String flag) {
        insertLike(LIKE_EXHIBITOR, like.getId(), flag);
    }

    public void updateExhibitorLike(String id, String flag) {
        updateLike(LIKE_EXHIBITOR, id, flag);
    }

    public void deleteExhibitorsLike(String id) {
        deleteLike(LIKE_EXHIBITOR, id);
    }

    public boolean isExhibitorFavourite(String id) {
        return isLiked(LIKE_EXHIBITOR, id);
    }

    /**
     * Any stored row counts, a pending removal included.
     */
    public boolean isExhibitortFavouriteForAddOfflineAndOnline(String id) {
        return isStored(LIKE_EXHIBITOR, id);
    }

    public void insertExhibitorsLikeList(List<LikeExhibitors> list, String flag) {
        insertLikeList(LIKE_EXHIBITOR, list, flag);
    }

    public ArrayList<String> getMyExhibitorsString() {
        return likeIds(LIKE_EXHIBITOR, "flag != ?", "2");
    }

    public ArrayList<LikePonents> getMyExhibitorsPostStringToSincro() {
        return likes(LIKE_EXHIBITOR, "1", LikePonents.class);
    }

    // sponsors
    public void insertSponsorLike(LikeSponsor like, String flag) {
        insertLike(LIKE_SPONSOR, like.getId(), flag);
    }

    public void updateSponsorLike(String id, String flag) {
        updateLike(LIKE_SPONSOR, id, flag);
    }

    public void deleteSponsorLike(String id) {
        deleteLike(LIKE_SPONSOR, id);
    }

    public boolean isSponsorFavourite(String id) {
        return isLiked(LIKE_SPONSOR, id);
    }

    public void insertSponsorLikeList(List<LikeSponsor> list, String flag) {
        insertLikeList(LIKE_SPONSOR, list, flag);
    }

    public ArrayList<String> getMySponsorsString() {
        return likeIds(LIKE_SPONSOR, "flag != ?", "2");
    }

    public ArrayList<String> getMySponsorsStringToSincro() {
        return likeIds(LIKE_SPONSOR, "flag = ?", "1");
    }

    public boolean isAnyFavoriteSponsorPending() {
        return isAnyPending(LIKE_SPONSOR);
    }

    public ArrayList<LikeSponsor> getMySponsorsPostStringToSincro() {
        return likes(LIKE_SPONSOR, "1", LikeSponsor.class);
    }

    public ArrayList<LikeSponsor> getMySponsorsDeleteStringToSincro() {
        return likes(LIKE_SPONSOR, "2", LikeSponsor.class);
    }

    // attendees
    public void insertAttendeeLike(LikeAttendees like, String flag) {
        insertLike(LIKE_ATTENDEE, like.getId(), flag);
    }

    public void updateAttendeeLike(String id, String flag) {
        updateLike(LIKE_ATTENDEE, id, flag);
    }

    public void deleteAttendeeLike(String id) {
        deleteLike(LIKE_ATTENDEE, id);
    }

    public boolean isAttendeeFavourite(String id) {
        return isLiked(LIKE_ATTENDEE, id);
    }

    public void insertAttendeeLikeList(List<LikeAttendees> list, String flag) {
        insertLikeList(LIKE_ATTENDEE, list, flag);
    }

    public ArrayList<String> getMyAttendeeString() {
        return likeIds(LIKE_ATTENDEE, "flag != ?", "2");
    }

    public ArrayList<String> getMyAttendeeStringToSincro() {
        return likeIds(LIKE_ATTENDEE, "flag = ?", "1");
    }

    public boolean isAnyFavoriteAttendeePending() {
        return isAnyPending(LIKE_ATTENDEE);
    }

    public ArrayList<LikeAttendees> getMyAttendeesPostStringToSincro() {
        return likes(LIKE_ATTENDEE, "1", LikeAttendees.class);
    }

    public ArrayList<LikeAttendees> getMyAttendeesDeleteStringToSincro() {
        return likes(LIKE_ATTENDEE, "2", LikeAttendees.class);
    }

    //endregion
}
