/*
 * Builds two requests for event data. One fetches the events whose ids are given, stores them with
 * ORMevents and reports the full stored event list. The other fetches event categories, stores
 * them and reports the parsed list. Both answer under request code 6, so a listener shared by both
 * cannot tell them apart by code. ClientService uses the first one to load a missing event before
 * it answers.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventCategory;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventsService  extends BaseService{

    /**
     * mEventIds goes unchanged into the id_where_in parameter, so the caller decides its format.
     */
    public static CustomStringRequestContext getEventListByIdRequest(final Context mContext, final VolleyResponseListener responseListener , String mEventIds){
        // String.format with no arguments returns the text unchanged.
        String url = String.format("https://apm.service.example/api/v1/events");
        HashMap<String,String> params = new HashMap<>();
        params.put("id_where_in",mEventIds);
        User user = ORMUser.getInstance(mContext).getUser();
        // Without a stored user, only id_where_in is sent; with one, the user's id and token are
        // added.
        if (user != null){
            params.put("user_id",user.getId());
            params.put("user_token",user.getUser_token());
        }

        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    final Type listType = new TypeToken<List<Event>>() {}.getType();
                    final ArrayList<Event> eventList = gson.fromJson(response.toString(),listType);
                    ORMevents.getInstance(mContext).insertEventsList(eventList);
                    // Reading back after the insert means the listener receives every stored
                    // event, including ones saved by earlier calls, not only those in this
                    // response.
                    ArrayList<Event> storedEvents = ORMevents.getInstance(mContext).getEventsList();
                    // A null listener is allowed: the events are still stored and the answer is
                    // dropped.
                    if (responseListener != null) responseListener.onResponse(storedEvents, 6);
                } catch (Exception e) {
                    if (responseListener != null) responseListener.onError(e.toString());
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (responseListener != null) responseListener.onError(error.toString());
            }
        };

   		CustomStringRequestContext request = new CustomStringRequestContext( mContext,Request.Method.GET, url, response, error);
        // The parameter map is handed to the request with setParams; the request class decides how
        // it is sent.
        request.setParams(params);
        return request;
    }

    public static CustomStringRequestContext getEventCategoryListRequest(final Context mContext, final VolleyResponseListener responseListener){
        String url = String.format("https://apm.service.example/api/v1/categories_events");
        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    final Type listType = new TypeToken<List<EventCategory>>() {}.getType();
                    final ArrayList<EventCategory> eventCategoryList = gson.fromJson(response.toString(),listType);
                    ORMevents.getInstance(mContext).insertCategoryEventsList(eventCategoryList);
                    // Unlike the events request, this handler and the error handler below call the
                    // listener without a null check, so this request needs a non-null listener.
                    responseListener.onResponse(eventCategoryList, 6);
                } catch (Exception e) {
                    responseListener.onError(e.toString());
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        };

        CustomStringRequestContext request = new CustomStringRequestContext( mContext,Request.Method.GET, url, response, error);
        return request;
    }
}
