/*
 * Builds Volley requests for the stored user's notes: one creates a note with a form POST, one
 * fetches the note list with a GET, and one edits a note with a JSON PUT. Each builder only
 * returns the request, and the caller must add it to a queue; the listeners run later, when the
 * server answers. A successful answer is parsed with Gson into Note objects, written to the local
 * notes store through ORMNotes, and passed to the VolleyResponseListener with code 10. Parse
 * failures and network errors both reach onError as text. getCachedNotesRequest wraps the list
 * request so that it is built only when ORMCache says the notes entry is due for a refresh.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomJsonRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotesService extends BaseService {
    /**
     * Returns null without building a request when no stored user has both an id and a token. In
     * that case, if a registration callback was given, the sign-in alert is shown first, so
     * callers must check for null before queuing.
     */
    public static CustomStringRequestContext getPostRequest(final Context mContext, final VolleyResponseListener responseListener, final String userMessage, final String resourceType, final String resourceId, IUserRegistrationBack userRegistratioBack){
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        HashMap<String, String> params = new HashMap<>();
        User user = ORMUser.getInstance(mContext).getUser();
        if(user==null||user.getId()==null||user.getUser_token()==null){if(userRegistratioBack!=null){
            showAlertUserLogged(mContext.getString(R.string.user_registration_required),userRegistratioBack,mContext);
        }return  null;}
        // This map is handed to setParams at the end, while the overridden getParams below builds
        // its own map with the note fields.
        params.put("user_id",user.getId());
        final String url1 = "https://apm.jalnono.com/api/v1/users/"+user.getId()+"/notes";

        // Captured so that the header override sends the token of the user read at build time. It
        // is never null here, because the null case has already returned.
        final User mUser = user;
        // The anonymous subclass supplies the body and headers through getParams and getHeaders,
        // which Volley calls only when it sends the request, not at construction.
        CustomStringRequestContext jsonRequest1 = new CustomStringRequestContext(mContext, Request.Method.POST,url1, new Response.Listener<String>() {

            @Override
            public void onResponse(String requestResponse) {

                try {
                    Note note = new Gson().fromJson(requestResponse,Note.class);
                    note.setContext(mContext);

                    ArrayList<Note> notes= new ArrayList<>();
                    notes.add(note);
                    // The single created note is wrapped in a one-element list so that the list
                    // insert can store it under the user's id, with the same "0" flag the list
                    // request uses.
                    ORMNotes.getInstance(mContext).insertNotesListWithNoDelete(notes, mUser.getId(),"0");

                    // Code 10 is the result code every notes response in this class reports to the
                    // shared listener.
                    if(responseListener!=null)
                        responseListener.onResponse(note,10);
                } catch (Exception e) {
                    // An empty or malformed answer reaches onError instead of escaping.
                    System.out.println(e.toString());
                    if(responseListener!=null)
                        responseListener.onError(e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(responseListener!=null)
                    responseListener.onError(error.toString());

            }
        }) {

            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                // The user is read again from DatabaseHandler at send time, not from the ORMUser
                // copy taken at build time. If it is gone by then, onError("USER ERROR") is called
                // and the empty map is still returned as the body.
                User user = mDatabaseHandler.getUser();
                if(user!=null&&user.getId()!=null&&user.getUser_token()!=null){
                    params.put("note",userMessage);
                    params.put("resource_type",resourceType);
                    params.put("resource_id",resourceId);
                }else{
                    if(responseListener!=null)
                        responseListener.onError("USER ERROR");
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                // The signature header comes from preferences under "aut" and is an empty string
                // when nothing is stored.
                String signature = Preferences.getString("aut", "", mContext);

                if (mUser != null) {
                    params.put("User-Token", mUser.getUser_token());
                }

                // The bearer token is looked up in ORMToken each time headers are built, so a
                // token stored after queuing is the one that gets sent.
                params.put("authorization","Bearer "+ ORMToken.getInstance(mContext).getToken());

                params.put("signature",signature);

                return params;
            }


        };
        jsonRequest1.setParams(params);
        return jsonRequest1;

    }

    /**
     * Returns null when ORMCache reports that the C_NOTES entry for this controller is still
     * fresh. Otherwise it builds the list request and records the current time at once, before the
     * request runs, so a later failure still counts as a refresh for this controller.
     */
    public static CustomJsonArrayRequestContext getCachedNotesRequest(Context mContext,VolleyResponseListener responseListener, String controller){
        CustomJsonArrayRequestContext cutomRequest = null;

        if(ORMCache.getInstance(mContext).doRefreshTable("C_NOTES",controller)) {
            cutomRequest = getRequest(mContext,responseListener);
            ORMCache.getInstance(mContext).inserTimestampActual("C_NOTES",controller);
        }

        return cutomRequest;
    }


    /**
     * Fetches all notes of the user stored in DatabaseHandler. Without a user that has an id and a
     * token, it reports "USER ERROR" but still builds and returns the request, with an empty user
     * segment in the path.
     */
    public static CustomJsonArrayRequestContext getRequest(final Context mContext, final VolleyResponseListener responseListener){

        CustomJsonArrayRequestContext cutomRequest;

        // Final so the response listener can store the fetched notes under the same user id that
        // went into the path.
        final String id;
        JSONObject mObject = new JSONObject();

        DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        User user = mDatabaseHandler.getUser();
        if(user!=null&&user.getId()!=null&&user.getUser_token()!=null){
            id = user.getId();
        }else{
            id="";
            if(responseListener!=null)
                responseListener.onError("USER ERROR");
        }


        final String url1 = "https://apm.jalnono.com/api/v1/users/"+id+"/notes";


        cutomRequest = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, url1, mObject, responseListener, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray requestResponse) {

                try {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type at runtime, so Gson builds Note
                    // objects instead of generic maps.
                    java.lang.reflect.Type listType = new TypeToken<ArrayList<Note>>(){}.getType();

                    ArrayList<Note> notes  = gson.fromJson(requestResponse.toString(), listType);

                    ORMNotes.getInstance(mContext).insertNotesList(notes, id,"0");

                    if(responseListener!=null)
                        responseListener.onResponse(notes, 10);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    if(responseListener!=null)
                        responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(responseListener!=null)
                    responseListener.onError(error.toString());

            }
        });
        // HIGH priority lets Volley's queue dispatch this request ahead of normal-priority ones
        // waiting with it.
        cutomRequest.setPriority(Request.Priority.HIGH);
        return cutomRequest;

    }



    /**
     * Updates note id of the stored user with a JSON body of note, resource_type and resource_id.
     * The responseListener must be non-null, since the two error paths before the request is built
     * call it without a check. As in getRequest, a missing user still yields a request with an
     * empty user segment.
     */
    public static CustomJsonRequestContext getPut3Request(final Context mContext, final VolleyResponseListener responseListener, final String message,final String resourceType,final String resourceId, final String id){

        CustomJsonRequestContext customRequest = null;


        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);

        final String user_id;
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("note",message);
            mObject.put("resource_type",resourceType);
            mObject.put("resource_id",resourceId);

        } catch (Exception e) {
            responseListener.onError("params error");
        }

        User user = mDatabaseHandler.getUser();
        if(user!=null&&user.getId()!=null&&user.getUser_token()!=null){
            user_id = user.getId();
        }else{
            user_id="";
            responseListener.onError("USER ERROR");
        }


        final String url1 = "https://apm.jalnono.com/api/v1/users/"+user_id+"/notes/"+id;

        customRequest = new CustomJsonRequestContext(mContext, Request.Method.PUT,url1, mObject, responseListener,new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject requestResponse) {

                try {

                    // The JSONObject answer is turned back into text so that Gson can map it onto
                    // Note, and the local row is then updated from the server's version.
                    Note note = new Gson().fromJson(String.valueOf(requestResponse),Note.class);
                    ORMNotes.getInstance(mContext).updateNote(note,"0");
                    note.setContext(mContext);
                    if(responseListener!=null)
                        responseListener.onResponse(note,10);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    if(responseListener!=null)
                        responseListener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if(responseListener!=null)
                    responseListener.onError(error.toString());

            }
        });

        customRequest.setPriority(Request.Priority.HIGH);
        return customRequest;
    }

}
