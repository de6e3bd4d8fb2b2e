/*
 * Builds Volley GET requests against the event attendee endpoints. In their success callbacks,
 * each parses the body with Gson, stores the result through the ORM helper classes and reports it
 * to a VolleyResponseListener. Every method only constructs a request; nothing is sent until a
 * caller adds it to a request queue. Each outcome arrives later through the listener's onResponse,
 * with a code as second argument, or through onError. Most requests send a user's id as the
 * user_id parameter and, when sent, build headers from that user's token, a bearer token from
 * ORMToken and the aut preference. getRegistrationRequest returns null for an empty attendee id.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Registration;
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
import org.json.JSONObject;
import org.json.JSONTokener;

public class AttendeesService extends BaseService {


    /**
     * Makes no freshness check of its own and simply delegates, so each call builds a new full
     * attendee request.
     */
    public static CustomJsonArrayRequestContext getCachedRequest(final Context mContext, final VolleyResponseListener responseListener, String mEventId) {
        return getAttRequest(mContext, responseListener, mEventId);
    }

    /**
     * Requests the full attendee list for one event, stores it and stamps the C_ATTENDEES cache
     * entry for that event; the listener receives the parsed list with code 0.
     */
    public static CustomJsonArrayRequestContext getAttRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId)
    {
        // mEventId fills the path segment, for example 12 gives events/12/attendees; a null id is
        // formatted as the text null.
        String url = String.format("https://api.conference-hub.example/api/v1/events/%s/attendees", mEventId);
        HashMap<String, String> parameters = new HashMap<>();
        // The fields list names the columns requested; keys the server returns that have no
        // matching field in Attendee are ignored by Gson.
        parameters.put("fields", "attendance.first_name,attendance.last_name,attendance.role,attendance.company,users_data.photo_url,attendance.user_id,attendance.id,users.public_account,attendance.category_id,attendance.ticket_id");

        // The user is read once, when the request is built, and the same object later supplies the
        // User-Token header, so a login change before sending is not seen by this request.
        User user = ORMUser.getInstance(mContext).getUser();
        if (user != null) {
            parameters.put("user_id", user.getId());
        }
        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, url, null,
                responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Attendee>>() {
                            }.getType();
                            // A JSON array of attendee objects becomes an ArrayList; an empty
                            // array gives an empty list that is still stored and stamped.
                            ArrayList<Attendee> records = gson.fromJson(response.toString(), listType);

                            ORMAttendee.getInstance(mContext).insertAttendeesList(records, mEventId);
                            // The timestamp is written only after the insert returns, so an
                            // exception while storing leaves the cache entry unchanged and reports
                            // an error instead.
                            ORMCache.getInstance(mContext).inserTimestampActual("C_ATTENDEES", mEventId);
                            responseListener.onResponse(records, 0);
                        } catch (Exception ex) {
                            System.out.println(ex.toString());
                            // Any parse or storage failure reaches the listener as the fixed text
                            // ATTNOTFOUND; the exception message goes only to standard output.
                            responseListener.onError("ATTNOTFOUND");
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures pass the VolleyError text to the listener.
                        responseListener.onError(error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // With no stored aut value, the signature header is sent as an empty string.
                String aut = Preferences.getString("aut", "", mContext);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // Without a user, the User-Token header is left out, while authorization and
                // signature are added in every case.
                if (user != null) {
                    headers.put("User-Token", user.getUser_token());
                }
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", aut);

                return headers;
            }
        };
        // Priority HIGH lets Volley dispatch this ahead of lower-priority requests waiting in the
        // same queue, and tag 0 lets a caller cancel it together with the other requests here
        // tagged 0.
        request.setParams(parameters);
        request.setPriority(Request.Priority.HIGH);
        request.setTag("0");
        return request;


    }

    /**
     * Lighter variant for a given user: it asks only for ids, category and ticket, stores them
     * with the user, writes no cache timestamp and reports the user object, not the list, with
     * code 37.
     */
    public static CustomJsonArrayRequestContext getBasicAttRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId,final User user)
    {
        String url = String.format("https://api.conference-hub.example/api/v1/events/%s/attendees", mEventId);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("fields", "attendance.user_id,attendance.id,attendance.category_id,attendance.ticket_id");

        if (user != null) {
            parameters.put("user_id", user.getId());
        }
        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, url, null,
                responseListener,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Attendee>>() {
                            }.getType();
                            ArrayList<Attendee> records = gson.fromJson(response.toString(), listType);

                            // Uses the three-argument insertAttendeesList, passing the user along
                            // with the records and the event id.
                            ORMAttendee.getInstance(mContext).insertAttendeesList(records, mEventId,user);

                            responseListener.onResponse(user, 37);



                        } catch (Exception ex) {
                            System.out.println(ex.toString());
                            responseListener.onError("ATTNOTFOUND");
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                String aut = Preferences.getString("aut", "", mContext);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                if (user != null) {
                    headers.put("User-Token", user.getUser_token());
                }
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", aut);

                return headers;
            }
        };
        request.setParams(parameters);
        request.setPriority(Request.Priority.HIGH);
        request.setTag("0");
        return request;


    }


    /**
     * Fetches only ids and public_account for the event to learn whether the logged user attends
     * it; the listener gets that boolean with code 0.
     */
    public static CustomJsonArrayRequestContext getUserIdsRequest(final Context mContext, final VolleyResponseListener responseListener, final String mEventId) {

        String url = String.format("https://api.conference-hub.example/api/v1/events/%s/attendees", mEventId);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("fields", "attendance.user_id,attendance.id,users.public_account");
        User user = ORMUser.getInstance(mContext).getUser();
        if (user != null) {
            parameters.put("user_id", user.getId());
        }


        CustomJsonArrayRequestContext request = new CustomJsonArrayRequestContext(mContext, Request.Method.GET, url, null,
                responseListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // isLogged starts false, and only a successful match below sets it true.
                        boolean isLogged = false;

                        try {
                            // The user is read again inside the callback; if none is stored, getId
                            // throws a NullPointerException, which the catch turns into onError
                            // with its text.
                            User loggedUser = ORMUser.getInstance(mContext).getUser();
                            // The logged user is an attendee if its id appears as a user_id in the response
                            if (response.toString().contains("\"user_id\":\""+loggedUser.getId()+"\"")) {

                                // Runs before the list is parsed, so if Gson or the insert fails
                                // afterwards the event is already marked while the listener gets
                                // onError. The test above matches raw text: for id 42 it needs
                                // "user_id":"42" exactly, so a user_id sent as an unquoted number
                                // does not match.
                                ORMUser.getInstance(mContext).updateEventLogged(mEventId,loggedUser.getId(),mContext);
                                isLogged = true;
                            } else {
                                isLogged = false;
                            }


                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Attendee>>() {
                            }.getType();
                            ArrayList<Attendee> records = gson.fromJson(response.toString(), listType);

                            ORMAttendee.getInstance(mContext).insertAttendeesList(records, mEventId);

                            responseListener.onResponse(isLogged, 0);
                        } catch (Exception ex) {
                            System.out.println(ex.toString());
                            // Unlike the two list requests above, failures here pass the exception
                            // text rather than ATTNOTFOUND.
                            responseListener.onError(ex.toString());
                        }


                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                String aut = Preferences.getString("aut", "", mContext);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                if (user != null) {
                    headers.put("User-Token", user.getUser_token());
                }
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", aut);

                return headers;
            }
        };

        request.setPriority(Request.Priority.HIGH);

        request.setParams(parameters);
        request.setTag("0");
        return request;


    }



    /**
     * Fetches one attendee's details, writes the attendee's QR code through ORMUser keyed by the
     * attendee's user id, and reports the Attendee with code 0; it sets no priority or tag.
     */
    public static CustomStringRequestContext getAttendeeInfoRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId, final String attendeeId) {

        // Both ids fill path segments, for example event 5 and attendee 9 give
        // events/5/attendees/9.
        String url = String.format("https://api.conference-hub.example/api/v1/events/%s/attendees/%s", eventId, attendeeId);
        HashMap<String, String> parameters = new HashMap<>();
        User user = ORMUser.getInstance(mContext).getUser();
        if (user != null) {
            parameters.put("user_id", user.getId());
        }

        CustomStringRequestContext request = new CustomStringRequestContext(mContext, Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Malformed JSON, or an empty body that makes Gson return null, reaches
                        // onError with the exception text.
                        try {
                            Gson gson = new Gson();
                            Type attendeeType = new TypeToken<Attendee>() {
                            }.getType();
                            Attendee attendee = gson.fromJson(response, attendeeType);

                            // A failure inside updateUserQR is caught below and reported through
                            // onError, so the listener never receives the attendee in that case.
                            ORMUser.getInstance(mContext).updateUserQR(attendee.getQr_code(), attendee.getUser_id());

                            responseListener.onResponse(attendee, 0);
                        } catch (Exception ex) {
                            System.out.println(ex.toString());
                            responseListener.onError(ex.toString());
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                String aut = Preferences.getString("aut", "", mContext);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                if (user != null) {
                    headers.put("User-Token", user.getUser_token());
                }
                headers.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                headers.put("signature", aut);

                return headers;
            }
        };

        request.setParams(parameters);
        return request;


    }


    /**
     * Fetches the public registration answers for one attendee. An empty attendeId returns null
     * instead of a request, and a null one throws NullPointerException at the equals call, so
     * callers must guard against both.
     */
    public static CustomStringRequestContext getRegistrationRequest(final Context mContext, final VolleyResponseListener responseListener, final String eventId, final String attendeId) {

        if (!attendeId.equals("")) {
            String url = String.format("https://api.conference-hub.example/api/v1/events/%s/attendees/%s/public_registration_questionarie", eventId, attendeId);
            CustomStringRequestContext request = new CustomStringRequestContext(mContext, Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // An object with a "status" key is the server's error answer and is
                            // reported with the localized login error. Any other body must parse
                            // as a Registration list, which is reported with code 23; one that
                            // does not reaches onError with the exception text.
                            try {
                                Object body = new JSONTokener(response).nextValue();
                                // JSONTokener reads only the first value to tell a status object
                                // from anything else; the full body is then parsed a second time
                                // by Gson.
                                if (!(body instanceof JSONObject && ((JSONObject) body).has("status"))) {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<List<Registration>>() {
                                    }.getType();
                                    ArrayList<Registration> records = gson.fromJson(response.toString(), listType);

                                    // Records are stored under the attendee id, not the event id,
                                    // before the listener receives them.
                                    ORMRegistration.getInstance(mContext).insertRegistrationList(records, attendeId);

                                    responseListener.onResponse(records, 23);
                                } else {
                                    // The status object's content is not read; the listener gets
                                    // the localized error_on_login string.
                                    responseListener.onError(mContext.getString(R.string.error_on_login));
                                }
                            } catch (Exception ex) {
                                System.out.println(ex.toString());
                                responseListener.onError(ex.toString());
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            responseListener.onError(error.toString());
                        }
                    }) {
            };

            return request;
        } else {
            // No request is built for an empty id, so the caller receives null and has nothing to
            // queue.
            return null;
        }


    }


}
