/*
 * Fetches the languages of one event and stores them with ORMLanguages under that event id. Parse,
 * storage and network failures reach the listener's onError when a listener is given.
 * getCachedRequest passes straight through to getLanguageRequest.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMLanguages;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Languages;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LanguagesService {

    /**
     * Unlike DaysService.getCachedRequest, no cache table is checked here. This never returns
     * null, and every call builds a new request.
     */
    public static CustomStringRequestContext getCachedRequest(final Context context, final VolleyResponseListener responseListener , final String mEventId){
        return getLanguageRequest(context, responseListener, mEventId);
    }

    public static CustomStringRequestContext getLanguageRequest(final Context context, final VolleyResponseListener responseListener , final String mEventId) {
        // The event id is placed into the path with %s, so a null id becomes the text "null".
        String url = String.format("https://apm.service.example/api/v1/events/%s/languages",mEventId);

        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    final Type listType = new TypeToken<List<Languages>>() {}.getType();
                    final ArrayList<Languages> languagesList = gson.fromJson(response.toString(),listType);
                    // Gson builds an ArrayList for the List type, so the list is stored as-is.
                    ORMLanguages.getInstance(context).insertLanguages(languagesList,mEventId);
                } catch (Exception e) {
                    // A null listener is allowed; in that case failures are dropped.
                    if (responseListener != null)responseListener.onError( e.toString());
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (responseListener != null)responseListener.onError(error.toString());
            }
        };

        // No parameters are attached, unlike the events-by-id request, and the caller must queue
        // the returned request.
        CustomStringRequestContext request = new CustomStringRequestContext( context ,Request.Method.GET, url, response, error);
        return request;
    }
}
