package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMCharGrupal;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ChatGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Responsible of managing all the Chat Module API requests
 */
public class ChatService extends BaseService {

    /**
     * Responsible of retrieving the list of chats.
     *
     * @param mContext            the application context
     * @param responseListener    the Volley response listener that would be used
     * @param eventId             the ID from the event
     * @param currentlyLoggedUser the attendee ID the chats are stored for.
     * @return the request object for API request, or null if the cached data need no refresh.
     */
    public static CustomStringRequestContext getCachedRequest(final Context mContext, final VolleyResponseListener responseListener, String eventId, String currentlyLoggedUser) {
        CustomStringRequestContext request = null;
        // The timestamp is written once the chats are stored, so a failed or never-queued request
        // leaves them due. A null return means the cached chats need no refresh.
        if (ORMCache.getInstance(mContext).doRefreshTable("C_GRUPALCHAT", eventId)) {
            request = getRequest(mContext, responseListener, eventId, currentlyLoggedUser);
        }
        return request;
    }

    /**
     * Parsed chat groups are stored for the given event and for currentlyLoggedUser. A null
     * responseListener still stores them and only skips the notification.
     */
    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener responseListener, final String eventId, final String currentlyLoggedUser) {
        String url = "https://api.conference-hub.example/api/v1/";
        return new CustomStringRequestContext(context, Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<ChatGroup>>() {
                            }.getType();
                            ArrayList<ChatGroup> records = gson.fromJson(response.toString(), listType);

                            ORMCharGrupal.getInstance(context).insertChatsGroupList(records, eventId, currentlyLoggedUser);
                            ORMCache.getInstance(context).inserTimestampActual("C_GRUPALCHAT", eventId);
                            // onResponse fires only for a non-null list, with code 35. A null
                            // parse result, as from an empty body, never reaches it.
                            if (responseListener != null && records != null)
                                responseListener.onResponse(records, 35);
                        } catch (Exception ex) {
                            if (responseListener != null) {
                                responseListener.onError(ex.toString());


                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (responseListener != null) {
                            responseListener.onError(error.toString());


                        }
                    }
                });
    }

}
