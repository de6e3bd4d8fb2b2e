/*
 * Builds a Volley GET request for an event's room list, optionally gated by a cache check.
 * getCachedRequest asks ORMCache whether the "C_ROOMS" entry for the event needs refreshing and
 * only then delegates to getRequest. When the answer arrives, the array is parsed with Gson into
 * Room objects, saved through DatabaseHandler and stamped under "C_ROOMS", and the list then goes
 * to the listener with code 12. Parse or storage failures and network errors all reach the
 * listener's onError as a string.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Room;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomService extends BaseService {

    public static CustomJsonArrayRequestContext getCachedRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {
        // Stays null when ORMCache reports the rooms as current, so callers must check for null
        // before adding the result to a request queue.
        CustomJsonArrayRequestContext jsonReq = null;
        if (ORMCache.getInstance(mContext).doRefreshTable("C_ROOMS", eventId)) {
            // The timestamp is written once the answer is stored, not when the request is built.
            jsonReq = getRequest(mContext, responseListener, eventId);
        }
        return jsonReq;
    }
   
    
    public static CustomJsonArrayRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {
    	// An empty JSON object is passed as the body argument; no fields are added for the rooms
    	// request.
    	JSONObject jsonObject = new JSONObject();
    	
        final String url = "https://api.conference.example/api/v1/events/"+eventId+"/rooms";
        CustomJsonArrayRequestContext jsonReq = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, url, jsonObject, responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray response) {
                        try {
                            ArrayList<Room> roomList;
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Room>>() {
                            }.getType();
                            // The TypeToken keeps the List<Room> element type that erasure would
                            // lose, and Gson builds an ArrayList for a List type, so the
                            // assignment holds.
                            roomList = gson.fromJson(response.toString(), type);
                            // The insert runs before the timestamp, so if it throws, the catch
                            // runs and "C_ROOMS" stays unstamped, and the next getCachedRequest
                            // call fetches again.
                            new DatabaseHandler(mContext).insertRoomsList(roomList,eventId);
                            ORMCache.getInstance(mContext).inserTimestampActual("C_ROOMS", eventId);

                            // The listener hears of success only after both the store and the
                            // stamp have succeeded.
                            responseListener.onResponse(roomList, 12);
                        } catch (Exception e) {
                            System.out.println(e.toString());
                            responseListener.onError(e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        responseListener.onError(error.toString());
                    }
                });
        // HIGH priority lets Volley dispatch this request ahead of queued requests with normal
        // priority.
        jsonReq.setPriority(Request.Priority.HIGH);
        return jsonReq;
    }

}
