/*
 * Callback for service requests; requestCode tells apart several requests that share one listener.
 */
package com.jalnono.eccore.interfaces;

/**
 * Answer of a service request: the parsed (and stored) result with the request code, or an error.
 */
public interface VolleyResponseListener {
    void onResponse(Object response, int requestCode);

    void onError(String message);
}
