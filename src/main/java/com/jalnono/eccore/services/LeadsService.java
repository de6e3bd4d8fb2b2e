/*
 * Builds Volley requests for an event's leads and for the current user's notes, and returns them
 * for the caller to enqueue instead of sending them here. Each builder reads the logged-in user
 * from local storage and puts its id in the URL. Lead replies are parsed with Gson into Lead lists
 * and stored per event through ORMleads, while note replies are stored or updated through
 * ORMNotes. Results and failures go to the caller's VolleyResponseListener with a numeric tag per
 * request kind. The two lead requests send the bearer token, user token and signature as headers,
 * while the note edit puts its tokens in the query string.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequest;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomJsonRequest;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMleads;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Lead;
import com.jalnono.eccore.model.Note;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static builders only; BaseService supplies showAlertUserLogged, which the lead post uses
 * when nobody is logged in.
 */
public class LeadsService extends BaseService{

    /**
     * Builds a POST that records a lead for attendeeId, with a rate and a note, under the given
     * event. It returns null if no stored user has both an id and a user token, so the caller must
     * not enqueue the result in that case.
     */
    public static CustomStringRequestContext getPostRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId,
                                                            final String attendeeId, final String note, final String rate,
                                                            final IUserRegistrationBack back){

        // Final so that the anonymous getParams override can look the user up again when the body
        // is built.
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);

        HashMap<String, String> params = new HashMap<String, String>();
        User user = mDatabaseHandler.getUser();

        // In this file a user counts as logged in only when both the id and the user token are
        // non-null.
        if(user != null && user.getId() != null && user.getUser_token() != null) {
            String url = String.format("https://apm.service.example/api/v1/events/%s/leads/%s", eventId, user.getId());
            // Handed over with setParams after construction; the lead fields themselves come from
            // the getParams override.
            params.put("user_id", user.getId());
            CustomStringRequestContext request = new CustomStringRequestContext(mContext, Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the List<Lead> element type, which a
                    // plain class literal would lose to erasure.
                    Type listType = new TypeToken<List<Lead>>() {
                    }.getType();
                    ArrayList<Lead> leadsList = gson.fromJson(response.toString(), listType);

                    // Stores the lead list from the reply in the local database under eventId.
                    ORMleads.getInstance(mContext).insertLeadsList(leadsList, eventId);

                    if (responseListener != null) {
                        // Reports the submitted note text, not the parsed list, with the same tag
                        // 29 that the lead fetch uses.
                        responseListener.onResponse(note, 29);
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
                protected Map<String, String> getParams() {
                    // Runs when Volley builds the body, so the user is checked again at that
                    // point, not only when the request was built.
                    Map<String, String> params = new HashMap<String, String>();

                    User user = mDatabaseHandler.getUser();

                    if(user != null && user.getId() != null && user.getUser_token() != null) {
                        params.put("attendee_id", attendeeId);
                        params.put("rate", rate);
                        params.put("note", note);
                    }else{
                        // If the user is gone by then, the body is empty and onError is called,
                        // but the map is still returned.
                        if (responseListener != null) {
                            responseListener.onError("USER ERROR");
                        }
                    }
                    return params;
                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    // The signature is the stored "aut" preference, with an empty string passed as
                    // the default.
                    String value = Preferences.getString("aut","", mContext);

                    // This is the user captured when the request was built, and it already passed
                    // the checks above.
                    if (user != null) {
                        headers.put("User-Token", user.getUser_token());
                    }

                    // The bearer token is read from ORMToken when the headers are requested, not
                    // when the request is built.
                    headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                    headers.put("signature", value);
                    return headers;
                }

            };

            request.setParams(params);
            return request;
        }else{

            // The alert is shown only when a callback is given; either way the method falls
            // through and returns null.
            if(back!= null)
            showAlertUserLogged(mContext.getString(R.string.user_registration_required),back,mContext);
        }

        return null;
    }

    /**
     * Builds a high-priority GET for the current user's leads at an event. The array reply is
     * stored per event and passed on with tag 29. responseListener must not be null, because the
     * missing-user and error paths call it without a check.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context mContext,
                                                 final String eventId,
                                                 final VolleyResponseListener responseListener){


        JSONObject jsonObject = new JSONObject();

        String userId = "";

        // Unlike the other builders in this file, this one reads the user through ORMUser rather
        // than DatabaseHandler.
        User user = ORMUser.getInstance(mContext).getUser();

        if(user != null && user.getId() != null && user.getUser_token() != null){
            userId = user.getId();

        }else{
            // The error is reported but building continues, so with no user the URL ends in an
            // empty segment, such as .../events/7/leads/.
            responseListener.onError("USER ERROR");

        }

        String url = String.format("https://apm.service.example/api/v1/events/%s/leads/%s", eventId,userId);
        HashMap<String, String> params = new HashMap<>();
        // Added only when a user exists, because this path also runs without one.
        if(user != null) {
            params.put("user_id", user.getId());
        }

        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(mContext,
                Request.Method.GET, url, jsonObject,
                responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {


                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Lead>>() {}.getType();
                    ArrayList<Lead> leadsList = gson.fromJson(response.toString(), listType);

                    ORMleads.getInstance(mContext).insertLeadsList(leadsList, eventId);

                    if (responseListener != null) {
                        responseListener.onResponse(leadsList, 29);
                    }


                } catch (Exception e) {
                    // Parsing or storage failures are printed and then reported to onError, so
                    // onResponse is skipped for that reply.
                    System.out.println(e.toString());
                    responseListener.onError(e.toString());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                String value = Preferences.getString("aut","", mContext);

                // The outer user may be null here, and then the User-Token header is left out.
                if (user != null) {
                    headers.put("User-Token", user.getUser_token());
                }

                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", value);

                return headers;
            }

        };
        // user_id goes in through setParams; the body argument of this GET is the empty JSON
        // object created above.
        request.setParams(params);
        // HIGH priority lets the Volley queue dispatch this request ahead of normal-priority
        // requests that are waiting.
        request.setPriority(Request.Priority.HIGH);
        return request;


    }
    /**
     * Builds a high-priority PUT that saves a note text against a resource type and id for the
     * current user. The JSON array of notes in the reply is stored through ORMNotes and passed on
     * with tag 10. This builder does not override getHeaders.
     */
    public static CustomJsonArrayRequest getPUT2Request(final Context mContext,
                                                                          final VolleyResponseListener responseListener,
                                                                          final String textNote,
                                                                          final String resourceType,
                                                                          final String resourceId,
                                                                          final String note_id) {

        DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        String userId = "";

        User user = mDatabaseHandler.getUser();
        if (user != null && user.getId() != null && user.getUser_token() != null) {
            userId = user.getId();

        }else{
            // A missing user is reported, but the request is still built with an empty id, which
            // gives .../users//notes.
            if (responseListener != null) {
                responseListener.onError("USER ERROR");
            }
        }
        String url = "https://apm.service.example/api/v1/users/" + userId + "/notes";


        JSONObject jsonBody = new JSONObject();
        // If a put fails, it is only printed, and the body keeps the fields added before the
        // failure.
        try {
            jsonBody.put("user_id", userId);
            jsonBody.put("note", textNote);
            jsonBody.put("resource_type", resourceType);
            jsonBody.put("resource_id", resourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copied to a final local because userId is reassigned above, and the anonymous listener
        // can only capture effectively final variables.
        final String requestUserId = userId;
        CustomJsonArrayRequest request = new CustomJsonArrayRequest(Request.Method.PUT, url, jsonBody,
                responseListener, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Note>>() {
                    }.getType();
                    ArrayList<Note> notesList = gson.fromJson(response.toString(), listType);
                    // Stores the returned notes for this user, with "0" as the last argument, the
                    // same value that updateNote receives in the note edit below.
                    ORMNotes.getInstance(mContext).insertNotesList(notesList, requestUserId,"0");
                    if (responseListener != null) {
                        responseListener.onResponse(notesList, 10);
                    }

                } catch (Exception e) {
                    // Parse or storage failures are printed and then reported through onError
                    // instead of onResponse.
                    System.out.println(e.toString());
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
        });
        request.setPriority(Request.Priority.HIGH);
        return request;
    }

    /**
     * Builds a high-priority PUT that edits note note_id for the current user. The new text and
     * resource go in a JSON body, and the access and user tokens go in the query string. The
     * single Note in the reply replaces the stored copy and is passed on with tag 10.
     * responseListener must not be null here.
     */
    public static CustomJsonRequest getPut3Request(final Context context,
                                                                         final VolleyResponseListener responseListener,
                                                                         final String textNote,
                                                                         final String resourceType,
                                                                         final String resourceID,
                                                                         final String note_id) {


        DatabaseHandler mDatabaseHandler = new DatabaseHandler(context);

        JSONObject params = new JSONObject();

        try{
            params.put("note",textNote);
            params.put("resource_type", resourceType);
            params.put("resource_id", resourceID);

        } catch(Exception e) {
            // Reported, but building continues with whatever fields were already set.
            responseListener.onError("params error");
        }

        String userId = "";
        String userToken = "";


        User user = mDatabaseHandler.getUser();
        if (user != null && user.getId() != null && user.getUser_token() != null) {
            userId = user.getId();
            userToken = user.getUser_token();
        } else {
            // With no user, the id and token stay empty strings, which gives
            // .../users//notes/5?...&user_token= for note 5.
            responseListener.onError("USER ERROR");
        }

        String url = "https://apm.service.example/api/v1/users/" + userId + "/notes/" + note_id;
        // For example, user id "42" and note_id "5" give .../users/42/notes/5?access_token=<bearer
        // token>&user_token=<user token>.
        url = url + "?access_token=" + ORMToken.getInstance(context).getToken() + "&user_token=" + userToken;

        CustomJsonRequest request = new CustomJsonRequest(Request.Method.PUT, url, params, responseListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    //Aqui deberiamos validar que en la request realmente se actualizo algo =============================
                    Note note = new Gson().fromJson(String.valueOf(response),Note.class);


                    // The parsed note overwrites the stored one, with the same "0" argument that
                    // the note insert uses.
                    ORMNotes.getInstance(context).updateNote(note,"0");
                    // The context is attached after the note is stored, so the listener receives a
                    // note that carries it.
                    note.setContext(context);
                    if (responseListener != null) {
                        responseListener.onResponse(note, 10);
                    }

                } catch (Exception e) {
                    System.out.println(e.toString());
                    if (responseListener != null) {
                        responseListener.onError(e.toString());


                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors are printed and then forwarded as the error's string form.
                System.out.println(error.toString());
                if (responseListener != null) {
                    responseListener.onError(error.toString());
                }
            }
        });

        request.setPriority(Request.Priority.HIGH);
        return request;

    }
}
