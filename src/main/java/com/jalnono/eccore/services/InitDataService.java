/*
 * Builds a high-priority GET whose JSON object wraps the init data under a key. The value under
 * that key is parsed into Initdata with Gson and sent to the listener under request code 5.
 * Failures are printed and passed to onError.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomJsonRequest;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Initdata;
import com.google.gson.Gson;

import org.json.JSONObject;

public class InitDataService {


    public static CustomJsonRequest getRequest( final Context mContext, final VolleyResponseListener responseListener) {

        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only the first key from keys() is read. An empty object makes next() throw
                    // NoSuchElementException, which the catch reports as an error. With several
                    // keys, the one chosen follows the object's key iteration order.
                    String keyString = response.keys().next();
                    System.out.println(response.get(keyString));
                    // String.valueOf turns the value under that key back into JSON text so that
                    // Gson can parse it.
                    final Initdata initData = new Gson().fromJson(String.valueOf(response.get(keyString)),Initdata.class);

                    responseListener.onResponse(initData, 5);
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

        CustomJsonRequest request = new CustomJsonRequest(Request.Method.GET,"https://www.json-generator.com/api/json/get/bVoEAHtjuG?indent=2",null,responseListener,response,error);
        request.setPriority(Request.Priority.HIGH);
        return request;
    }
}
