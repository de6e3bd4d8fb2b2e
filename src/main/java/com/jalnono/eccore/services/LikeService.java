/*
 * Builds, but does not send, Volley requests that read and write the signed-in user's likes of
 * sessions, speakers, exhibitors, sponsors and attendees for an event. The getCached methods ask
 * ORMCache whether a table and event pair is due and only then delegate to a GET builder, which
 * parses the returned JSON array with Gson, stores it locally, records the refresh time and hands
 * the list to the listener. The sync builders POST whole lists as a Gson-encoded "likes" form
 * field. The two single-object builders POST or DELETE one object named by id_object and use an
 * integer operation type to choose how to parse the reply and whether to touch FavoriteManager. A
 * null return means no request was built, so callers must check for it before adding the result to
 * a queue.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds only static builders and declares no fields. Any state these calls share is the stored
 * user, the cache timestamps, the token store, preferences and the favorites kept by
 * FavoriteManager.
 */
public class LikeService extends BaseService {



    //region MAIN


    public static CustomJsonArrayRequestContext getCachedSessionsRequest(
            final Context mContext,
            final VolleyResponseListener responseListener,
            final String event_id) {

        // Stays null when ORMCache says the sessions table is not yet due for this event, and also
        // when getSessionLikeRequest refuses for lack of a usable user. In the second case the
        // listener has already had onError("USER ERROR"), which is how a caller can tell the two
        // cases apart.
        CustomJsonArrayRequestContext jsonObjReq = null;

        // The cache key is the pair of table name and event id, so each event keeps its own
        // refresh clock, for example "C_LIKES_SESSIONS" with "e1" separately from
        // "C_LIKES_SESSIONS" with "e2".
        if(ORMCache.getInstance(mContext).doRefreshTable("C_LIKES_SESSIONS",event_id))
        {
            // The refresh time is stored once the fetched likes are stored, so a fetch that fails,
            // is never sent or is not built at all leaves the table due.
            jsonObjReq = getSessionLikeRequest(mContext, responseListener,event_id);
        }
        return jsonObjReq;
    }



    /**
     * Same gate as the sessions variant, keyed on "C_LIKES_ATTENDEES". The builder it calls reads
     * the user through ORMUser rather than DatabaseHandler.
     */
    public static CustomJsonArrayRequestContext getCachedAttendeesRequest(
            final Context mContext,
            final VolleyResponseListener responseListener,
            final String event_id) {

        CustomJsonArrayRequestContext jsonObjReq = null;

        if(ORMCache.getInstance(mContext).doRefreshTable("C_LIKES_ATTENDEES",event_id))
        {
            // The builder it calls notifies the listener without a null check, so a null listener
            // here with no usable user throws NullPointerException instead of returning null.
            jsonObjReq = getAttendeeLikeRequest(mContext, responseListener,event_id);
        }
        return jsonObjReq;
    }

    /**
     * Gate for speaker likes. Only getPonentsLikeRequest writes the "C_LIKES_SPEAKERS" timestamp,
     * and it does so after a successful store, so until then every call builds a new request.
     */
    public static CustomJsonArrayRequestContext getCachedSpeakersRequest(
            final Context mContext,
            final VolleyResponseListener responseListener,
            final String event_id) {

        CustomJsonArrayRequestContext jsonObjReq = null;

        if(ORMCache.getInstance(mContext).doRefreshTable("C_LIKES_SPEAKERS",event_id))
        {
            jsonObjReq = getPonentsLikeRequest(mContext, responseListener,event_id);
        }
        return jsonObjReq;
    }
    
    
    /**
     * Gate for exhibitor likes keyed on "C_LIKES_EXHIBITORS". A null result has the same two
     * causes as the other gates.
     */
    public static CustomJsonArrayRequestContext getCachedExhibitorsRequest(
            final Context mContext,
            final VolleyResponseListener responseListener,
            final String event_id) {

        CustomJsonArrayRequestContext jsonObjReq = null;

        if(ORMCache.getInstance(mContext).doRefreshTable("C_LIKES_EXHIBITORS",event_id))
        {
            jsonObjReq = getExhibitorsLikeRequest(mContext, responseListener,event_id);
        }
        return jsonObjReq;
    }


    /**
     * Same contract for sponsor likes, keyed on "C_LIKES_SPONSORS" and the event id.
     */
    public static CustomJsonArrayRequestContext getCachedSponsorsRequest(
            final Context mContext,
            final VolleyResponseListener responseListener,
            final String event_id) {

        CustomJsonArrayRequestContext jsonObjReq = null;

        // Once a successful sponsor fetch stamps this key, the pair is not refetched until
        // ORMCache reports it due again.
        if(ORMCache.getInstance(mContext).doRefreshTable("C_LIKES_SPONSORS",event_id))
        {
            jsonObjReq = getSponsorsLikeRequest(mContext, responseListener,event_id);
        }
        return jsonObjReq;
    }



    //endregion MAIN


    //region JSON REQUEST

    public static CustomJsonArrayRequestContext getSessionLikeRequest(
            final Context mContext,
            final VolleyResponseListener responseListener,
            final String event_id) {

        // A fresh DatabaseHandler is created for each call. The user it returns is captured by the
        // callbacks below, so later header calls use this snapshot and not a re-read.
        DatabaseHandler localDataBase = new DatabaseHandler(mContext);
        final User user = localDataBase.getUser();
        HashMap<String, String> params = new HashMap<String, String>();

        // Refuses to build unless the user has both an id and a user token. This fetch is the only
        // one here that null-checks the listener, so it tolerates a null listener on every path.
        if(user == null || user.getId() == null || user.getUser_token() == null) {if(responseListener!= null) responseListener.onError("USER ERROR"); return null;}

        // The first %s takes the event id and the second the user id; for event "e1" and user "12"
        // the path ends in "events/e1/sessions/likes/12".
        String url = String.format("https://api.conference-app.example/api/v1/events/%s/sessions/likes/%s",event_id,user.getId());
        params.put("user_id", user.getId());

        // A GET with no body. The listener is handed to the request object itself as well as being
        // used in the callbacks below.
        CustomJsonArrayRequestContext jsonObjReq = new CustomJsonArrayRequestContext(mContext, Request.Method.GET,
                url, null, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                // One try covers parsing, the database insert, the timestamp and the listener
                // call. A failure at any step goes to onError, and the steps after it are skipped.
                try {

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type that erasure
                    // would otherwise drop, so Gson builds LikeSession objects rather than untyped
                    // maps. An empty array "[]" yields an empty list, which is still stored and
                    // stamped.
                    Type listType = new TypeToken<List<LikeSession>>(){}.getType();
                    ArrayList<LikeSession> listLikes = gson.fromJson(response.toString(), listType);
                    DatabaseHandler ldh = new DatabaseHandler(mContext);
                    // The insert runs before the timestamp is written. If it throws, no stamp is
                    // written and the next getCachedSessionsRequest builds the fetch again.
                    ldh.insertSessionLikeList(listLikes,"0");
                    ORMCache.getInstance(mContext).inserTimestampActual("C_LIKES_SESSIONS", event_id);
                    // The parsed list goes to the listener with the code 3, and the speaker,
                    // exhibitor, sponsor and attendee fetches pass the same code.
                    if(responseListener!= null) responseListener.onResponse(listLikes, 3);
                } catch (Exception e) {
                    // The exception text is both printed to standard output and forwarded, so the
                    // listener receives the same string.
                    System.out.println(e.toString());
                    if(responseListener!= null) responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP failures arrive here without touching the database or the cache
                // stamp, so the table stays due.
                if(responseListener!= null) responseListener.onError(error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                // The signature is read from the "aut" preference each time headers are built.
                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                // The bearer token comes from ORMToken at send time. A token refreshed between
                // building and sending is therefore picked up.
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        // The user_id map is attached through setParams. HIGH priority lets Volley dispatch this
        // fetch ahead of queued requests of lower priority.
        jsonObjReq.setParams(params);
        jsonObjReq.setPriority(Request.Priority.HIGH);
        return jsonObjReq;
    }


    /**
     * Fetches speaker likes in the same way as the session fetch. The listener must be non-null,
     * because it is called without a check on the refusal, success and error paths.
     */
    public static CustomJsonArrayRequestContext getPonentsLikeRequest(
            final Context mContext,
            final VolleyResponseListener responseListener,
            final String event_id) {

        DatabaseHandler localDataBase = new DatabaseHandler(mContext);

        HashMap<String, String> params = new HashMap<String, String>();

        final User user = localDataBase.getUser();
        // Notifies the listener and returns null when the user lacks an id or token, and no
        // request is built.
        if(user == null || user.getId() == null || user.getUser_token() == null) {responseListener.onError("USER ERROR"); return null;}

        String user_id = user.getId();
        params.put("user_id", user.getId());

        // Event id and user id fill the two %s slots in that order, under the speakers likes path.
        String url = String.format("https://api.conference-app.example/api/v1/events/%s/speakers/likes/%s",event_id,user_id);

        CustomJsonArrayRequestContext jsonObjReq = new CustomJsonArrayRequestContext(mContext, Request.Method.GET,
                url, null, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LikePonents>>() {
                    }.getType();
                    ArrayList<LikePonents> listLikes = gson.fromJson(response.toString(), listType);
                    DatabaseHandler ldh = new DatabaseHandler(mContext);
                    // Stored through DatabaseHandler.insertPonentLikeList, followed by the
                    // "C_LIKES_SPEAKERS" stamp. A failed insert leaves that key due.
                    ldh.insertPonentLikeList(listLikes, "0");
                    ORMCache.getInstance(mContext).inserTimestampActual("C_LIKES_SPEAKERS", event_id);
                    // Reached only after the store and stamp succeed. The listener then receives
                    // the LikePonents list with the code 3.
                    responseListener.onResponse(listLikes, 3);

                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        jsonObjReq.setParams(params);
        jsonObjReq.setPriority(Request.Priority.HIGH);
        return jsonObjReq;
    }
    
    
    /**
     * Fetches the user's exhibitor likes. Unlike the other fetches it keeps the request's own
     * getHeaders, so this method adds no User-Token, bearer or signature header.
     */
    public static CustomJsonArrayRequestContext getExhibitorsLikeRequest(
            final Context mContext,
            final VolleyResponseListener responseListener,
            final String event_id) {

        DatabaseHandler localDataBase = new DatabaseHandler(mContext);

        final User user = localDataBase.getUser();
        if(user == null || user.getId() == null || user.getUser_token() == null) {responseListener.onError("USER ERROR"); return null;}

        String user_id = user.getId();
        HashMap<String, String> params = new HashMap<String, String>();
        if (user != null) {
            params.put("user_id", user.getId());
            // Besides user_id, the parameter map carries type "exhibitor".
            params.put("type","exhibitor");
        }
        // Formatted with the event id and then the user id, in the same order as the other
        // fetches.
        String url = String.format("https://api.conference-app.example/api/v1/events/%s/speakers/likes/%s",event_id,user_id);

        CustomJsonArrayRequestContext jsonObjReq = new CustomJsonArrayRequestContext(mContext, Request.Method.GET,
                url, null, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LikeExhibitors>>() {
                    }.getType();
                    // The reply is parsed as LikeExhibitors and stored with
                    // insertExhibitorsLikeList. Only after that is "C_LIKES_EXHIBITORS" stamped
                    // and the listener told.
                    ArrayList<LikeExhibitors> listLikes = gson.fromJson(response.toString(), listType);
                    DatabaseHandler ldh = new DatabaseHandler(mContext);
                    ldh.insertExhibitorsLikeList(listLikes, "0");
                    ORMCache.getInstance(mContext).inserTimestampActual("C_LIKES_EXHIBITORS", event_id);
                    responseListener.onResponse(listLikes, 3);

                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        });
        // Parameters and HIGH priority are set exactly as in the other fetches.
        jsonObjReq.setParams(params);
        jsonObjReq.setPriority(Request.Priority.HIGH);
        return jsonObjReq;
    }


    /**
     * Fetches sponsor likes. Parsing, storage and stamping follow the speaker fetch, with the
     * "C_LIKES_SPONSORS" key.
     */
    public static CustomJsonArrayRequestContext getSponsorsLikeRequest(
            final Context mContext,
            final VolleyResponseListener responseListener,
            final String event_id) {

        DatabaseHandler localDataBase = new DatabaseHandler(mContext);

        final User user = localDataBase.getUser();
        // Refusal path. It calls onError without a null check before returning null.
        if(user == null || user.getId() == null || user.getUser_token() == null) {responseListener.onError("USER ERROR"); return null;}

        String user_id = user.getId();
        HashMap<String, String> params = new HashMap<String, String>();
        if (user != null) params.put("user_id", user.getId());

        // Event id first and user id second, under the sponsors likes path.
        String url = String.format("https://api.conference-app.example/api/v1/events/%s/sponsors/likes/%s",event_id,user_id);

        CustomJsonArrayRequestContext jsonObjReq = new CustomJsonArrayRequestContext(mContext, Request.Method.GET,
                url, null, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LikeSponsor>>() {
                    }.getType();
                    ArrayList<LikeSponsor> listLikes = gson.fromJson(response.toString(), listType);
                    DatabaseHandler ldh = new DatabaseHandler(mContext);
                    // insertSponsorLikeList stores the parsed list before the sponsors timestamp
                    // is written.
                    ldh.insertSponsorLikeList(listLikes, "0");
                    ORMCache.getInstance(mContext).inserTimestampActual("C_LIKES_SPONSORS", event_id);
                    responseListener.onResponse(listLikes, 3);

                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        jsonObjReq.setParams(params);
        jsonObjReq.setPriority(Request.Priority.HIGH);
        return jsonObjReq;
    }

    /**
     * Fetches the users this user follows. The user comes from ORMUser, and the parsed list is
     * stored through ORMAttendee rather than DatabaseHandler.
     */
    public static CustomJsonArrayRequestContext getAttendeeLikeRequest(
            final Context mContext,
            final VolleyResponseListener responseListener,
            final String event_id) {


        final User user = ORMUser.getInstance(mContext).getUser();

        final HashMap<String, String> params = new HashMap<String, String>();
        if (user != null) params.put("user_id", user.getId());

        // The id and token check happens here, after the parameter map is filled. A user without
        // an id still ends up with a null refusal and onError("USER ERROR").
        if(user == null || user.getId() == null || user.getUser_token() == null) {responseListener.onError("USER ERROR"); return null;}

        // Both the event id and the user id go into the follows path, for example
        // "events/e1/attendees/follows/12".
        String url = String.format("https://api.conference-app.example/api/v1/events/%s/attendees/follows/%s", event_id, user.getId());

        CustomJsonArrayRequestContext jsonObjReq = new CustomJsonArrayRequestContext(mContext, Request.Method.GET,
                url, null, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<LikeAttendees>>(){}.getType();
                    ArrayList<LikeAttendees> listLike = gson.fromJson(response.toString(), listType);
                    // The list is stored with the flag "0" and then "C_LIKES_ATTENDEES" is
                    // stamped. A failure in either step goes to onError and leaves the key due.
                    ORMAttendee.getInstance(mContext).insertAttendeeLikeList(listLike,"0");
                    ORMCache.getInstance(mContext).inserTimestampActual("C_LIKES_ATTENDEES", event_id);
                    responseListener.onResponse(listLike, 3);

                } catch (Exception e) {
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        // Only the priority is set on this request before it is returned.
        jsonObjReq.setPriority(Request.Priority.HIGH);
        return jsonObjReq;
    }

    //endregion JSON REQUEST


    //region STRING REQUEST


    public static CustomStringRequestContext getPostAddSincroPonentsRequest(final Context mContext,
                                                                final VolleyResponseListenerLike responseListener,
                                                                final ArrayList<LikePonents> listLikePonents,
                                                                final String event_id)
    {

        // Builds a POST that sends the whole speaker like list. With no usable user it returns
        // null without notifying the listener, so the caller sees only the null.
        DatabaseHandler localDataBase = new DatabaseHandler(mContext);

        HashMap<String, String> params = new HashMap<String, String>();

        final User user = localDataBase.getUser();
        if(user == null || user.getId() == null || user.getUser_token() == null) {return null;}

        String user_id = user.getId();
        // Both %s slots take the user id, so user "12" gives "users/12/likes_speakers/12".
        String url = String.format("https://api.conference-app.example/api/v1/users/%s/likes_speakers/%s",user_id,user_id);

        params.put("user_id", user.getId());

        // The success callback is empty: a sent sync reports nothing to the listener, and only
        // failures reach it.
        CustomStringRequestContext jsonObjReq = new CustomStringRequestContext(mContext, Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The error callback calls the listener without a null check, so the listener must
                // be non-null whenever the request is sent.
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // This getParams builds the POST form body. Volley reads it when it encodes the
                // body, so the list is serialized at send time and edits made to it after queueing
                // are included.
                Map<String, String> params = new HashMap<String, String>();

                // The list is sent as one form field holding its Gson JSON array; an empty list
                // sends "[]".
                params.put("likes", new Gson().toJson(listLikePonents));
                params.put("user_id", user.getId());
                // The user token goes both in this form field and in the User-Token header below.
                params.put("user_token", user.getUser_token());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        // The setParams map holds only user_id, while the body fields come from the getParams
        // override above.
        jsonObjReq.setParams(params);
        return jsonObjReq;
    }


    /**
     * POST counterpart for sponsor likes. It returns null with no listener call when the user
     * lacks an id or token.
     */
    public static CustomStringRequestContext getPostAddSincroSponsorsRequest(final Context mContext,
                                                                                final VolleyResponseListenerLike responseListener,
                                                                                final ArrayList<LikeSponsor> listLikeSponsors,
                                                                                final String event_id)
    {

        DatabaseHandler localDataBase = new DatabaseHandler(mContext);

        HashMap<String, String> params = new HashMap<String, String>();

        final User user = localDataBase.getUser();
        if(user == null || user.getId() == null || user.getUser_token() == null) {return null;}

        String user_id = user.getId();
        params.put("user_id", user.getId());
        // The user id fills both %s slots in the likes_sponsors path.
        String url = String.format("https://api.conference-app.example/api/v1/users/%s/likes_sponsors/%s",user_id,user_id);

        CustomStringRequestContext jsonObjReq = new CustomStringRequestContext(mContext, Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Sends the sponsor list as Gson JSON under "likes", with user_id and user_token.
                params.put("likes", new Gson().toJson(listLikeSponsors));
                params.put("user_id", user.getId());
                params.put("user_token", user.getUser_token());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        jsonObjReq.setParams(params);
        return jsonObjReq;
    }

    /**
     * POST sync for session likes. The user comes from ORMUser, and the user_id parameter is set
     * before the id and token check.
     */
    public static CustomStringRequestContext getPostAddSincroSessionsRequest(final Context mContext,
                                                                                final VolleyResponseListenerLike responseListener,
                                                                                final ArrayList<LikePostSession> listLikeSessions,
                                                                                final String event_id)
    {

        HashMap<String, String> params = new HashMap<String, String>();
        final User user = ORMUser.getInstance(mContext).getUser();
        if (user != null) params.put("user_id", user.getId());
        // Returns null silently when any of user, id or token is missing.
        if(user == null || user.getId() == null || user.getUser_token() == null) {return null;}

        String user_id = user.getId();
        // The pattern has a single %s, so String.format puts the user id there and ignores the
        // second argument: user "12" gives "users/likes_sessions/12".
        String url = String.format("https://api.conference-app.example/api/v1/users/likes_sessions/%s",user_id,user_id);

        CustomStringRequestContext jsonObjReq = new CustomStringRequestContext(mContext, Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Only the "likes" field is in this body, so the user is identified through the
                // path and headers alone.
                params.put("likes", new Gson().toJson(listLikeSessions));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        jsonObjReq.setParams(params);
        return jsonObjReq;
    }



    /**
     * POST sync for followed attendees. It takes no event id and returns null without notifying
     * the listener when the user is unusable.
     */
    public static CustomStringRequestContext getPostAddSincroAttendeesRequest(final Context mContext,
                                                                             final VolleyResponseListenerLike responseListener,
                                                                             final ArrayList<LikeAttendees> listLikeAttendees)
    {

        DatabaseHandler localDataBase = new DatabaseHandler(mContext);

        HashMap<String, String> params = new HashMap<String, String>();

        final User user = localDataBase.getUser();
        if(user == null || user.getId() == null || user.getUser_token() == null) {return null;}

        params.put("user_id", user.getId());
        // The user id fills the one %s in the follows_users path.
        String url = String.format("https://api.conference-app.example/api/v1/users/follows_users/%s",user.getId());

        CustomStringRequestContext jsonObjReq = new CustomStringRequestContext(mContext, Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The LikeAttendees list goes as Gson JSON under "likes", along with user_id and
                // user_token.
                params.put("likes", new Gson().toJson(listLikeAttendees));
                params.put("user_id", user.getId());
                params.put("user_token", user.getUser_token());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        jsonObjReq.setParams(params);
        return jsonObjReq;
    }




    /**
     * POST that sends speaker likes to a deletion path. Its form fields match the add sync, so
     * only the path tells the two apart.
     */
    public static CustomStringRequestContext getPostDeleteSincroPonentsRequest(final Context mContext,
                                                                                final VolleyResponseListenerLike responseListener,
                                                                                final ArrayList<LikePonents> listLikePonents,
                                                                                final String event_id)
    {

        DatabaseHandler localDataBase = new DatabaseHandler(mContext);

        HashMap<String, String> params = new HashMap<String, String>();

        final User user = localDataBase.getUser();
        if(user == null || user.getId() == null || user.getUser_token() == null) {return null;}

        String user_id = user.getId();
        // The pattern has one %s, so only the first user id argument is used: user "12" gives
        // "users/12/delete_likes_speakers".
        String url = String.format("https://api.conference-app.example/api/v1/users/%s/delete_likes_speakers",user_id,user_id);

        params.put("user_id", user.getId());

        CustomStringRequestContext jsonObjReq = new CustomStringRequestContext(mContext, Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The same three body fields as the add sync, with the list serialized when Volley
                // reads the body.
                params.put("likes", new Gson().toJson(listLikePonents));
                params.put("user_id", user.getId());
                params.put("user_token", user.getUser_token());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        jsonObjReq.setParams(params);
        return jsonObjReq;
    }

    /**
     * Deletion sync for sponsor likes, built in the same way as the speaker deletion.
     */
    public static CustomStringRequestContext getPostDeleteSincroSponsorsRequest(final Context mContext,
                                                                                  final VolleyResponseListenerLike responseListener,
                                                                                  final ArrayList<LikeSponsor> listLikeSponsors,
                                                                                  final String event_id)
    {

        DatabaseHandler localDataBase = new DatabaseHandler(mContext);

        HashMap<String, String> params = new HashMap<String, String>();

        final User user = localDataBase.getUser();
        if(user == null || user.getId() == null || user.getUser_token() == null) {return null;}

        String user_id = user.getId();
        // Both %s slots take the user id, as in the sponsors add path.
        String url = String.format("https://api.conference-app.example/api/v1/users/%s/delete_likes_sponsors/%s",user_id,user_id);

        params.put("user_id", user.getId());

        CustomStringRequestContext jsonObjReq = new CustomStringRequestContext(mContext, Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The sponsor list is Gson-encoded at send time, together with user_id and
                // user_token.
                params.put("likes", new Gson().toJson(listLikeSponsors));
                params.put("user_id", user.getId());
                params.put("user_token", user.getUser_token());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        jsonObjReq.setParams(params);
        return jsonObjReq;
    }



    /**
     * Deletion sync for followed attendees. The user comes from ORMUser, and no event id is taken.
     */
    public static CustomStringRequestContext getPostDeleteSincroAttendeesRequest(final Context mContext,
                                                                                 final VolleyResponseListenerLike responseListener,
                                                                                 final ArrayList<LikeAttendees> listLikeAttendees)
    {

        HashMap<String, String> params = new HashMap<String, String>();

        final User user = ORMUser.getInstance(mContext).getUser();

        // A missing user, id or token gives null, and the listener is not called.
        if(user == null || user.getId() == null || user.getUser_token() == null) {return null;}
        params.put("user_id", user.getId());

        String user_id = user.getId();
        // One %s, so user "12" gives "users/12/delete_follows_users". The second argument is
        // ignored.
        String url = String.format("https://api.conference-app.example/api/v1/users/%s/delete_follows_users",user_id,user_id);

        CustomStringRequestContext jsonObjReq = new CustomStringRequestContext(mContext, Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("likes", new Gson().toJson(listLikeAttendees));
                params.put("user_id", user.getId());
                params.put("user_token", user.getUser_token());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        jsonObjReq.setParams(params);
        return jsonObjReq;
    }



    /**
     * Deletion sync for session likes, mirroring the session add sync: the user comes from ORMUser
     * and only "likes" is in the body.
     */
    public static CustomStringRequestContext getPostDeleteSincroSessionsRequest(final Context mContext,
                                                                                final VolleyResponseListenerLike responseListener,
                                                                                final ArrayList<LikePostSession> listLikeSessions,
                                                                                final String event_id)
    {
        HashMap<String, String> params = new HashMap<String, String>();

        final User user = ORMUser.getInstance(mContext).getUser();

        if(user == null || user.getId() == null || user.getUser_token() == null) {return null;}

        String user_id = user.getId();
        params.put("user_id", user.getId());

        // The single %s takes the user id, so the path ends in "delete_likes_sessions/12" for user
        // "12".
        String url = String.format("https://api.conference-app.example/api/v1/users/delete_likes_sessions/%s",user_id,user_id);

        CustomStringRequestContext jsonObjReq = new CustomStringRequestContext(mContext, Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                responseListener.onError(error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Nothing but the Gson JSON of the session list is sent in the body.
                params.put("likes", new Gson().toJson(listLikeSessions));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };
        jsonObjReq.setParams(params);
        return jsonObjReq;
    }




    /**
     * Builds a POST that likes one object. url_object is a format pattern whose first %s takes the
     * user id and second id_object. Registration status is checked before connectivity, so an
     * unregistered user gets the alert even when offline.
     */
    public static CustomStringRequestContext getPostLikeRequest(final String eventId,
                                                                       final Context mContext,
                                                                       final VolleyResponseListenerLike responseListener,
                                                                       final String id_object,
                                                                       final String url_object,
                                                                       final int operationType,
                                                                       final IUserRegistrationBack userBackinterface
    )
    {

        // The user and the registration status are both read through ORMUser. The status depends
        // on eventId.
        final User user = ORMUser.getInstance(mContext).getUser();
        int register_status = ORMUser.getInstance(mContext).statusOfUserForThisEvent(eventId, mContext);

        HashMap<String, String> params = new HashMap<String, String>();
        // 2: registered attendee, 0: registration required, 1: registered but not an attendee
        if (register_status == 2){}
        else if (register_status == 0){responseListener.onError("USER ERROR"); showAlertUserLogged(mContext.getString(R.string.user_registration_required), userBackinterface, mContext); return null;}
        else if (register_status == 1){responseListener.onError("USER ERROR"); showAlertNotAttendee(mContext); return null;}
        else {return null;}

        // For a pattern ending in "%s/likes/%s", user "12" and id_object "42" give
        // ".../12/likes/42".
        String url = String.format(url_object,user.getId(),id_object);
        params.put("user_id", user.getId());

        // The connectivity check runs after the URL is formatted and before any request exists.
        if(Utils.isOnline(mContext) == false ){

            // Offline: keep the like locally, flagged as pending synchronization
            if (operationType == 2){FavoriteManager.getInstance(mContext).addPonentToFavorites(id_object,"1");}
            else if (operationType == 9){FavoriteManager.getInstance(mContext).addExhibitorToFavorites(id_object,"1");}
            else if(operationType == 6){FavoriteManager.getInstance(mContext).addAttendeeToFavorites(id_object,"1");}
            // Every offline call ends here with onError and a null return, whichever operation
            // type it carries.
            responseListener.onError("NOT CONNECTION ERROR");return null;
        }

        // Volley hands the raw reply string to this listener, and the operation type chosen below
        // decides which model class Gson parses it into.
        CustomStringRequestContext jsonObjReq = new CustomStringRequestContext(mContext, Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Types 0 and 1 parse a Session, 2 and 3 a Ponent, 4 and 5 a Sponsor, 6 and 7 an
                // Attendee, and 8 and 9 an Exhibitor. Any other value reports "NONE". In every
                // branch the progress dialog is dismissed before the listener is called.
                Gson gson = new Gson();
                if (operationType == 0)       {
                    Session objectReponse = gson.fromJson(response, Session.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);}


                else if (operationType == 1)   {
                    Session objectReponse = gson.fromJson(response, Session.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);}


                else if(operationType == 2)   {
                    Ponent objectReponse = gson.fromJson(response, Ponent.class);
                    LikeService.dismissProgressFavoriteDialog();
                    // For type 2 the speaker is written to FavoriteManager with "0" before the
                    // listener is told, replacing the offline "1" mark for the same id.
                    FavoriteManager.getInstance(mContext).addPonentToFavorites(id_object,"0");
                    responseListener.onResponse(objectReponse, operationType,id_object);}


                else if(operationType == 3)   {
                    Ponent objectReponse = gson.fromJson(response, Ponent.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);}


                else if(operationType == 4)   {
                    Sponsor objectReponse = gson.fromJson(response, Sponsor.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);}


                else if(operationType == 5)   {
                    Sponsor objectReponse = gson.fromJson(response, Sponsor.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);}


                else if(operationType == 6)  {
                    Attendee objectReponse = gson.fromJson(response, Attendee.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                    // For type 6 the favorite is written with "0" only after the listener returns,
                    // so the listener still sees the favorites as they were before.
                    FavoriteManager.getInstance(mContext).addAttendeeToFavorites(id_object,"0");
                }


                else if(operationType == 7)  {
                    Attendee objectReponse = gson.fromJson(response, Attendee.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                }

                else if(operationType == 9)   {
                    Exhibitor objectReponse = gson.fromJson(response, Exhibitor.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                    // Type 9, for example with id_object "42", parses an Exhibitor, dismisses the
                    // dialog, notifies the listener, then calls addExhibitorToFavorites("42",
                    // "0").
                    FavoriteManager.getInstance(mContext).addExhibitorToFavorites(id_object,"0");
                }


                else if(operationType == 8)   {
                    Exhibitor objectReponse = gson.fromJson(response, Exhibitor.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);}
                else          {LikeService.dismissProgressFavoriteDialog();responseListener.onResponse("NONE", operationType,id_object);}

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The dialog is dismissed on failure too, so it does not stay on screen. No
                // favorite is written on this path.
                LikeService.dismissProgressFavoriteDialog();
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };

        // Only user_id goes through setParams. Unlike the sync builders, this request does not
        // override getParams.
        jsonObjReq.setParams(params);
        return jsonObjReq;

        
    }

    /**
     * Builds a DELETE request for one object, using the same url_object format convention as
     * getPostLikeRequest. It has no registration check; it only needs a stored user with an id and
     * a token.
     */
    public static CustomStringRequestContext getDeleteLikeRequest(final Context mContext,
                                                                  final VolleyResponseListenerLike responseListener,
                                                                  final String id_object,
                                                                  final String url_object,
                                                                  final int operationType

       )
    {

        DatabaseHandler localDataBase = new DatabaseHandler(mContext);

        final User user = localDataBase.getUser();
        // Unlike the sync builders, this refusal does notify the listener, so the listener must be
        // non-null.
        if(user == null || user.getId() == null || user.getUser_token() == null) {responseListener.onError("USER ERROR"); return null;}

        // The user id fills the first %s and id_object the second, as in the like request.
        String url = String.format(url_object,user.getId(),id_object);


        HashMap<String, String> params = new HashMap<String, String>();
        if (user != null) params.put("user_id", user.getId());

        // Offline, only operation type 3, the speaker unlike, touches local state. Every type
        // reports "NOT CONNECTION ERROR" and no request is built. An online deletion never updates
        // FavoriteManager in this method.
        if(Utils.isOnline(mContext) == false ){

            if (operationType == 3){FavoriteManager.getInstance(mContext).removePonentFromFavorites(id_object);}
            responseListener.onError("NOT CONNECTION ERROR");return null;

            }

        // Uses Request.Method.DELETE and parses replies with the same type-to-class mapping as the
        // like request.
        CustomStringRequestContext jsonObjReq = new CustomStringRequestContext(mContext, Request.Method.DELETE, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();

                // Types 1 and 0 both parse a Session, and the later branches follow the same pairs
                // as the like request. None of them writes to FavoriteManager.
                if(operationType == 1)        {
                    Session objectReponse = gson.fromJson(response, Session.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                }

                else if(operationType == 0)   {
                    Session objectReponse = gson.fromJson(response, Session.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                }

                else if(operationType == 2)   {
                    Ponent objectReponse = gson.fromJson(response, Ponent.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                }


                else if(operationType == 3)   {
                    Ponent objectReponse = gson.fromJson(response, Ponent.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                }


                else if(operationType == 4)   {
                    Sponsor objectReponse = gson.fromJson(response, Sponsor.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                }


                else if(operationType == 5)   {
                    Sponsor objectReponse = gson.fromJson(response, Sponsor.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                }


                else if(operationType == 6)  {
                    Attendee objectReponse = gson.fromJson(response, Attendee.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                }

                else if(operationType == 8)  {
                    Exhibitor objectReponse = gson.fromJson(response, Exhibitor.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                }

                else if(operationType == 9)  {
                    Exhibitor objectReponse = gson.fromJson(response, Exhibitor.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                }

                else if(operationType == 7)  {
                    Attendee objectReponse = gson.fromJson(response, Attendee.class);
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse(objectReponse, operationType,id_object);
                }

                else                                                     {
                    // Any type outside 0 to 9 still dismisses the dialog and reports "NONE" with
                    // the type and id unchanged.
                    LikeService.dismissProgressFavoriteDialog();
                    responseListener.onResponse("NONE", operationType,id_object);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures dismiss the progress dialog before forwarding the error text, matching
                // the like request.
                LikeService.dismissProgressFavoriteDialog();
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");

                String signature = Preferences.getString("aut","",mContext);

                if(user != null) headers.put("User-Token", user.getUser_token());
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", signature);
                return headers;
            }

        };

        // The request is returned unsent with user_id as its only parameter. The caller adds it to
        // a Volley queue.
        jsonObjReq.setParams(params);
        return jsonObjReq;
    }


    //endregion STRING_REQUEST


}
