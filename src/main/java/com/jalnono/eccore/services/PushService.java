/*
 * Builds a form POST to the push endpoint that asks the server to send a notification tied to an
 * event. The builder returns null when no event is given, or when no stored user has an id and a
 * token; in the second case it shows the sign-in alert if a callback was supplied. Otherwise it
 * returns an unqueued request whose body and headers come from overrides called when Volley sends
 * it. Only failures reach the listener, because the success handler ignores the answer.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

import java.util.HashMap;
import java.util.Map;

public class PushService extends BaseService {
    /**
     * userTopic becomes the "to" field and notification is sent as given. mEvent supplies the
     * owner and event ids.
     */
    public static CustomStringRequestContext getPostRequest(final Context mContext, final VolleyResponseListener responseListener, final String userTopic, String notification, IUserRegistrationBack userRegistratioBack,final Event mEvent){
        final DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
        if(mEvent==null)return null;
        User user = ORMUser.getInstance(mContext).getUser();
        if(user==null||user.getId()==null||user.getUser_token()==null){if(userRegistratioBack!=null){
            showAlertUserLogged(mContext.getString(R.string.user_registration_required),userRegistratioBack,mContext);
        }return  null;}



        HashMap<String, String> params = new HashMap<>();
        // Always true here, because a missing user has already returned; this map is handed to
        // setParams at the end.
        if(user!=null){
            params.put("user_id",user.getId());
            params.put("event_id",mEvent.getId());
        }





        final String url1 = "https://apm.jalnono.com/api/v1/push";

        CustomStringRequestContext jsonRequest1 = new CustomStringRequestContext(mContext, Request.Method.POST,url1, new Response.Listener<String>() {

            @Override
            public void onResponse(String requestResponse) {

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
                Map<String, String>  params = new HashMap<String, String>();
                // The user is read again from DatabaseHandler at send time. If it is gone, "USER
                // ERROR" is reported and an empty body is returned.
                User user = mDatabaseHandler.getUser();
                if(user!=null&&user.getId()!=null&&user.getUser_token()!=null){

                    String event_id=mEvent.getId();

                    params.put("to",userTopic);
                    params.put("notification",notification);
                    // The owner and event ids are read from the event captured at build time, not
                    // looked up again.
                    params.put("owner_id",mEvent.getOwner_id());
                    params.put("event_id",event_id);
                }else{
                    if(responseListener!=null)
                        responseListener.onError("USER ERROR");
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                String strAccessToken = Preferences.getString("aut", "", mContext);

                // This refers to the ORMUser copy taken at build time, which is non-null once the
                // builder has returned a request.
                if (user != null) {
                    params.put("User-Token", user.getUser_token());
                }

                params.put("authorization","Bearer "+ ORMToken.getInstance(mContext).getToken());

                params.put("signature",strAccessToken);

                return params;
            }


        };
        jsonRequest1.setParams(params);
        return jsonRequest1;

    }

}
