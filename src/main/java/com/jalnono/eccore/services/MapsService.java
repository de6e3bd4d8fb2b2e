/*
 * Builds a high-priority Volley GET for an event's maps and returns it for the caller to enqueue.
 * The JSON array reply is parsed with Gson into Maps objects, saved through ORMmaps and passed to
 * the listener with tag 8. Parse, storage and network failures go to onError.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.ORMmaps;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapsService {


    /**
     * responseListener must not be null, because both callbacks call it without a check.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context context,
                                                           final VolleyResponseListener responseListener,
                                                           final String eventId){


        JSONObject jsonObject = new JSONObject();


        String url = String.format("https://apm.service.example/api/v1/events/%s/maps", eventId);

        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(context,
                Request.Method.GET, url, jsonObject,
                responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson gson = new Gson();
                    // The TypeToken subclass keeps the List<Maps> element type, so Gson builds
                    // Maps objects rather than generic maps.
                    Type listType = new TypeToken<List<Maps>>() {}.getType();
                    ArrayList<Maps> mapsList = gson.fromJson(response.toString(), listType);

                    // Only the list is passed, so the maps are stored without the eventId used in
                    // the URL.
                    ORMmaps.getInstance(context).insertMapsList(mapsList);

                    responseListener.onResponse(mapsList, 8);


                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        });

        request.setPriority(Request.Priority.HIGH);


        return request;

    }

}
