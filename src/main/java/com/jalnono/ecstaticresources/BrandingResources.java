/*
 * Constants for server endpoint templates and app-level defaults. Addresses chain from
 * URL_MAIN_PATH through URL_BRANDING_PATH to URL_PATH, and most endpoint templates append a
 * relative path to URL_PATH. The %s placeholders are meant for String.format and are filled in the
 * order they appear.
 */
package com.jalnono.ecstaticresources;

public class BrandingResources {

    /**
     * These static final Strings are compile-time constants, so their values are copied into the
     * classes that use them at compile time; changing any of them means rebuilding those classes
     * too.
     */
    public static final String TOKEN_CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String TOKEN_CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    /**
     * The base has no trailing slash; URL_BRANDING_PATH adds it, so URL_PATH ends in "/api/v1/"
     * and each template below appends a path without a leading slash.
     */
    public static final String URL_MAIN_PATH ="https://portal.example";
    public static final String URL_BRANDING_PATH = URL_MAIN_PATH + "/";

    public static final String URL_PATH = URL_BRANDING_PATH + "api/v1/";
    /**
     * String.format(URL_PATH_MENU, "es") yields the api prefix followed by "apps/69/menu/es".
     */
    public static final String URL_PATH_MENU = URL_PATH + "apps/69/menu/%s";
    /**
     * Equal to URL_BRANDING_PATH, so picture paths resolve against the site root rather than the
     * api prefix.
     */
    public static final String URL_PICS_PATH = URL_BRANDING_PATH;
    public static final String URL_PATH_CONFIGURATION = URL_PATH + "apps/69";
    /**
     * Has the same text as the literal in URL_PATH_MENU and URL_PATH_CONFIGURATION, but those do
     * not reference it, so changing APP_ID alone leaves those URLs unchanged.
     */
    public static final String APP_ID = "69";

    public static final String DATABASE_NAME = "wipm";

    public static final String URL_PATH_EVENTS = URL_PATH + "events";
    public static final String URL_PATH_EVENTS_BY_ID = URL_PATH + "events/%s";
    public static final String URL_PATH_MAPS = URL_PATH + "events/%s/maps";
    /**
     * Takes two arguments in order: the first fills the segment after "events/", the second the
     * one after "attendees/".
     */
    public static final String URL_PATH_ATTENDEE_INFO = URL_PATH + "events/%s/attendees/%s";
    public static final String URL_PATH_ATTENDEES = URL_PATH + "events/%s/attendees";
    public static final String URL_PATH_BANNER = URL_PATH + "apps/events/%s/banners";
    public static final String URL_PATH_CATEGORY_EVENTS = URL_PATH + "categories_events";
    public static final String URL_PATH_MULTILANGUAGE = URL_PATH + "events/%s/languages";
    public static final String URL_PATH_TABS = URL_PATH + "events/%s/additional_tabs";
    public static final String URL_PATH_PONENTS = URL_PATH + "events/%s/speakers";
    public static final String URL_PATH_PONENTS_SESSIONS = URL_PATH + "events/%s/speakers/%s/sessions";
    public static final String URL_PATH_SPONSOR = URL_PATH + "events/%s/sponsors";
    public static final String URL_PATH_SPONSOR_CAT =URL_PATH + "events/%s/sponsors_categories";
    public static final String URL_PATH_SPONSOR_FILES =URL_PATH + "events/%s/sponsors/%s/files";
    public static final String URL_PATH_EXHIBITORS_FILES =URL_PATH + "events/%s/exhobitor/%s/files";
    public static final String URL_PATH_LEADS =URL_PATH + "events/%s/leads/%s";
    public static final String URL_PATH_SHARE_ATTENDEE = URL_PATH + "events/%s/attendees/%s/share_url";
    public static final String URL_PATH_SHARE_SESSION =URL_PATH + "events/%s/sessions/%s/share_url";
    public static final String URL_PATH_SHARE_SPEAKER =URL_PATH + "events/%s/speakers/%s/share_url";
    public static final String URL_PATH_SHARE_SPONSOR =URL_PATH + "events/%s/sponsors/%s/share_url";
    public static final String URL_PATH_SPEAKERS_FILES = URL_PATH + "events/%s/speakers/%s/files";
    /**
     * Not built on URL_PATH; its leading %s receives the whole base address, so the caller
     * supplies the host as well.
     */
    public static final String URL_FORGOTTEN_PATH = "%s/account/forgot_password_mobile";
    public static final String URL_PATH_SAVE_PHOTO = URL_PATH + "users/%s/save_photo";
    public static final String URL_PATH_MYPROFILE_PRIVATE_REGISTRATION =URL_PATH + "events/%s/attendees/%s/private_registration_questionarie";
    public static final String URL_PATH_MYPROFILE_PUBLIC_REGISTRATION =URL_PATH + "events/%s/attendees/%s/public_registration_questionarie";
    public static final String URL_PATH_MYPROFILE_REGISTRATION =URL_PATH + "events/%s/attendees/%s/registration_questionarie";


    public static final String URL_PATH_SESSIONS_PONENTS= URL_PATH + "events/%s/sessions/%s/speakers";
    public static final String URL_PATH_SESSIONS_FILES= URL_PATH + "events/%s/sessions/%s/files";

    public static final String URL_PATH_LIKE_SESSION =URL_PATH + "users/%s/like_session/%s";
    public static final String URL_PATH_LIKE_ATTENDEE = URL_PATH + "users/%s/follow_user/%s";
    public static final String URL_PATH_LIKE_SPEAKERS = URL_PATH+"users/%s/like_speaker/%s";
    /**
     * Has the same text as URL_PATH_LIKE_SPEAKERS, so both produce identical URLs for the same
     * arguments.
     */
    public static final String URL_PATH_LIKE_EXHIBITORS= URL_PATH+ "users/%s/like_speaker/%s";
    public static final String URL_PATH_LIKE_SPONSOR = URL_PATH +"users/%s/like_sponsor/%s";
    /**
     * Identical text to URL_PATH_LIKE_SESSION.
     */
    public static final String URL_PATH_DELETE_LIKE_SESSION = URL_PATH + "users/%s/like_session/%s";

    public static final String URL_PATH_GET_ATTENDEE_LIKE = URL_PATH + "events/%s/attendees/follows/%s";
    public static final String URL_PATH_GET_SPEAKERS_LIKE = URL_PATH + "events/%s/speakers/likes/%s";
    public static final String URL_PATH_GET_EXHIBITORS_LIKE= URL_PATH + "events/%s/exhibitors/likes/%s";
    public static final String URL_PATH_GET_SESSIONS_LIKE = URL_PATH + "events/%s/sessions/likes/%s";
    public static final String URL_PATH_GET_SPONSORS_LIKE = URL_PATH + "events/%s/sponsors/likes/%s";

    /**
     * Takes two arguments with no labelled segment between them, so the order of String.format
     * arguments alone decides which value lands where.
     */
    public static final String URL_PATH_MEETINGS = URL_PATH + "onetoone/event_user_confirmed_meetings/%s/%s";

    /**
     * The "have_" templates take only one argument, while the webview templates take two or three.
     */
    public static final String URL_PATH_SPEAKERS_SURVEYS=  URL_PATH + "events/%s/have_speakers_surveys";
    public static final String URL_PATH_SPEAKERS_SURVEYS_CONTENT=URL_PATH + "events/%s/speakers/%s/webview_speaker_survey/%s";
    public static final String URL_PATH_SESSIONS_SURVEYS= URL_PATH + "events/%s/have_sessions_surveys";
    public static final String URL_PATH_SESSION_SURVEYS_CONTENT= URL_PATH + "events/%s/sessions/%s/webview_session_survey/%s";
    public static final String URL_PATH_HAS_POST_EVENT_SURVEYS_CONTENT= URL_PATH + "events/%s/have_post_event_survey";
    public static final String URL_PATH_POST_EVENT_SURVEYS_CONTENT= URL_PATH + "events/%s/webview_post_event_survey/%s";


    public static final String URL_PATH_SESSION_RATE = URL_PATH+"users/%s/rate_session/%s";
    public static final String URL_PATH_SPEAKER_RATE= URL_PATH+ "users/%s/rate_speaker/%s";

    /**
     * An absolute address not derived from URL_MAIN_PATH, so changing the base leaves it
     * unchanged.
     */
    public static final String URL_PATH_GRUPAL_CHATS =
            "https://jsonblob.com/api/a81df071-5f40-11e8-a687-4375a0373d27";

    /**
     * Placeholder count and position vary across this group: some templates have one %s at the
     * end, others one in the middle, and others two, so each needs its own argument list.
     */
    public static final String URL_PATH_SINCRO_LIKE_ATTENDEES =
            URL_PATH + "users/follows_users/%s";

    public static final String URL_PATH_SINCRO_LIKE_DELETE_ATTENDEES =
            URL_PATH + "users/%s/delete_follows_users";

    public static final String URL_PATH_SINCRO_LIKE_SESSIONS =
            URL_PATH + "users/likes_sessions/%s";

    public static final String URL_PATH_SINCRO_LIKE_DELETE_SESSIONS =
            URL_PATH + "users/delete_likes_sessions/%s";

    public static final String URL_PATH_SINCRO_LIKE_SPEAKERS =
            URL_PATH + "users/%s/likes_speakers/%s";

    public static final String URL_PATH_SINCRO_LIKE_DELETE_SPEAKERS =
            URL_PATH + "users/%s/delete_likes_speakers";

    public static final String URL_PATH_SINCRO_LIKE_SPONSORS =
            URL_PATH + "users/%s/likes_sponsors/%s";

    public static final String URL_PATH_SINCRO_LIKE_DELETE_SPONSOR =
            URL_PATH + "users/%s/delete_likes_sponsors/%s";

    /**
     * Because it is a compile-time constant, branches that test it can be removed by the compiler,
     * so changing it requires recompiling the classes that read it.
     */
    public static final boolean DEVELOP_ENVIRONMENT = true;

    /**
     * Colour defaults as "#RRGGBB" hex strings.
     */
    public static final String COLOR_DEFAULT = "#0a8fd5";
    public static final String SECOND_COLOR_DEFAULT = "#ffffff";

    public static final String TCI = "Gaxa1s0wJZSLTyNFyjGBiA==";
    public static final String TCS = "NdNhWrva2NrjdrP9ovGojA==";
    /**
     * A plain string that is independent of the Java package this class is declared in.
     */
    public static final String PACKAGE_STRING = "com.jalnono.apm.wipm";
    public static final String PACKAGE_HS = "";
}
