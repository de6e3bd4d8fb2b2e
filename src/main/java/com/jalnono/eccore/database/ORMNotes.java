/*
 * Stores notes in the "note" table and finds those still to be sent. Server lists arrive with the
 * caller's flag, and updateNote saves a local edit with its own flag. The sync step then reads
 * flags "1" and "2" back through getNotesPostToSincro and getNotesUpdateToSincro.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notes, each with its sync flag: "0" synced, "1" new and to be posted, "2" changed
 * and to be put.
 */
public class ORMNotes {

    private final Context mContext;
    private final DatabaseHandler mDatabase;

    private ORMNotes(Context context) {
        mContext = context;
        mDatabase = new DatabaseHandler(context);
    }

    public static ORMNotes getInstance(Context context) {
        return new ORMNotes(context);
    }

    /**
     * Replaces the user's notes with the list.
     */
    public void insertNotesList(List<Note> list, String userId, String flag) {
        mDatabase.insertRecords("note", userId, list, true, flag);
    }

    public void insertNotesListWithNoDelete(List<Note> list, String userId, String flag) {
        // false keeps the rows already stored, the mode ORMevents uses to add to a list.
        mDatabase.insertRecords("note", userId, list, false, flag);
    }

    /**
     * Stores the note for the stored user, replacing the note with its id.
     */
    public void updateNote(Note note, String flag) {
        // The scope comes from the stored user, so with no user logged in the note is filed under
        // an empty user id.
        User user = ORMUser.getInstance(mContext).getUser();
        // Keyed by the note's id, so saving an edited note again overwrites its earlier record.
        mDatabase.insertRecord("note", user == null ? "" : user.getId(), note.getId(), note, flag);
    }

    public boolean isAnyNoteToSincro() {
        // Runs both flag queries and loads the notes only to test emptiness; true when either list
        // has an entry.
        return !getNotesPostToSincro().isEmpty() || !getNotesUpdateToSincro().isEmpty();
    }

    public ArrayList<Note> getNotesPostToSincro() {
        return mDatabase.getRecords("note", null, "1", Note.class);
    }

    public ArrayList<Note> getNotesUpdateToSincro() {
        return mDatabase.getRecords("note", null, "2", Note.class);
    }

    /**
     * The ids of the resources that have a note.
     */
    public ArrayList<String> getResourcesWithNotes(String eventId) {
        ArrayList<String> resources = new ArrayList<>();
        for (Note note : mDatabase.getRecords("note", null, null, Note.class)) {
            resources.add(note.getResource_id());
        }
        return resources;
    }
}
