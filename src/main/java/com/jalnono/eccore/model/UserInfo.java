package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs a User with the token sent under the JSON key userToken. The constructor requires a
 * non-null user, and takes the user's token.
 */
public class UserInfo {
    User user;


@SerializedName("userToken")
 String user_token;

    public UserInfo(User user) {
        this.user = user;
        setUser_token(user.getUser_token());
    }



    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
