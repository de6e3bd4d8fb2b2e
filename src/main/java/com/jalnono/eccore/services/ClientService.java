/*
 * Fetches the app's client configuration and stores it through ORMConfig together with the current
 * user. It then writes the privacy, multi-event and category flags to the given SharedPreferences
 * and answers the listener with the Client under request code 4. When the client has at most two
 * events and the first one is not in ORMevents yet, it first queues an EventsService request for
 * that event. Parsing failures, storage failures and network errors go to the listener's onError
 * instead.
 */
package com.jalnono.eccore.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Client;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ClientService extends BaseService {

    /**
     * Returns a high-priority GET that the caller must add to a request queue. Nothing is stored
     * until the answer arrives.
     */
    public static CustomJsonRequestContext getNewRequest( final SharedPreferences sharedPref,final Context mContext, final VolleyResponseListener responseListener) {

        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    final   Client client = new Gson().fromJson(String.valueOf(response),Client.class);
                    ORMConfig.getInstance(mContext).setUpApp(client, ORMUser.getInstance(mContext).getUser());
                    // Only more than two entries counts as multi-event. With three events this is
                    // true; one or two events take the single-event path below.
                    Boolean hasMultipleEvents = client.getEventsConfig().size() > 2;
                    SharedPreferences.Editor editor = sharedPref.edit();

                    editor.putBoolean("ISPRIVATE", client.isPrivateApp());
                    editor.putBoolean("ismultievent", hasMultipleEvents);
                    editor.putBoolean("hasCategories", client.isHasCategories());
                    // An empty events list throws here. The catch turns that into onError, and
                    // because commit has not run yet, none of the flags above are saved.
                    final String eventId = client.getEventsConfig().get(0).getEventId();

                    // With exactly two events, an isprivate string of "true" on the first event
                    // forces ISPRIVATE on even when the client itself is not private. Any other
                    // value keeps the client's flag.
                    if (client.getEventsConfig().size() == 2){
                        if (client.getEventsConfig().get(0).getIsprivate().equals("true")) {
                            editor.putBoolean("ISPRIVATE",true);
                        }
                    }
                    // commit writes synchronously, so the flags are already saved when the
                    // listener is called below.
                    editor.commit();

                    // A single event that is not stored yet is fetched before answering
                    if(hasMultipleEvents || ORMevents.getInstance(mContext).getEventById(eventId) != null) {
                        responseListener.onResponse(client, 4);
                    }else {
                        VolleyConnector.getInstance(mContext).getRequestQueue().add(EventsService.getEventListByIdRequest(mContext, new VolleyResponseListener() {
                            @Override
                            public void onError(String message) {
                                responseListener.onError(message);
                            }

                            @Override
                            public void onResponse(Object response, int requestCode) {
                                responseListener.onResponse(client, 4);
                            }
                        }, client.getEventsConfig().get(0).getEventId()));
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                responseListener.onError(error.toString());
            }
        };

        CustomJsonRequestContext request = new CustomJsonRequestContext( mContext ,Request.Method.GET,"https://apm.service.example/api/v1/apps/69",null,responseListener,response,error);
        request.setPriority(Request.Priority.HIGH);
        return request;
    }
}
