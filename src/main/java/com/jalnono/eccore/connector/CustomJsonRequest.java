/*
 * A JSON object request whose reply Volley parses as a JSON object. It adds a settable priority,
 * and params that RequestExtras.url puts into the address of a GET.
 */
package com.jalnono.eccore.connector;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON object request whose params travel in the query of a GET.
 */
public class CustomJsonRequest extends JsonObjectRequest {

    private Map<String, String> mParams = new HashMap<>();
    private Priority mPriority = Priority.NORMAL;

    public CustomJsonRequest(int method, String url, JSONObject jsonRequest, VolleyResponseListener responseListener,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // JsonObjectRequest takes the body object directly; null sends no body.
        super(method, url, jsonRequest, listener, errorListener);
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public String getUrl() {
        // Params only take effect for a GET; any other method goes out with the URL as given, and
        // the JSON body is the only payload.
        return RequestExtras.url(getMethod(), super.getUrl(), mParams);
    }
}
