/*
 * Reads and updates the logged-in user held in shared preferences. Each update loads the stored
 * user, changes one field and writes the whole user back. It does so only when the given id is the
 * stored user's, so a different id leaves preferences untouched. statusOfUserForThisEvent gives
 * the access level that UserManager exposes.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

/**
 * The logged-in user, kept in preferences (Preferences.putUser / getUser).
 */
public class ORMUser {

    private final Context mContext;

    private ORMUser(Context context) {
        mContext = context;
    }

    public static ORMUser getInstance(Context context) {
        return new ORMUser(context);
    }

    public User getUser() {
        return Preferences.getUser(mContext);
    }

    /**
     * 0: no user, registration required. 1: a user who is not an attendee of the event. 2: an
     * attendee, whose logged event is this one.
     */
    public int statusOfUserForThisEvent(String eventId, Context context) {
        // Reads through the context argument rather than the context kept by the instance.
        User user = Preferences.getUser(context);
        if (user == null) {
            return 0;
        }
        // Example: a user logged into event "5" gets 2 for eventId "5", and 1 for "6" or null.
        return eventId != null && eventId.equals(user.getEventLoggedIn()) ? 2 : 1;
    }

    /**
     * Marks the event as the stored user's, when userId is that user.
     */
    public void updateEventLogged(String eventId, String userId, Context context) {
        User user = Preferences.getUser(context);
        if (user != null && user.getId().equals(userId)) {
            user.setEventLoggedIn(eventId);
            Preferences.putUser(user, context);
        }
    }

    /**
     * Copies the QR code onto the stored user, when userId is that user.
     */
    public void updateUserQR(String qr, String userId) {
        // Uses the instance's context, unlike updateEventLogged, which takes one as an argument.
        User user = getUser();
        if (user != null && user.getId().equals(userId)) {
            user.setQr(qr);
            Preferences.putUser(user, mContext);
        }
    }
}
