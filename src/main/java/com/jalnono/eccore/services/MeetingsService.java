/*
 * Builds a high-priority Volley GET for the meetings a user has confirmed at an event, and sends a
 * fields parameter that lists attendance and user columns. The event's days are read from the
 * local database before the request is built. The array reply is parsed into Meeting objects and
 * stored through ORMSchedule together with those days, and then the list goes to the listener with
 * tag 30.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Meeting;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MeetingsService extends BaseService {

    /**
     * user must not be null, because its id is read directly, and responseListener must not be
     * null, because the callbacks use it without a check.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context mContext,
                                                           final VolleyResponseListener responseListener,
                                                           final String eventId,
                                                           final User user) {


        DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        // Read once here and captured by the response listener, so days added after the request is
        // built are not used when the meetings are stored.
        HashMap days = mDatabaseHandler.getHashDaysbyEventId(eventId);


        // For example, eventId "7" and user id "42" give
        // .../onetoone/event_user_confirmed_meetings/7/42.
        String url = String.format("https://apm.service.example/api/v1/onetoone/event_user_confirmed_meetings/%s/%s", eventId, user.getId());


        HashMap<String, String> params = new HashMap<>();
        // The value is one comma-separated string, handed to the request through setParams below.
        params.put("fields", "attendance.user_id,attendance.id,users.public_account");

        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(mContext,
                Request.Method.GET, url, null,
                responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Meeting>>() {
                    }.getType();
                    ArrayList<Meeting> meetingList = gson.fromJson(response.toString(), listType);


                    ORMSchedule.getInstance(mContext).insertMeetingList(meetingList, eventId, days);
                    responseListener.onResponse(meetingList, 30);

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
        request.setParams(params);
        request.setPriority(Request.Priority.HIGH);

        return request;

    }


}
