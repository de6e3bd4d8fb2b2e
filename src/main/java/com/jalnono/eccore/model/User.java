/*
 * Holds one account's profile as plain strings that Gson fills from, or writes to, JSON, with each
 * @SerializedName giving the key for its field. The single long constructor sets every field at
 * once, and each field also has a getter and setter. Getters differ in null handling. id,
 * username, email, forgotten_password_time and last_login go through isNotNull, while role,
 * company, longitude, latitude and qr test for null inline; all of these return an empty string in
 * place of null. The rest return the field as stored. The class is Serializable, so an instance
 * can also be written with Java serialization.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields are package-private, so classes in com.jalnono.eccore.model can read and write them
 * directly, bypassing the null-to-empty getters.
 */
public class User implements Serializable {
    String qr;
    @SerializedName("id")
    String id;
    @SerializedName("username")
    String username;
    @SerializedName("email")
    String email;
    @SerializedName("forgotten_password_time")
    String forgotten_password_time;
    @SerializedName("created_on")
    String created_on;
    @SerializedName("last_login")
    String last_login;
    @SerializedName("active")
    String active;
    @SerializedName("linkedin_id")
    String linkedin_id;
    @SerializedName("twitter_id")
    String twitter_id;
    @SerializedName("moderate")
    String moderate;
    @SerializedName("user_alias")
    String user_alias;
    @SerializedName("first_name")
    String first_name;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("role")
    String role;
    @SerializedName("company")
    String company;
    @SerializedName("linkedin_url")
    String linkedin_url;
    @SerializedName("twitter_user")
    String twitter_user;
    @SerializedName("public_account")
    String public_account;
    @SerializedName("facebook_url")
    String facebook_url;
    @SerializedName("googleplus_url")
    String googleplus_url;
    @SerializedName("site_url")
    String site_url;
    @SerializedName("photo_url")
    String photo_url;
    @SerializedName("motto")
    String motto;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("latitude")
    String latitude;
    @SerializedName("long_bio")
    String long_bio;
    /**
     * The JSON key is userToken, while the field and its accessors use user_token; UserInfo copies
     * this value into its own userToken field when built.
     */
    @SerializedName("userToken")
    String user_token;
    @SerializedName("phone")
    String phone;
    /**
     * eventLoggedIn, delegateType and ticketId have no annotation, so Gson uses these exact field
     * names as their keys.
     */
    String eventLoggedIn;
    String delegateType;
    String ticketId;

    /**
     * Parameters follow the field order only up to long_bio. After it come user_token, qr, phone,
     * eventLoggedIn, ticketId and delegateType, so ticketId comes before delegateType here
     * although the fields are declared the other way round. Since all are Strings, a swapped
     * argument still compiles.
     */
    public User(String id, String username, String email, String forgotten_password_time, String created_on,
                String last_login, String active, String linkedin_id, String twitter_id, String moderate,
                String user_alias, String first_name, String last_name, String role, String company,
                String linkedin_url, String twitter_user, String public_account,
                String facebook_url, String googleplus_url, String site_url, String photo_url, String motto,
                String longitude, String latitude, String long_bio, String user_token, String qr, String phone,
                String eventLoggedIn, String ticketId, String delegateType) {
        this.id = id;
        this.username = username;
        this.email = email;
        this.forgotten_password_time = forgotten_password_time;
        this.created_on = created_on;
        this.last_login = last_login;
        this.active = active;
        this.linkedin_id = linkedin_id;
        this.twitter_id = twitter_id;
        this.moderate = moderate;
        this.user_alias = user_alias;
        this.first_name = first_name;
        this.last_name = last_name;
        this.role = role;
        this.company = company;
        this.linkedin_url = linkedin_url;
        this.twitter_user = twitter_user;
        this.public_account = public_account;
        this.facebook_url = facebook_url;
        this.googleplus_url = googleplus_url;
        this.site_url = site_url;
        this.photo_url = photo_url;
        this.motto = motto;
        this.longitude = longitude;
        this.latitude = latitude;
        this.long_bio = long_bio;
        this.qr = qr;
        this.user_token = user_token;
        this.phone = phone;
        this.eventLoggedIn = eventLoggedIn;
        this.delegateType = delegateType;
        this.ticketId = ticketId;
    }

    public String getEventLoggedIn() {
        return eventLoggedIn;
    }

    public void setEventLoggedIn(String eventLoggedIn) {
        this.eventLoggedIn = eventLoggedIn;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * Null becomes an empty string, so text built from role reads as empty rather than as the word
     * null that string concatenation would produce.
     */
    public String getRole() {
        return role != null ? role : "";
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCompany() {
        return company != null ? company : "";
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLinkedin_url() {
        return linkedin_url;
    }

    public void setLinkedin_url(String linkedin_url) {
        this.linkedin_url = linkedin_url;
    }

    public String getTwitter_user() {
        return twitter_user;
    }

    public void setTwitter_user(String twitter_user) {
        this.twitter_user = twitter_user;
    }

    public String getFacebook_url() {
        return facebook_url;
    }

    public void setFacebook_url(String facebook_url) {
        this.facebook_url = facebook_url;
    }

    public String getGoogleplus_url() {
        return googleplus_url;
    }

    public void setGoogleplus_url(String googleplus_url) {
        this.googleplus_url = googleplus_url;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    /**
     * Returns the coordinate as text, with null mapped to an empty string; a caller that parses it
     * with Double.parseDouble must handle that empty case, which throws NumberFormatException.
     */
    public String getLongitude() {
        if (longitude == null) {
            return "";
        } else {
            return longitude;
        }

    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        if (latitude == null) {
            return "";
        } else {
            return latitude;
        }
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLong_bio() {
        return long_bio;
    }

    public void setLong_bio(String long_bio) {
        this.long_bio = long_bio;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    /**
     * Never returns null; AttendeesService sends this value as the user_id parameter and matches
     * it against attendee records, so a missing id becomes an empty string there.
     */
    public String getId() {
        return isNotNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return isNotNull(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return isNotNull(email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getForgotten_password_time() {
        return isNotNull(forgotten_password_time);
    }

    public void setForgotten_password_time(String forgotten_password_time) {
        this.forgotten_password_time = forgotten_password_time;
    }

    /**
     * Unlike getForgotten_password_time and getLast_login, this returns the stored value as is, so
     * it can be null.
     */
    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getLast_login() {
        return isNotNull(last_login);
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    /**
     * active is a String like every other field here, so tests on it must compare text, and a null
     * stays null.
     */
    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getLinkedin_id() {
        return linkedin_id;
    }

    public void setLinkedin_id(String linkedin_id) {
        this.linkedin_id = linkedin_id;
    }

    public String getTwitter_id() {
        return twitter_id;
    }

    public void setTwitter_id(String twitter_id) {
        this.twitter_id = twitter_id;
    }

    public String getModerate() {
        return moderate;
    }

    public void setModerate(String moderate) {
        this.moderate = moderate;
    }

    public String getUser_alias() {
        return user_alias;
    }

    public void setUser_alias(String user_alias) {
        this.user_alias = user_alias;
    }

    public String getPublic_account() {
        return public_account;
    }

    public void setPublic_account(String public_account) {
        this.public_account = public_account;
    }

    /**
     * A null qr is replaced by an empty string in the field itself, so after the first call the
     * user holds an empty qr. Gson, which skips null fields by default, will then write qr with an
     * empty value instead of leaving it out.
     */
    public String getQr() {
        if (qr == null) {
            return qr = "";
        } else {
            return qr;
        }

    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getDelegateType() {
        return delegateType;
    }

    public void setDelegateType(String delegateType) {
        this.delegateType = delegateType;
    }

    /**
     * Returns value unchanged when it is not null and an empty string otherwise, with no trimming,
     * so whitespace or an empty value passes through. Five getters route their field through it.
     */
    public String isNotNull(String value) {
        if (value != null) {
            return value;
        }
        return "";
    }
}
