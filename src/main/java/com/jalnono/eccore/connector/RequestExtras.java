/*
 * Gives the connector requests two shared pieces: the query string appended to a GET, and the
 * header map that every request holding a context sends. Both are worked out when Volley asks for
 * them, not when the request is built.
 */
package com.jalnono.eccore.connector;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * What the connector requests share: the query string of a GET and the app's headers.
 */
class RequestExtras {

    /**
     * Params of a GET travel as its query string.
     */
    static String url(int method, String url, Map<String, String> params) {
        if (method != Request.Method.GET || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.appendQueryParameter(param.getKey(), param.getValue());
        }
        // Uri.Builder encodes keys and values. For example, "base/items" with {page=2} gives
        // "base/items?page=2", while a URL already holding "?" gets "&page=2". A HashMap's params
        // come out in no fixed order.
        return url + (url.contains("?") ? "&" : "?") + query.build().getEncodedQuery();
    }

    /**
     * The bearer token, the "aut" signature and the stored user's token.
     */
    static Map<String, String> headers(Context context) {
        Map<String, String> headers = new HashMap<>();
        // The token is read from ORMToken on every call, so a refreshed token is used by the next
        // request.
        headers.put("authorization", "Bearer " + ORMToken.getInstance(context).getToken());
        headers.put("signature", Preferences.getString("aut", "", context));
        User user = ORMUser.getInstance(context).getUser();
        // User-Token is sent only when a user is stored and has a token; otherwise the header is
        // absent rather than empty.
        if (user != null && user.getUser_token() != null) {
            headers.put("User-Token", user.getUser_token());
        }
        return headers;
    }
}
