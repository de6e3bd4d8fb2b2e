/*
 * Reads and writes the app's default SharedPreferences. Typed getters and a type-dispatching put
 * accept either a raw key or a string resource id, which is resolved through the Context into the
 * key text. User and Event objects are stored as Gson JSON strings, and language lists as
 * comma-joined strings per event. Writes and removals choose apply or commit from the shared
 * static mode flag, except putUser and putEvent, which always apply. getUser, getEvent and
 * getLanguages only find data written under the key scheme of their matching put method.
 */
package com.jalnono.eccore.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Preferences class
 */
public class Preferences {

    public static final int COMMIT = 1;
    public static final int APPLY = 0;
    /**
     * Shared by every put and remove call; it starts at 0, which equals APPLY, so writes are
     * asynchronous unless mode is set to COMMIT.
     */
    private static int mode;

    /**
     * Resolves the resource id to its string and uses that text as the key, so a value written
     * here is readable with the String-key getters under the same text.
     */
    public static void put(int key, Object value, Context c){
        put(c.getString(key), value, c);
    }

    @SuppressLint("CommitPrefEdits")
    public static void put(String key, Object value, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);

        if (value instanceof String){
            if(mode == APPLY)
                sharedPref.edit().putString(key, (String) value).apply();
            else
                sharedPref.edit().putString(key, (String) value).commit();
        }else if(value instanceof Integer){
            if (mode == APPLY)
                sharedPref.edit().putInt(key, (Integer) value).apply();
            else
                sharedPref.edit().putInt(key, (Integer) value).commit();
        }else if(value instanceof Boolean){
            if (mode == APPLY)
                sharedPref.edit().putBoolean(key, (Boolean) value).apply();
            else
                sharedPref.edit().putBoolean(key, (Boolean) value).commit();
        }else if(value instanceof Float){
            if (mode == APPLY)
                sharedPref.edit().putFloat(key, (Float) value).apply();
            else
                sharedPref.edit().putFloat(key, (Float) value).commit();
        }else if(value instanceof Long){
            if (mode == APPLY)
                sharedPref.edit().putLong(key, (Long) value).apply();
            else
                sharedPref.edit().putLong(key, (Long) value).commit();
        }else{
            // Reached for any other type and for a null value, because instanceof is false for
            // null; nothing is stored in that case.
            System.out.println("UNKNOWN TYPE OF VALUE");
        }

    }

    /**
     * Returns def when the key is absent; a key stored with a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static String getString(int key_res_id, String def, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getString(c.getString(key_res_id), def);
    }

    public static String getString(String key, String def, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getString(key, def);
    }

    public static int getInt(int key_res_id, int def, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getInt(c.getString(key_res_id), def);
    }

    public static int getInt(String key, int def, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getInt(key, def);
    }

    public static boolean getBoolean(int key_res_id, boolean def, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getBoolean(c.getString(key_res_id), def);
    }

    public static boolean getBoolean(String key, boolean def, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getBoolean(key, def);
    }

    public static float getFloat(int key_res_id, float def, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getFloat(c.getString(key_res_id), def);
    }

    public static long getLong(int key_res_id, long def, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getLong(c.getString(key_res_id), def);
    }

    public static long getLong(String key, long def, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getLong(key, def);
    }

    /**
     * Key prefixes: the user is stored under "u" alone, while each event gets its own key, e.g.
     * event id "12" is stored under "e_12".
     */
    public static String PREF_USER = "u";
    public static String PREF_EVENT = "e";
    public static String PREF_CUSTOM_CATEGORY_EVENTS = "ec";

    /**
     * Save languages to shared preferences
     * @param languages ArrayList<String> of languages
     *           e.g. ["es","en"]
     * @param eventId event id to save
     * @param context context
     */
    public static void putLanguages(ArrayList<String> languages, String eventId, Context context){
        // Stores the codes joined by commas, e.g. "es,en", under "L_" plus the event id.
        put("L_" + eventId, TextUtils.join(",", languages), context);
    }

    /**
     * Get languages from SP
     * @param eventId event id to get
     * @param context Context
     * @return ArrayList of languages
     */
    public static ArrayList<String> getLanguages(String eventId, Context context){
        // Defaults to an empty string, so a missing entry yields a list holding one empty string
        // rather than an empty list.
        String data = getString("L_" + eventId, "", context);
        // Splits on commas, e.g. "es,en" gives ["es","en"]; trailing empty pieces are dropped by
        // split, so "es," gives ["es"]. The copy into a new ArrayList makes the result resizable,
        // unlike the fixed-size list from Arrays.asList.
        return new ArrayList<>(Arrays.asList(data.split(",")));
    }


    /**
     * Push a User Object into shared preferences
     * @param user User object to push
     * @param context Context
     */
    public static void putUser(User user, Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new GsonBuilder().create();
        // Serializes the object's fields through Gson reflection, so getUser can rebuild a User
        // only from JSON in this same shape.
        String json = gson.toJson(user);
        sharedPref.edit().putString(PREF_USER, json).apply();
    }

    /**
     * Push an Event Object into shared preferences
     * @param event Event object to push
     * @param context Context
     */
    public static void putEvent(Event event, Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(event);
        // The event's own id forms the key, so saving an event with an existing id replaces the
        // earlier JSON for that id.
        sharedPref.edit().putString(PREF_EVENT + "_" + event.getId(), json).apply();
    }

    /**
     * Get an Event from SP
     * @param eventId Event id to get
     * @param context Context
     * @return Event object
     */
    public static Event getEvent(String eventId, Context context){
        // A null context returns null instead of failing on getDefaultSharedPreferences.
        if(context!=null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new GsonBuilder().create();
            String json = sharedPref.getString(PREF_EVENT + "_" + eventId, "");
            // An absent key reads as the empty default and also returns null, so callers must
            // handle null both for a missing event and for a null context.
            if (!json.equals(""))
                return gson.fromJson(json, Event.class);
        }
        return null;
    }

    /**
     * Get an User from SP
     * @param context Context
     * @return User object
     */
    public static User getUser(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new GsonBuilder().create();
        String json = sharedPref.getString(PREF_USER, "");
        // Returns null when no user was saved.
        if (!json.equals(""))
            return gson.fromJson(json, User.class);
        return null;
    }

    @SuppressLint("CommitPrefEdits")
    public static void remove(int key_res_id, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        // Follows the same mode flag as put, so removals and writes in the same mode have
        // consistent timing.
        if (mode == APPLY)
            sharedPref.edit().remove(c.getString(key_res_id)).apply();
        else
            sharedPref.edit().remove(c.getString(key_res_id)).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public static void remove(String key, Context c){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        if (mode == APPLY)
            sharedPref.edit().remove(key).apply();
        else
            sharedPref.edit().remove(key).commit();
    }
}
