/*
 * Keeps one request queue for the app and passes every request's address through the "backend_url"
 * preference. getInstance ties the single instance to the application context, getRequestQueue
 * builds the queue on first use, and addToRequestQueue hands requests to it.
 */
package com.jalnono.eccore.connector;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.jalnono.eccore.utilities.Preferences;

/**
 * The app's one Volley queue. When the preference "backend_url" holds an address (for example
 * http://127.0.0.1:8080), every request goes there with its path and query kept; unset, the URLs
 * go out as written.
 */
public class VolleyConnector {

    private static VolleyConnector mInstance;
    private final Context mContext;
    private RequestQueue mRequestQueue;

    private VolleyConnector(Context context) {
        mContext = context;
    }

    /**
     * synchronized so two threads cannot create two instances at once.
     */
    public static synchronized VolleyConnector getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance, and with it the queue, which is
        // built anew on next use.
        if (mInstance == null || mInstance.mContext != appContext) {
            mInstance = new VolleyConnector(appContext);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String backend = Preferences.getString("backend_url", "", mContext);
                    // The preference is read for every request, so changing it redirects the next
                    // request without rebuilding the queue; the pattern swaps only the part before
                    // the first "/" or "?" after the scheme.
                    return backend.equals("") ? originalUrl : originalUrl.replaceFirst("^[a-zA-Z]+://[^/?]+", backend);
                }
            }));
        }
        return mRequestQueue;
    }

    /**
     * A null request (a builder that decided nothing is to be sent) is ignored.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        if (request != null) {
            getRequestQueue().add(request);
        }
    }
}
