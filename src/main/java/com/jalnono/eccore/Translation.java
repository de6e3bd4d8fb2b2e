/*
 * Sets the screens' locale from the language chosen for the current event, and turns menu actions
 * into display titles. setLanguage reads the stored "eventId" preference and lets
 * BaseService.getLanguage pick the language code.
 */
package com.jalnono.eccore;

import android.content.Context;
import android.content.res.Configuration;

import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.utilities.Preferences;

import java.util.Locale;

/**
 * The language of the screens and the titles of the menu actions.
 */
public class Translation {

    /**
     * Shows the app in the current event's language (BaseService.getLanguage).
     */
    public static void setLanguage(Context context) {
        // An unset "eventId" is passed on as "", and the language code becomes a Locale with no
        // country.
        Locale locale = new Locale(BaseService.getLanguage(context, Preferences.getString("eventId", "", context)));
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration changes these Resources in place, so strings loaded after the call
        // come out in the new language, while text already on screen stays until it is loaded
        // again.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * The title that the event's menu gives the action.
     */
    public static String getMenuString(String key, Context context, String title) {
        return title;
    }

    /**
     * The app's string named as the action, or the action itself.
     */
    public static String getMenuStringFromAction(Context context, String action) {
        // getIdentifier returns 0 when no string resource has that name, so the action text is
        // kept as its own title.
        int id = context.getResources().getIdentifier(action, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : action;
    }
}
