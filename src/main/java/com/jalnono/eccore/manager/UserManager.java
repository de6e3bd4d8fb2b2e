/*
 * Gives callers the user's status in an event by delegating to ORMUser with the context this
 * manager was built with.
 */
package com.jalnono.eccore.manager;

import android.content.Context;

import com.jalnono.eccore.database.ORMUser;

/**
 * The user's standing in an event.
 */
public class UserManager {

    private final Context mContext;

    private UserManager(Context context) {
        mContext = context;
    }

    public static UserManager getInstance(Context context) {
        return new UserManager(context);
    }

    /**
     * ORMUser's status for the event: 0 no user, 1 not an attendee, 2 attendee.
     */
    public int userStatus(String eventId) {
        // Passes mContext both to build ORMUser and as the context argument, so both reads use the
        // same preferences.
        return ORMUser.getInstance(mContext).statusOfUserForThisEvent(eventId, mContext);
    }
}
