/*
 * Builds four GET requests, each fetching a share URL for one attendee, session, speaker or
 * sponsor of an event. Each answer is parsed with Gson into a shareUrl. A Share record is then
 * saved through ORMShare, keyed by a kind prefix plus the id, and the URL string goes to the
 * listener with code 14. The four methods differ only in the path segment, the key prefix and the
 * kind string. Any exception while parsing, storing or reading the URL goes to onError, as do
 * Volley errors. None of these requests is gated by ORMCache, so every call reaches the network
 * once it is queued.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMShare;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Share;
import com.jalnono.eccore.model.shareUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShareService {
    /**
     * eventId and mAttendeeId fill the two %s slots of the path. String.format writes a null id as
     * the text "null".
     */
    public static CustomStringRequestContext getShareAttendeeRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId, final String mAttendeeId) {


        final String url = String.format("https://api.conference.example/api/v1/events/%s/attendees/%s/share_url",eventId,mAttendeeId);
        return new CustomStringRequestContext(mContext, Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {

                            Gson gson = new Gson();
                            Type type = new TypeToken<shareUrl>() {
                            }.getType();

                            // Gson returns null for an empty body, so the getUrl call below then
                            // throws, and the catch reports it through onError.
                            shareUrl mShareUrl = gson.fromJson(response.toString(), type);
                            // For mAttendeeId "42" the record is keyed "attendee_42" and carries
                            // the URL, the id "42" and the kind "attendee".
                            ORMShare.getInstance(mContext).updateShare(new Share("attendee_"+mAttendeeId,mShareUrl.getUrl(),mAttendeeId,"attendee"));

                            // The store comes before the callback, so a storage exception goes to
                            // onError and the listener never receives the URL.
                            responseListener.onResponse(mShareUrl.getUrl(), 14);

                        } catch (Exception e) {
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
    }

    /**
     * Same flow as the attendee method, with the sessions path segment and session ids.
     */
    public static CustomStringRequestContext getShareSessionRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId, final String mSessionId) {


        final String url = String.format("https://api.conference.example/api/v1/events/%s/sessions/%s/share_url",eventId,mSessionId);
        return new CustomStringRequestContext(mContext, Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {

                            Gson gson = new Gson();
                            Type type = new TypeToken<shareUrl>() {
                            }.getType();

                            // A null result here also falls through to onError via the getUrl
                            // call. Stored under "session_" plus the id with kind "session".
                            shareUrl mShareUrl = gson.fromJson(response.toString(), type);
                                ORMShare.getInstance(mContext).updateShare(new Share("session_"+mSessionId,mShareUrl.getUrl(),mSessionId,"session"));

                            // The same code 14 is used for every kind, so the listener cannot tell
                            // from the code which kind of share URL arrived.
                            responseListener.onResponse(mShareUrl.getUrl(), 14);

                        } catch (Exception e) {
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
    }


    /**
     * Same flow for a speaker; the id fills the speakers segment of the path.
     */
    public static CustomStringRequestContext getShareSpeakerRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId, final String mSpeakerId) {

        final String url = String.format("https://api.conference.example/api/v1/events/%s/speakers/%s/share_url",eventId,mSpeakerId);
        return new CustomStringRequestContext(mContext, Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {

                            Gson gson = new Gson();
                            Type type = new TypeToken<shareUrl>() {
                            }.getType();

                            shareUrl mShareUrl = gson.fromJson(response.toString(), type);
                                // For mSpeakerId "5" the key is "speaker_5" and the kind is
                                // "speaker".
                                ORMShare.getInstance(mContext).updateShare(new Share("speaker_"+mSpeakerId,mShareUrl.getUrl(),mSpeakerId,"speaker"));
                            responseListener.onResponse(mShareUrl.getUrl(), 14);

                        } catch (Exception e) {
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
    }

    /**
     * Same flow for a sponsor, using the sponsors path segment.
     */
    public static CustomStringRequestContext getShareSponsorRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId, final String mSponsorId) {


        final String url = String.format("https://api.conference.example/api/v1/events/%s/sponsors/%s/share_url",eventId,mSponsorId);
        return new CustomStringRequestContext(mContext, Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {

                            Gson gson = new Gson();
                            Type type = new TypeToken<shareUrl>() {
                            }.getType();

                            shareUrl mShareUrl = gson.fromJson(response.toString(), type);

                            // For mSponsorId "8" the record is keyed "sponsor_8" with kind
                            // "sponsor". The record is saved before the listener is told.
                            ORMShare.getInstance(mContext).updateShare(new Share("sponsor_"+mSponsorId,mShareUrl.getUrl(),mSponsorId,"sponsor"));
                            responseListener.onResponse(mShareUrl.getUrl(), 14);

                        } catch (Exception e) {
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
    }
}
