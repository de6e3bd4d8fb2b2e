/*
 * Static helpers the services share: alerts that go through Utils, the choice of language for an
 * event, and one progress dialog kept in a static field. There is no instance state, so every
 * service sees and dismisses the same dialog.
 */
package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.content.Context;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.Locale;

/**
 * What the services share: the user alerts, the event's language and the favourite progress
 * dialog.
 */
public class BaseService {

    /** Shown while a like is sent; each like answer dismisses it. */
    public static ProgressDialog mProgressFavoriteDialog;

    public static void showAlertUserLogged(String message, IUserRegistrationBack listener, Context context) {
        Utils.showAlertUserLogged(message, listener, context);
    }

    public static void showAlertNotAttendee(Context context) {
        Utils.showAlert(context.getString(R.string.user_attendance_required), context);
    }

    /**
     * The device language when the event is offered in it (or its languages are unknown),
     * otherwise the event's first language.
     */
    public static String getLanguage(Context context, String eventId) {
        String device = Locale.getDefault().getLanguage();
        ArrayList<String> languages = Preferences.getLanguages(eventId, context);
        // Example: device "es" with languages ["en","es"] gives "es"; device "fr" gives "en"; when
        // the first entry is empty, the device language wins.
        return languages.contains(device) || languages.get(0).equals("") ? device : languages.get(0);
    }

    public static void dismissProgressFavoriteDialog() {
        // The field is cleared after dismissing, so a second answer finds null and does nothing.
        if (mProgressFavoriteDialog != null) {
            mProgressFavoriteDialog.dismiss();
            mProgressFavoriteDialog = null;
        }
    }
}
