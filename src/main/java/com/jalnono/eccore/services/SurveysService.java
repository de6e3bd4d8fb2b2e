/*
 * Checks whether an event has session, speaker and post-event surveys, and builds URLs for survey
 * web views. The three "have" checks are GET string requests parsed by Gson into Survey, and each
 * reports getShowSurvey with code 6. getEventHasSurveys queues all three on the shared
 * VolleyConnector queue, and getCachedEventHasSurveys does so only when "C_SURVEYS" needs
 * refreshing. The post-event check and the session web-view request attach the stored user's id
 * and token as params when a user exists. The speaker and post-event web-view helpers send
 * nothing. They assemble a URL with user_token and user_id query parameters; the speaker helper
 * hands it to the listener with code 20, and the post-event helper returns it.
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
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Survey;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SurveysService extends BaseService {

    /**
     * isSession picks the sessions or the speakers check. Both are parsed the same way and report
     * code 6, so the code alone does not tell which check answered.
     */
    public static CustomStringRequestContext getEventSessionSurveysRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId, boolean isSession) {

        String url;

        if (isSession) {
            url = String.format("https://api.conference.example/api/v1/events/%s/have_sessions_surveys", eventId);
        }else
        {
            url = String.format("https://api.conference.example/api/v1/events/%s/have_speakers_surveys", eventId);

        }

        return new CustomStringRequestContext(mContext, Request.Method.GET, url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        try {

                            Gson gson = new Gson();
                            Type type = new TypeToken<Survey>() {
                            }.getType();
                            // Gson returns null for an empty body, so getShowSurvey then throws
                            // and the catch reports it through onError.
                            Survey mSurveys = gson.fromJson(response.toString(), type);

                            if(responseListener!=null)
                            responseListener.onResponse(mSurveys.getShowSurvey(), 6);

                        } catch (Exception e) {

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
                });
    }
    /**
     * The post-event check uses the same Survey parsing and the same code 6 as the other two
     * checks, and adds user params.
     */
    public static CustomStringRequestContext gethasPostEventSurveysRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId) {

        User mUser = ORMUser.getInstance(mContext).getUser();
        String url = String.format("https://api.conference.example/api/v1/events/%s/have_post_event_survey", eventId);


        HashMap<String,String> params = new HashMap<String, String>();

        // Without a stored user the params map stays empty but is still attached.
        if (mUser!=null) {
            params.put("user_id",mUser.getId());
            params.put("user_token",mUser.getUser_token());
        }


        CustomStringRequestContext mRequest =  new CustomStringRequestContext(mContext, Request.Method.GET, url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        try {

                            Gson gson = new Gson();
                            Type type = new TypeToken<Survey>() {
                            }.getType();
                            Survey mSurveys = gson.fromJson(response.toString(), type);

                            if(responseListener!=null)
                            responseListener.onResponse(mSurveys.getShowSurvey(), 6);

                        } catch (Exception e) {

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
                });
        mRequest.setParams(params);


        return mRequest;
    }

    /**
     * Overload that requests a session survey web view. The body of the answer is not read: any
     * success reports the literal "web" with code 24.
     */
    public static CustomStringRequestContext getEventSessionSurveysRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId,final String sessionId, final String surveyId) {

        User mUser = ORMUser.getInstance(mContext).getUser();
        String url = String.format("https://api.conference.example/api/v1/events/%s/sessions/%s/webview_session_survey/%s", eventId,sessionId,surveyId);

        HashMap<String,String> params = new HashMap<String, String>();

        if (mUser!=null) {
            params.put("user_id",mUser.getId());
            params.put("user_token",mUser.getUser_token());
        }


        CustomStringRequestContext mRequest =  new CustomStringRequestContext(mContext, Request.Method.GET, url,

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        try {

                            // Only the listener call sits in this try, so the catch runs only if
                            // the listener itself throws.
                            if(responseListener!=null)
                                responseListener.onResponse("web",24);

                        } catch (Exception e) {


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
                });
        mRequest.setParams(params);

        return mRequest;
    }

    /**
     * Builds no request and returns null, so the result must not be added to a queue. The URL goes
     * to the listener synchronously with code 20. For example, eventId "7", speakerId "3" and
     * surveyId "9" give the path events/7/speakers/3/webview_speaker_survey/9, followed by
     * ?user_token=, the token, &user_id= and the id.
     */
    public static CustomStringRequestContext getEventSpeakerSurveysRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId,final String speakerId, final String surveyId) {

        User mUser = ORMUser.getInstance(mContext).getUser();

        String speakerSurveyUrl =String.format("https://api.conference.example/api/v1/events/%s/speakers/%s/webview_speaker_survey/%s", eventId,speakerId,surveyId);
        // This needs a stored user, because the result of getUser is used here without a null
        // check. The token and the id are appended as they are.
        speakerSurveyUrl = speakerSurveyUrl + "?user_token=" + mUser.getUser_token();
        speakerSurveyUrl = speakerSurveyUrl + "&user_id=" + mUser.getId();

        responseListener.onResponse(speakerSurveyUrl, 20);

        return null;
    }
    /**
     * Returns the post-event survey web-view URL, built the same way as the speaker URL. It
     * likewise needs a stored user.
     */
    public static String getPostEventSurveysWeb(final Context mContext, final String eventId, final String surveyId) {

        User mUser = ORMUser.getInstance(mContext).getUser();

        String postEventSurveyUrl =String.format("https://api.conference.example/api/v1/events/%s/webview_post_event_survey/%s", eventId,surveyId);
        postEventSurveyUrl = postEventSurveyUrl + "?user_token=" + mUser.getUser_token();
        postEventSurveyUrl = postEventSurveyUrl + "&user_id=" + mUser.getId();

        return postEventSurveyUrl;

    }


    public static void getCachedEventHasSurveys(final Context mContext,final VolleyResponseListener mListener,final String eventId) {
        // The refresh decision is read once. A current "C_SURVEYS" entry means nothing is queued
        // and the listener hears nothing.
        boolean refresh = ORMCache.getInstance(mContext).doRefreshTable("C_SURVEYS", eventId);

        if (refresh) {
            getEventHasSurveys(mContext,mListener,eventId);
            // The stamp is written right after the three requests are queued, before any answer
            // arrives. A check that later fails still counts as fresh until ORMCache calls for a
            // refresh again.
            ORMCache.getInstance(mContext).inserTimestampActual("C_SURVEYS", eventId);
        }

    }

    public static void getEventHasSurveys(final Context mContext,final VolleyResponseListener mListener,final String eventId) {

        // Only a non-empty eventId queues the three checks; otherwise the call does nothing.
        if (!eventId.equals("")) {
            // All three requests share mListener; the session, speaker and post-event checks all
            // answer with code 6, in whatever order the queue completes them.
            VolleyConnector.getInstance(mContext).getRequestQueue().add(getEventSessionSurveysRequest(mContext, mListener, eventId, true));
            VolleyConnector.getInstance(mContext).getRequestQueue().add(getEventSessionSurveysRequest(mContext, mListener, eventId, false));
            VolleyConnector.getInstance(mContext).getRequestQueue().add(gethasPostEventSurveysRequest(mContext, mListener, eventId));
        }
    }

}
