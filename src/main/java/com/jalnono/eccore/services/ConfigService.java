/*
 * Builds a high-priority GET that parses its JSON object into a ConfigApp with Gson and hands it
 * to the listener under request code 5. InitDataService uses the same code. Parse failures and
 * network errors both reach onError as the exception's text.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomJsonRequest;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ConfigApp;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ConfigService {


    /**
     * The caller queues the returned request; parsing happens only when the response callback
     * runs.
     */
    public static CustomJsonRequest getRequest( final Context mContext, final VolleyResponseListener responseListener) {

        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    final ConfigApp configApp = new Gson().fromJson(String.valueOf(response.toString()), ConfigApp.class);

                    // Gson ignores unknown fields and leaves missing ones at their defaults, so
                    // only malformed JSON or type mismatches reach the catch.
                    responseListener.onResponse(configApp, 5);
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

        CustomJsonRequest request = new CustomJsonRequest(Request.Method.GET,"https://www.json-generator.com/api/json/get/bHDCBHXwUi?indent=2",null,responseListener,response,error);
        request.setPriority(Request.Priority.HIGH);
        return request;
    }
}
