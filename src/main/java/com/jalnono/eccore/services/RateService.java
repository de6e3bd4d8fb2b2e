/*
 * Builds requests that read and store a user's ratings of speakers and sessions. The two GET
 * builders parse the answer into the private RateInfo holder and pass its rate string to the
 * listener with code 11. The speaker read and the speaker update also copy the rate into the local
 * speaker row through updatePonentRate. The two PUT builders send a JSON object holding only rate
 * and give the request no listener, so the caller gets no result from them and errors are only
 * printed. RateService, unlike the other services here, does not extend BaseService.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.connector.CustomJsonRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RateService {



    /**
     * Reads one speaker rating without extra headers or params. The error listener does nothing,
     * so a failed fetch never reaches responseListener. onResponse has no try block, so a parse
     * exception propagates out of it and the listener is not called.
     */
    public static CustomStringRequestContext getPonentRateRequest(final Context mContext, final VolleyResponseListener responseListener, final String userid, final String speakerid){
        CustomStringRequestContext customRequest = null;

        final String url1 = String.format("https://apm.jalnono.com/api/v1/users/%s/rate_speaker/%s",userid,speakerid);

        customRequest = new CustomStringRequestContext(mContext, Request.Method.GET,url1, new Response.Listener<String>() {

            @Override
            public void onResponse(String requestResponse) {
                // Gson fills RateInfo by the keys id, userId, speakerId and rate.
                RateInfo rateInfo = new Gson().fromJson(requestResponse,RateInfo.class);


                DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
                // The row is chosen by the speakerId in the server's answer, not by the speakerid
                // argument.
                mDatabaseHandler.updatePonentRate(rateInfo.getRate(),rateInfo.getSpeakerId());


                responseListener.onResponse(rateInfo.getRate(),11);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
        };
        return customRequest;
    }

    /**
     * Sends the new speaker rate with no header override. The token travels instead as an
     * access_token query parameter.
     */
    public static CustomJsonRequestContext getPutUpdatePonentRateRequest(final Context mContext, String rate,String speakerid,String userId){

        CustomJsonRequestContext customRequest = null;


        JSONObject mObject = new JSONObject();
        try {
            mObject.put("rate",rate);

        } catch (Exception e) { }

        // The token is read once at build time and fixed in the URL, so a token stored later does
        // not change a request that is already queued.
        final String url1 = String.format("https://apm.jalnono.com/api/v1/users/%s/rate_speaker/%s",userId,speakerid)+"?access_token="+ORMToken.getInstance(mContext).getToken();

        customRequest = new CustomJsonRequestContext(mContext, Request.Method.PUT,url1, mObject, null,new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject requestResponse) {

                try {

                    RateInfo rateInfo = new Gson().fromJson(String.valueOf(requestResponse),RateInfo.class);

                    DatabaseHandler mDatabaseHandler = new DatabaseHandler(mContext);
                    // Keeps the local speaker rate in step with what the server stored, using the
                    // speaker id from the answer.
                    mDatabaseHandler.updatePonentRate(rateInfo.getRate(),rateInfo.getSpeakerId());


                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());

            }
        });

        customRequest.setPriority(Request.Priority.HIGH);

        return customRequest;
    }


    /**
     * Reads one session rating and sends user_id as a param and the usual token headers. Unlike
     * the speaker read, the result is not stored locally; only the rate string is passed on, and
     * failures reach onError.
     */
    public static CustomStringRequestContext getSessionRateRequest(final Context mContext, final VolleyResponseListener responseListener, final String userid, final String sessionid){
        CustomStringRequestContext customRequest = null;

        final String url1 = String.format("https://apm.jalnono.com/api/v1/users/%s/rate_session/%s",userid,sessionid);


        // Read once and shared by the params map and the header override below, so both use the
        // same user.
        final User user = ORMUser.getInstance(mContext).getUser();


        HashMap<String, String> params = new HashMap<>();
        if(user!=null){
            params.put("user_id",user.getId());
        }

        customRequest = new CustomStringRequestContext(mContext, Request.Method.GET,url1, new Response.Listener<String>() {

            @Override
            public void onResponse(String requestResponse) {
                // A malformed body throws out of onResponse here, because there is no try block.
                RateInfo rateInfo = new Gson().fromJson(requestResponse,RateInfo.class);
                responseListener.onResponse(rateInfo.getRate(),11);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.toString());
            }
        }) {

            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> params = new HashMap<String, String>();
                String signature = Preferences.getString("aut", "", mContext);

                params.put("Content-Type","application/x-www-form-urlencoded");
                if (user != null) {
                    params.put("User-Token", user.getUser_token());
                }
                params.put("authorization","Bearer "+ ORMToken.getInstance(mContext).getToken());
                params.put("signature",signature);

                return params;
            }
        };
        customRequest.setParams(params);
        return customRequest;
    }

    /**
     * Sends the new session rate as JSON, with user_id as a param and the same token headers as
     * the session read. The answer is only parsed, and any error is printed.
     */
    public static CustomJsonRequestContext getPutUpdateSessionRateRequest(final Context mContext, String rate,String sessionId,String userId){
        CustomJsonRequestContext customRequest = null;


        JSONObject mObject = new JSONObject();
        try {
            mObject.put("rate",rate);
        } catch (Exception e) { }

        final String url1 = String.format("https://apm.jalnono.com/api/v1/users/%s/rate_session/%s",userId,sessionId);

        final User user = ORMUser.getInstance(mContext).getUser();

        HashMap<String, String> params = new HashMap<>();
        if(user!=null){
            params.put("user_id",user.getId());
        }

        customRequest = new CustomJsonRequestContext(mContext, Request.Method.PUT,url1, mObject, null,new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject requestResponse) {

                try {
                    RateInfo rateInfo = new Gson().fromJson(String.valueOf(requestResponse),RateInfo.class);

                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());

            }
        }) {

            /**
             * Passing some request headers*
             */
            @Override
            public Map<String, String> getHeaders() {
                // The same header set as getSessionRateRequest, built again each time Volley sends
                // the request.
                HashMap<String, String> params = new HashMap<String, String>();
                String signature = Preferences.getString("aut", "", mContext);
                params.put("Content-Type","application/x-www-form-urlencoded");
                if (user != null) {
                    params.put("User-Token", user.getUser_token());
                }
                params.put("authorization","Bearer "+ ORMToken.getInstance(mContext).getToken());
                params.put("signature",signature);

                return params;
            }
        };
        customRequest.setPriority(Request.Priority.HIGH);
        customRequest.setParams(params);
        return customRequest;
    }
    
    
    
    
    
     /**
      * Gson target for rating answers. All four fields are strings, so the listener receives the
      * rate as text, whatever JSON type the server used for it.
      */
     private class RateInfo implements Serializable{
         @SerializedName("id")
         String id;

         @SerializedName("userId")
         String userId;

         @SerializedName("speakerId")
         String speakerId;

         @SerializedName("rate")
         String rate;

         public RateInfo(String id, String userId, String speakerId, String rate){
             this.id = id;
             this.userId = userId;
             this.speakerId = speakerId;
             this.rate = rate;
         }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSpeakerId() {
            return speakerId;
        }

        public void setSpeakerId(String speakerId) {
            this.speakerId = speakerId;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }
     
}
