/*
 * Builds the Volley GET request for an event's banner list. On success, Gson parses the body into
 * Banner objects, ORMBanner stores them for the event, and the listener gets the list with code
 * 27. The listener may be null: each callback checks it before use, so the request can also be
 * queued just to refresh the stored banners.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Banner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages all the Banner related API requests
 */
public class BannerService extends BaseService {

    /**
     * Retrieves the Banner Request object.
     *
     * @param mContext         the application context
     * @param responseListener the VolleyResponseListener that will be used
     * @param eventId          the ID from the event.
     * @return the Banner Request object
     */
    public static CustomStringRequestContext getCachedRequest(final Context mContext, final VolleyResponseListener responseListener, String eventId) {
        // Makes no cache check and simply delegates, so every call returns a new request.
        return getRequest(mContext, responseListener, eventId);
    }

    public static CustomStringRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {
        // eventId fills the path, for example 3 gives apps/events/3/banners.
        final String url = String.format("https://api.conference-hub.example/api/v1/apps/events/%s/banners", eventId);
        return new CustomStringRequestContext(mContext, Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final Gson gson = new Gson();
                            Type listType = new TypeToken<List<Banner>>() {
                            }.getType();
                            // An empty array yields an empty list that is still stored; a body
                            // that is not a JSON array makes Gson throw, and the catch reports the
                            // exception text.
                            ArrayList<Banner> records = gson.fromJson(response.toString(), listType);
                            // Storage happens before the listener check, so banners are saved even
                            // when no listener is given.
                            ORMBanner.getInstance(mContext).insertBannerList(records, eventId);

                            // Code 27 goes with the list on success; exceptions are printed and,
                            // when a listener exists, reported with their text.
                            if (responseListener != null)
                                responseListener.onResponse(records, 27);
                        } catch (Exception ex) {
                            System.out.println(ex.toString());
                            if (responseListener != null) {
                                responseListener.onError(ex.toString());
                            }

                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Nothing is stored on a network error; the VolleyError text goes to the
                        // listener only when one exists.
                        if (responseListener != null) {
                            responseListener.onError(error.toString());
                        }


                    }
                }) {

        };
    }
}
