/*
 * Adds the app's headers to a CustomJsonRequest; everything else is inherited.
 */
package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * A JSON object request that carries the app's headers.
 */
public class CustomJsonRequestContext extends CustomJsonRequest {

    private final Context mContext;

    public CustomJsonRequestContext(Context context, int method, String url, JSONObject jsonRequest, VolleyResponseListener responseListener,
                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, responseListener, listener, errorListener);
        mContext = context;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh header map is built on each call, so a changed token or user is picked up by
        // requests sent afterwards.
        return RequestExtras.headers(mContext);
    }
}
