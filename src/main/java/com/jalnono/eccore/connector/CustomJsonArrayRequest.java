/*
 * Sends a JSON object and parses the reply as a JSON array. It adds a settable priority, and
 * params that RequestExtras.url puts into the address of a GET. The body is fixed at construction;
 * params and priority can be set afterwards, but only before Volley reads them when the request is
 * queued and sent.
 */
package com.jalnono.eccore.connector;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.jalnono.eccore.interfaces.VolleyResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A request with a JSON object body answered by a JSON array; params travel in the query of a
 * GET.
 */
public class CustomJsonArrayRequest extends JsonRequest<JSONArray> {

    private Map<String, String> mParams = new HashMap<>();
    /**
     * Volley's queue uses this to order waiting requests; it stays NORMAL unless setPriority is
     * called before the request is added.
     */
    private Priority mPriority = Priority.NORMAL;

    public CustomJsonArrayRequest(int method, String url, JSONObject jsonRequest, VolleyResponseListener responseListener,
                                  Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A null JSON body means the request sends no body at all.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    /**
     * The map is kept by reference; a null map leaves the URL unchanged, which RequestExtras.url
     * allows.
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
    public String getUrl() {
        // Volley calls getUrl both to send the request and to build its cache key, so GET params
        // also tell cached replies apart.
        return RequestExtras.url(getMethod(), super.getUrl(), mParams);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to PROTOCOL_CHARSET
            // when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A reply that is not a JSON array, such as an object, reaches the error listener as a
            // ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
