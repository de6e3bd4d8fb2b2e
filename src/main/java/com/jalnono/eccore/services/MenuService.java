/*
 * Decides when an event's menu must be fetched, and builds the Volley GET that fetches it. The
 * cached variants return a request only when no menu is stored for the event or the cache table
 * says the C_MENU entry is due. In the second case they also record a new timestamp, and otherwise
 * they return null. The refresh variant builds a request whenever the event config has a menu URL.
 * On success the parsed Menu is stored for the event and current user, the TabService request is
 * queued if one is returned, and the listener gets the menu with tag 9.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MenuService extends BaseService {

    /**
     * Passes the caller's menuUrl to getRequest; the caller must enqueue the result only when it
     * is non-null.
     */
    public static CustomStringRequestContext getCachedRequest(Context mContext, VolleyResponseListener responseListener, String menuUrl, String eventId) {

        CustomStringRequestContext request = null;

        // A null or empty stored menu triggers a fetch without touching the cache timestamp.
        if (ORMMenu.getInstance(mContext).getMenu(eventId) == null || ORMMenu.getInstance(mContext).getMenu(eventId).equals("")) {
            request = getRequest(mContext, responseListener,menuUrl, eventId);

        } else if ((request == null || request.equals("")) && ORMCache.getInstance(mContext).doRefreshTable("C_MENU", eventId)) {
            request = getRequest(mContext, responseListener,menuUrl, eventId);
            // The timestamp is written when the request is built, before the request has been sent
            // or has succeeded.
            ORMCache.getInstance(mContext).inserTimestampActual("C_MENU", eventId);

        }

        return request;
    }

    /**
     * Makes the same decision as above, but takes the menu URL from the event's stored config;
     * with no config it returns null even when no menu is stored.
     */
    public static CustomStringRequestContext getCachedRequest(Context mContext, VolleyResponseListener responseListener, String eventId) {

        CustomStringRequestContext request = null;

        EventConfig eventConfig = ORMConfig.getInstance(mContext).getConfigFromEvent(eventId);

        if (eventConfig != null && (ORMMenu.getInstance(mContext).getMenu(eventId) == null || ORMMenu.getInstance(mContext).getMenu(eventId).equals(""))) {
            request = getRequest(mContext, responseListener, eventConfig.getMenuurl(), eventId);

        } else  if ((eventConfig != null && request == null) && ORMCache.getInstance(mContext).doRefreshTable("C_MENU", eventId)) {
            request = getRequest(mContext, responseListener, eventConfig.getMenuurl(), eventId);
            ORMCache.getInstance(mContext).inserTimestampActual("C_MENU", eventId);
        }

        return request;
    }

    public static CustomStringRequestContext getRefreshRequest(Context mContext, VolleyResponseListener responseListener, String eventId, EventConfig eventConfig) {

        CustomStringRequestContext request = null;

        // Both inner branches build the same request, so a fetch happens whenever the config has a
        // menu URL, and unlike the cached variants no timestamp is written.
        if (eventConfig != null && eventConfig.getMenuurl() != null) {

            if (ORMMenu.getInstance(mContext).getMenu(eventId) == null || ORMMenu.getInstance(mContext).getMenu(eventId).equals("")) {


                request = getRequest(mContext, responseListener,eventConfig.getMenuurl(), eventId);

            } else {
                request = getRequest(mContext, responseListener,eventConfig.getMenuurl(), eventId);
            }

        }

        return request;
    }

    /**
     * Builds the menu GET. Its headers carry the bearer token from ORMToken and the "aut"
     * signature, but no user token.
     */
    public static CustomStringRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener,
                                                        String menuUrl, final String eventId) {

        // For example, eventId "12" gives .../api/v1/apps/YOUR_APP_ID/menu/12.
        String url = String.format("https://apm.service.example/api/v1/apps/YOUR_APP_ID/menu/%s", eventId);


        CustomStringRequestContext request = new CustomStringRequestContext(mContext, Request.Method.GET, menuUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Gson gson = new Gson();

                    Type listType = new TypeToken<Menu>() {
                    }.getType();

                    Menu menuItems = gson.fromJson(response.toString(), listType);

                    // The current user is read when the response arrives, and it is stored along
                    // with the menu.
                    User user = ORMUser.getInstance(mContext).getUser();

                    ORMMenu.getInstance(mContext).insertMenu(menuItems, eventId, user);

                    // Chains the tab fetch after each successful menu save; that request is queued
                    // here directly, unlike this method's own result, which the caller enqueues.
                    CustomStringRequestContext cachedRequest = TabService.getCachedRequest(mContext, responseListener, eventId);
                    if (cachedRequest != null) {
                        VolleyConnector.getInstance(mContext).getRequestQueue().add(cachedRequest);
                    }


                    if (responseListener != null) {
                        responseListener.onResponse(menuItems, 9);

                    }


                } catch (Exception e) {
                    // A failure while parsing, storing or queuing the tab request reaches onError,
                    // and onResponse is skipped.
                    e.printStackTrace();
                    if (responseListener != null) {
                        responseListener.onError(e.toString());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (responseListener != null) {
                    responseListener.onError(error.toString());
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");

                String value = Preferences.getString("aut", "", mContext);

                params.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                params.put("signature", value);
                return params;
            }

            // The menu endpoint replaces the URL given to the constructor
            @Override
            public String getUrl() {
                return url;
            }

        };

        return request;
    }

}
