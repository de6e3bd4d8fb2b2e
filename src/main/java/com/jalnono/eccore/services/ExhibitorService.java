/*
 * Fetches one event's exhibitors from the event's speakers path with a type parameter of
 * exhibitor. It stores them with ORMExhibitor for that event and reports the parsed list under
 * request code 7. The listener may be null, and the data is still stored. Parse, storage and
 * network failures go to onError as text.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Exhibitor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ExhibitorService extends BaseService {

    public static CustomJsonArrayRequestContext getShortRequest(final Context mContext, final VolleyResponseListener responseListener , final String extra1 , final String extra2,final String extra3,final String mEventId , final boolean deserialize) {
        String url = String.format("https://apm.service.example/api/v1/events/%s/speakers",mEventId);
        HashMap<String,String> param  = new HashMap<>();
        // Exhibitors are requested from the speakers path, and this type parameter, attached below
        // with setParams, marks the query as one for exhibitors.
        param.put("type","exhibitor");
        Response.Listener<JSONArray> response = new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {
                    Gson gson = new Gson();
                    final Type listType = new TypeToken<List<Exhibitor>>() {}.getType();
                    final ArrayList<Exhibitor> exhibitorList = gson.fromJson(response.toString(),listType);
                    // The list is stored before the listener is called. A failing insert therefore
                    // reaches the catch, and the listener gets onError instead of the list.
                    ORMExhibitor.getInstance(mContext).insertExhibitorList(exhibitorList,true,mEventId);
                    if (responseListener != null) responseListener.onResponse(exhibitorList, 7);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    if (responseListener != null) responseListener.onError( e.toString());
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (responseListener != null) responseListener.onError(error.toString());
            }
        };
   		// The request is built with a null JSON body and high priority; the caller must queue it.
   		CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext( mContext ,Request.Method.GET, url, null, responseListener, response, error);
        request.setParams(param);
        request.setPriority(Request.Priority.HIGH);
        return request;
    }
}
