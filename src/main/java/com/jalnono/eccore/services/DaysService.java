/*
 * Downloads the day list of one event and saves it with DatabaseHandler under that event id. It
 * then stamps the C_DAYS cache entry and returns the list to the listener under request code 19.
 * getCachedRequest consults ORMCache so that the download is built only when the table is due,
 * while getRequest always builds it.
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
import com.jalnono.eccore.model.Days;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DaysService extends BaseService {

    /**
     * Returns null when the cache reports C_DAYS for this event as fresh, so callers must check
     * before queuing. The timestamp is written once an answer has been stored, so a failed or
     * unsent request leaves the days due.
     */
    public  static  CustomJsonArrayRequestContext getCachedRequest(Context mContext, final VolleyResponseListener responseListener , final String mEventId){
        CustomJsonArrayRequestContext request = null ;
        // doRefreshTable is asked per table name and event id, so each event's days are tracked on
        // their own.
        if (ORMCache.getInstance(mContext).doRefreshTable("C_DAYS", mEventId)){
            request = getRequest( mContext,  responseListener, mEventId);
        }
        return request;
    }

    public static CustomJsonArrayRequestContext getRequest( final Context mContext, final VolleyResponseListener responseListener , final String eventId) {
        // An empty JSON object is passed as the request body of this GET.
        JSONObject jsonRequest = new JSONObject();
        String url = "https://apm.service.example/api/v1/events/" + eventId + "/days";

        Response.Listener<JSONArray> response = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    Gson gson = new Gson();
                    final Type listType = new TypeToken<List<Days>>() {}.getType();
                    // Gson builds an ArrayList for a List type.
                    final ArrayList<Days> dayList = gson.fromJson(response.toString(),listType);
                    // A new DatabaseHandler is created on each answer. If the insert throws, the
                    // catch reports onError and neither the timestamp nor onResponse runs.
                    DatabaseHandler db = new DatabaseHandler(mContext);
                    db.insertDaysList(dayList,eventId);
                    ORMCache.getInstance(mContext).inserTimestampActual("C_DAYS", eventId);
                    // The listener gets the same parsed list that was stored, not a list read back
                    // from the database.
                    responseListener.onResponse(dayList, 19);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors go straight to the listener without being printed, unlike parse
                // failures.
                responseListener.onError(error.toString());
            }
        };

        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext( mContext ,Request.Method.GET,url,jsonRequest,responseListener,response,error);
        request.setPriority(Request.Priority.HIGH);
        return request;
    }
}
