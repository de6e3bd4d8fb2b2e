/*
 * Sends a request whose reply is kept as a string, carrying the app's headers, a settable priority
 * and params. One params map feeds both getUrl and getParams: for a GET it becomes the query
 * string, and for a POST Volley form-encodes it as the body.
 */
package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A StringRequest that carries the app's headers; params go in the query of a GET and in the form
 * of a POST.
 */
public class CustomStringRequestContext extends StringRequest {

    private final Context mContext;
    private Map<String, String> mParams = new HashMap<>();
    private Priority mPriority = Priority.NORMAL;

    public CustomStringRequestContext(Context context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mContext = context;
    }

    /**
     * Must be set before the request is queued; the URL and the body both read this map when
     * Volley sends the request.
     */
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
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley reads these for the body of a POST or PUT but not for a GET, so getUrl adds them
        // to a GET's address instead.
        return mParams;
    }

    @Override
    public String getUrl() {
        return RequestExtras.url(getMethod(), super.getUrl(), mParams);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestExtras.headers(mContext);
    }
}
