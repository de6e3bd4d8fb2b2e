/*
 * Builds a GET request for an event's sessions and attaches the stored user's id and token to the
 * body when a user is available. The successful answer is parsed with Gson into Session objects,
 * saved through DatabaseHandler.insertSessionList and passed to the listener with code 13.
 * Failures in parsing or storing, and network errors, reach onError as strings. getCachedRequest
 * does no freshness check. It always builds the request and records the "C_SESSIONS" timestamp at
 * once.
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
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionsService extends BaseService{

	public static CustomJsonArrayRequestContext getCachedRequest(final Context mContext, final VolleyResponseListener responseListener,final String eventId) {
		// No doRefreshTable check is made, so this never returns null.
		CustomJsonArrayRequestContext jsonReq = getRequest( mContext, responseListener,eventId);
		// The timestamp is recorded when the request is built, before any answer. It is therefore
		// recorded even if the request is never queued or later fails.
		ORMCache.getInstance(mContext).inserTimestampActual("C_SESSIONS", eventId);
		return jsonReq;
	}

//GET
	public static CustomJsonArrayRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {
		JSONObject jsonObject = new JSONObject();

		final String url = "https://api.conference.example/api/v1/events/"+eventId+"/sessions";
		// When no user is stored, the getId call below throws inside the try, the catch swallows
		// it, and the request goes out with an empty body object.
		User mUser = ORMUser.getInstance(mContext).getUser();

		try {
			jsonObject.put("user_id",mUser.getId());
			jsonObject.put("user_token",mUser.getUser_token());
		}
		catch (Exception e){
			//mUser is null
		}

		CustomJsonArrayRequestContext jsonReq = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, url, jsonObject, responseListener,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(final JSONArray response) {
						try {
							ArrayList<Session> sessionList;
							Gson gson = new Gson();
							Type type = new TypeToken<List<Session>>() {
							}.getType();
							sessionList = gson.fromJson(response.toString(), type);
							// Sessions are stored here without a cache timestamp; "C_SESSIONS" is
							// stamped only by getCachedRequest.
							new DatabaseHandler(mContext).insertSessionList(sessionList, eventId);
							responseListener.onResponse(sessionList, 13);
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
				});
		jsonReq.setPriority(Request.Priority.HIGH);
		return jsonReq;
	}

}
