/*
 * Builds a GET request for an event's tab list, decided by ORMCache.doRefreshTable for the key
 * C_TABS and this event. On success the answer is parsed as a JSON array of Menu.Item, stored
 * through ORMMenu.insertTabs and then stamped through ORMCache.inserTimestampActual. The caller
 * must queue the returned request itself; building it sends nothing.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.ecstaticresources.BrandingResources;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Menu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Loads an event's additional tabs, which give the titles of the tab screens.
 */
public class TabService extends BaseService {

    /**
     * Returns null when "C_TABS" for this event is still current. The tabs are stored through
     * ORMMenu, and only then is the timestamp written; only a failure reaches the listener, which
     * may be null.
     */
    public static CustomStringRequestContext getCachedRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {
        // A false answer from doRefreshTable means nothing is built, so callers must handle a null
        // result before queueing.
        if (!ORMCache.getInstance(mContext).doRefreshTable("C_TABS", eventId)) {
            return null;
        }
        // String.format puts eventId into the tabs path from BrandingResources.
        return new CustomStringRequestContext(mContext, Request.Method.GET, String.format(BrandingResources.URL_PATH_TABS, eventId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds Menu.Item objects rather than plain maps.
                            Type listType = new TypeToken<ArrayList<Menu.Item>>() {}.getType();
                            ArrayList<Menu.Item> tabs = new Gson().fromJson(response, listType);
                            ORMMenu.getInstance(mContext).insertTabs(tabs, eventId);
                            // Runs only after insertTabs returns; a parse or store exception skips
                            // it, so no timestamp is written for a failed attempt.
                            ORMCache.getInstance(mContext).inserTimestampActual("C_TABS", eventId);
                        } catch (Exception e) {
                            // Catches any exception, including Gson's parse errors and whatever
                            // insertTabs throws, and passes its toString text on.
                            if (responseListener != null) responseListener.onError(e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures reach here as a VolleyError and are reported
                        // by its toString text.
                        if (responseListener != null) responseListener.onError(error.toString());
                    }
                });
    }
}
