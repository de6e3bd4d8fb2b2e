/*
 * Builds GET requests for an event's speakers and for the links between speakers and sessions.
 * Each builder returns an unqueued Volley request whose success listener parses the JSON array
 * with Gson, saves the rows through a DatabaseHandler and reports the list with code 1; parse and
 * network failures go to onError. getRequest and getShortRequest call the same speakers path and
 * differ in the JSON object they pass and in the flag given to insertPonentsList. The two session
 * methods fetch the sessions of one speaker or the speakers of one session and store them keyed by
 * both ids.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.SessionPonent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PonentsService extends BaseService{



    /**
     * Speaker list for eventId. Paging, search, type, event and language values go into a JSON
     * object handed to the request, while the path itself uses only eventId. The listener is
     * called without null checks, so it must be non-null.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener,final int offset,final int limit,final String search,final String tagsIds,final String controller,final String eventId,final boolean isfirst){

        CustomJsonArrayRequestContext cutomRequest;
        String url = null;

        JSONObject mObject = new JSONObject();

        // Any exception here is ignored, which leaves the object with whatever keys were added
        // before it.
        try {
            mObject.put("limit",limit);
            mObject.put("offset",offset);
            mObject.put("type",controller);
            mObject.put("id",search);
            mObject.put("event_id",eventId);
            // The language is obtained through the inherited getLanguage for this event.
            mObject.put("languaje",getLanguage(mContext,eventId));
        }catch (Exception e){}

        // String.format inserts eventId as text, so a null id appears as "null" in the path.
        url = String.format("https://apm.jalnono.com/api/v1/events/%s/speakers",eventId);
        HashMap<String,String> mParams = new HashMap<>();
        // type=speaker is attached through setParams after construction, together with the
        // priority.
        mParams.put("type","speaker");

        cutomRequest = new CustomJsonArrayRequestContext(mContext, Request.Method.GET,url, mObject, responseListener,new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray requestResponse) {
                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type listType = new TypeToken<ArrayList<Ponent>>(){}.getType();

                    ArrayList<Ponent> ponents  = gson.fromJson(requestResponse.toString(), listType);

                    DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
                    // The caller's isfirst flag and the event id are passed unchanged to
                    // insertPonentsList.
                    mDatabaseHandler.insertPonentsList(ponents,isfirst,eventId);
                    responseListener.onResponse(ponents,1);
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
        cutomRequest.setPriority(Request.Priority.HIGH);
        cutomRequest.setParams(mParams);
        return cutomRequest;
    }



    /**
     * Calls the same speakers path with no JSON object and no paging values. It always passes true
     * to insertPonentsList, and it checks the listener for null, so a null listener is allowed
     * here.
     */
    public static CustomJsonArrayRequestContext getShortRequest(final Context mContext, final VolleyResponseListener responseListener,final String search,final String tagsIds,final String controller,final String eventId, boolean isFirst){

        CustomJsonArrayRequestContext cutomRequest;

        final String url = String.format("https://apm.jalnono.com/api/v1/events/%s/speakers",eventId);

        HashMap<String,String> mParams = new HashMap<>();
        mParams.put("type","speaker");

        cutomRequest = new CustomJsonArrayRequestContext(mContext, Request.Method.GET,url, null, responseListener,new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray requestResponse) {
                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type listType = new TypeToken<ArrayList<Ponent>>(){}.getType();

                    ArrayList<Ponent> ponents  = gson.fromJson(requestResponse.toString(), listType);

                    DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
                    mDatabaseHandler.insertPonentsList(ponents, true,eventId);
                    if(responseListener!=null)
                        responseListener.onResponse(ponents, 1);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    if(responseListener!=null)
                        responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(responseListener!=null)
                    responseListener.onError(error.toString());

            }
        });
        cutomRequest.setParams(mParams);
        cutomRequest.setPriority(Request.Priority.HIGH);
        return cutomRequest;
    }

    /**
     * Sessions of one speaker in one event, stored through insertPonentsSessionList under both
     * ids. The listener is used without null checks and must be non-null.
     */
    public static CustomJsonArrayRequestContext getSessionOfPonentsRequest(final Context mContext, final VolleyResponseListener responseListener,final String eventId,final String speakerid){

        CustomJsonArrayRequestContext cutomRequest;
        final String url = String.format("https://apm.jalnono.com/api/v1/events/%s/speakers/%s/sessions",eventId,speakerid);

        cutomRequest = new CustomJsonArrayRequestContext(mContext, Request.Method.GET,url, null, responseListener,new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray requestResponse) {
                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type listType = new TypeToken<ArrayList<SessionPonent>>(){}.getType();

                    ArrayList<SessionPonent> sessions  = gson.fromJson(requestResponse.toString(), listType);

                    DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
                    mDatabaseHandler.insertPonentsSessionList(sessions,eventId,speakerid);
                    responseListener.onResponse(sessions,1);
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

        cutomRequest.setPriority(Request.Priority.HIGH);

        return cutomRequest;
    }


    /**
     * Speakers of one session, stored through insertPonentsSessionsList under the event and
     * session ids. The DatabaseHandler is created once here and captured by the listener, instead
     * of being created inside onResponse.
     */
    public static CustomJsonArrayRequestContext getPonentsOfSession(final Context mContext, final VolleyResponseListener responseListener,final String eventId,final String mSessionId){
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);

        CustomJsonArrayRequestContext customRequest;
        final String url1 = String.format("https://apm.jalnono.com/api/v1/events/%s/sessions/%s/speakers",eventId,mSessionId);


        customRequest = new CustomJsonArrayRequestContext(mContext, Request.Method.GET,url1, null, responseListener,new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray requestResponse) {

                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type listType = new TypeToken<ArrayList<Ponent>>(){}.getType();

                    ArrayList<Ponent> ponents  = gson.fromJson(requestResponse.toString(), listType);

                    mDatabaseHandler.insertPonentsSessionsList(ponents,eventId,mSessionId);
                    responseListener.onResponse(ponents,1);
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
        customRequest.setPriority(Request.Priority.HIGH);

        return customRequest;
    }


}
