/*
 * Saves only the language codes of an event through Preferences, keyed by event id, and drops
 * every other field of Languages.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.model.Languages;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The languages of each event, kept through Preferences.putLanguages.
 */
public class ORMLanguages {

    private final Context mContext;

    private ORMLanguages(Context context) {
        mContext = context;
    }

    public static ORMLanguages getInstance(Context context) {
        return new ORMLanguages(context);
    }

    public void insertLanguages(List<Languages> list, String eventId) {
        // Codes keep the list's order. An empty list passes an empty code list on, and a duplicate
        // code is kept twice.
        ArrayList<String> codes = new ArrayList<>();
        for (Languages language : list) {
            codes.add(language.getCode());
        }
        Preferences.putLanguages(codes, eventId, mContext);
    }
}
