/*
 * Fetches the files attached to one resource of an event, choosing the endpoint from resourceType.
 * It stores them with ORMMedia together with the resource id, type and event id, and reports the
 * parsed list under request code 25. Parsing, storage and network failures all go to onError.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMMedia;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Files;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FilesService extends BaseService {

    /**
     * resourceType picks the path: 0 sponsors, 1 speakers, 2 sessions and 3 the exhibitor path.
     * Any other value leaves url as the empty string.
     */
    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener responseListener ,final String mEventId , final String resourceId , final int resourceType) {
        String url = "";
        if (resourceType == 0) { //SPONSOR
            url = String.format("https://apm.service.example/api/v1/events/%s/sponsors/%s/files",mEventId,resourceId);
        }else  if (resourceType == 1) { //SPEAKER
            url = String.format("https://apm.service.example/api/v1/events/%s/speakers/%s/files",mEventId,resourceId);
        }else  if (resourceType == 2) { //SESSION
            url = String.format("https://apm.service.example/api/v1/events/%s/sessions/%s/files",mEventId,resourceId);
        }else  if (resourceType == 3) { //EXHIBITOR
            url = String.format("https://apm.service.example/api/v1/events/%s/exhobitor/%s/files",mEventId,resourceId);
        }


        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    final Type listType = new TypeToken<List<Files>>() {}.getType();
                    final ArrayList<Files> mediaList = gson.fromJson(response.toString(),listType);
                    // The resourceType that chose the URL is also passed to storage, along with
                    // the resource and event ids. Storing happens before the listener is answered.
                    ORMMedia.getInstance(context).insertMediaList(mediaList,resourceId,resourceType,mEventId);
                    responseListener.onResponse(mediaList, 25);
                } catch (Exception e) {
                    responseListener.onError(e.toString());
                }
            }
        };

        // The listener is used without a null check, here and in the success path, so callers must
        // pass one.
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        };

        CustomStringRequestContext request = new CustomStringRequestContext(context ,Request.Method.GET, url, response, error);
        return request;
    }
}
