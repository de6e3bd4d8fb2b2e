/*
 * Builds requests for an event's sponsors and its sponsor categories, each with a getter gated by
 * ORMCache. The sponsor request is a string request whose getHeaders adds a form content type, a
 * bearer token from ORMToken and a signature read from Preferences under "aut". Its success path
 * parses a Sponsor list, stores it through DatabaseHandler, stamps "C_SPON" and reports code 2.
 * The category request is a JSON array request stored through ORMsponsors, stamped "C_SPON_CAT"
 * and reported with code 36. Every callback checks the listener for null, so these requests can
 * also be queued only to fill the local database.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMsponsors;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SponsorService extends BaseService{

	public static CustomStringRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {
		// Created when the request is built and captured by the success callback, which uses it
		// for the insert once the answer arrives.
		DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
		final String url =  String.format("https://api.conference.example/api/v1/events/%s/sponsors",eventId);
		return new CustomStringRequestContext(mContext, Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String response) {
						try {
							ArrayList<Sponsor> sponsorList;
							Gson gson = new Gson();
							Type type = new TypeToken<List<Sponsor>>() {}.getType();
							sponsorList = gson.fromJson(response.toString(), type);
							// The insert precedes the stamp, so a failed insert leaves "C_SPON"
							// unstamped and getCachedSponsorRequest will fetch again.
							mDatabaseHandler.insertSponsorList(sponsorList,eventId);
							ORMCache.getInstance(mContext).inserTimestampActual("C_SPON", eventId);

							// A null listener is allowed; the data is still stored and stamped.
							if(responseListener!=null)
							responseListener.onResponse(sponsorList, 2);
						} catch (Exception e) {
							System.out.println(e.toString());
							if(responseListener!=null)
							responseListener.onError(e.toString());
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						if(responseListener!=null)
						responseListener.onError(error.toString());
					}
				}){
			// Volley asks for headers while sending the request, so the token and the signature
			// are read at send time rather than when the request is built.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();

				params.put("Content-Type", "application/x-www-form-urlencoded");

				// The "aut" preference is sent unchanged as the signature header value.
				String signature = Preferences.getString("aut", "", mContext);

				params.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
				params.put("signature", signature);

				return params;
			}
		};
	}


	/**
	 * Returns null when "C_SPON" for this event is still current; the timestamp is written once
	 * an answer is stored.
	 */
	public static CustomStringRequestContext getCachedSponsorRequest(final Context mContext, final VolleyResponseListener responseListener,final String eventId) {
		// Stays null when "C_SPON" is current, so callers must check for null before queuing.
		CustomStringRequestContext jsonReq = null;
		if (ORMCache.getInstance(mContext).doRefreshTable("C_SPON", eventId)) {
			jsonReq = getRequest( mContext, responseListener,eventId);
		}
		return jsonReq;
	}



//////CATEGORIES SP #######################

	public static CustomJsonArrayRequestContext getCachedSponsorCategoriesRequest(final Context mContext, final VolleyResponseListener responseListener,final String eventId) {
		CustomJsonArrayRequestContext jsonReq = null;
		// Same gating as the sponsor list, but under the separate key "C_SPON_CAT", so the two
		// refresh on their own schedules.
		if (ORMCache.getInstance(mContext).doRefreshTable("C_SPON_CAT", eventId)) {
			jsonReq = getSponsorCategoriesRequest( mContext, responseListener,eventId);
		}
		return jsonReq;
	}

	public static CustomJsonArrayRequestContext getSponsorCategoriesRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {
		// An empty JSON object is passed as the body argument.
		JSONObject jsonObject = new JSONObject();
		final String url = String.format("https://api.conference.example/api/v1/events/%s/sponsors_categories",eventId);

		CustomJsonArrayRequestContext jsonReq = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, url, jsonObject,responseListener,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(final JSONArray response) {
						try {
							ArrayList<SponsorCategory> sponsorCatList;
							Gson gson = new Gson();
							Type type = new TypeToken<List<SponsorCategory>>() {}.getType();
							sponsorCatList = gson.fromJson(response.toString(), type);

							// Categories are stored through ORMsponsors rather than
							// DatabaseHandler. "C_SPON_CAT" is stamped only after that insert
							// succeeds.
							ORMsponsors.getInstance(mContext).insertSponsorCatList(sponsorCatList, eventId);
							ORMCache.getInstance(mContext).inserTimestampActual("C_SPON_CAT", eventId);

							if(responseListener!=null) {
								responseListener.onResponse(sponsorCatList, 36);
							}

						} catch (Exception e) {
							System.out.println(e.toString());
							if(responseListener!=null)
							responseListener.onError(e.toString());
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						if(responseListener!=null)
						responseListener.onError(error.toString());
					}
				}
		);
		// Only the category request is raised to HIGH priority; the sponsor string request keeps
		// Volley's default.
		jsonReq.setPriority(Request.Priority.HIGH);
		return jsonReq;
	}

}
