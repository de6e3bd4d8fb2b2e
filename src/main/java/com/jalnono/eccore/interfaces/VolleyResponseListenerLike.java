/*
 * Callback for like requests; resourceId lets one listener match each answer to the item that was
 * liked.
 */
package com.jalnono.eccore.interfaces;

/**
 * Answer of a like request: the parsed object, the operation type and the liked item's id.
 */
public interface VolleyResponseListenerLike {
    void onResponse(Object response, int requestCode, String resourceId);

    void onError(String message);
}
