/*
 * Adds the app's headers from RequestExtras.headers to a CustomJsonArrayRequest; URL, params,
 * priority and parsing are inherited unchanged.
 */
package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * A request with a JSON object body answered by a JSON array, carrying the app's headers.
 */
public class CustomJsonArrayRequestContext extends CustomJsonArrayRequest {

    /**
     * Read only when Volley asks for headers as it sends the request, so the token and user come
     * from what is stored at that moment.
     */
    private final Context mContext;

    public CustomJsonArrayRequestContext(Context context, int method, String url, JSONObject jsonRequest, VolleyResponseListener responseListener,
                                         Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, responseListener, listener, errorListener);
        mContext = context;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestExtras.headers(mContext);
    }
}
