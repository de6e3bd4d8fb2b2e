/*
 * Builds a Volley GET request for an event's streams, with a getter that only builds it when
 * ORMCache says "C_STREAMS" for that event needs refreshing. When the answer arrives, the array is
 * parsed with Gson into Stream objects, stored through DatabaseHandler and stamped, and the list
 * then goes to the listener with code 15. Exceptions and Volley errors both go to onError as
 * strings.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamService extends BaseService {

	public static CustomJsonArrayRequestContext getCachedRequest(final Context mContext, final VolleyResponseListener responseListener,final String eventId) {
		// Stays null while the streams are current, and callers must check for null before queuing
		// it.
		CustomJsonArrayRequestContext jsonReq = null;
		if (ORMCache.getInstance(mContext).doRefreshTable("C_STREAMS", eventId)) {
			// The timestamp is recorded once the answer is stored, not when the request is built.
			jsonReq = getRequest( mContext, responseListener,eventId);

		}
		return jsonReq;
	}

	public static CustomJsonArrayRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {
		// An empty JSON object is passed as the body argument.
		JSONObject jsonObject = new JSONObject();
		final String url = "https://api.conference.example/api/v1/events/"+eventId+"/streams";

		CustomJsonArrayRequestContext jsonReq = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, url, jsonObject,responseListener,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(final JSONArray response) {
						try {
							ArrayList<Stream> streamsList;
							Gson gson = new Gson();
							Type type = new TypeToken<List<Stream>>() {}.getType();
							// The TypeToken keeps the List<Stream> element type for Gson, which
							// builds an ArrayList for it.
							streamsList = gson.fromJson(response.toString(), type);

							// The insert runs before the stamp, so a failed insert skips the stamp
							// and the next cached call fetches again.
							new DatabaseHandler(mContext).insertStreamList(streamsList,eventId);
							ORMCache.getInstance(mContext).inserTimestampActual("C_STREAMS", eventId);

							// The listener is called without a null check, so callers must pass
							// one.
							responseListener.onResponse(streamsList, 15);
						} catch (Exception e) {
							System.out.println(e.toString());
							responseListener.onError(e.toString());
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						responseListener.onError(error.toString());
					}
				}
		);
		// HIGH priority lets Volley dispatch this ahead of requests with normal priority.
		jsonReq.setPriority(Request.Priority.HIGH);
		return jsonReq;
	}
}
