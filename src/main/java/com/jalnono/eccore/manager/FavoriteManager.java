/*
 * Keeps a local record of the sessions, speakers, attendees, exhibitors and sponsors the current
 * user has liked, and sends those likes to the backend as queued Volley requests. A view calls
 * manageFavourites, which checks the user's status, flips the local row with the flag "1" or "2",
 * queues a matching POST or DELETE request and updates the detail button. Local writes go through
 * DatabaseHandler as insert-or-update helpers. Later, sincro reads back the rows the database
 * reports as pending and queues add and delete batches for each kind, plus any pending notes.
 * State lives in static fields that getInstance sets, so getInstance must run before any other
 * method.
 */
package com.jalnono.eccore.manager;

import android.content.Context;

import com.jalnono.eccore.R;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikePonents;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.services.NotesService;

import java.util.ArrayList;

/***
 * Clase encargada del Manager de FAvoritos entre las otras vistas
 */
public class FavoriteManager implements VolleyResponseListenerLike, VolleyResponseListener{
    /**
     * Overwritten on every getInstance call, so it holds whichever context called last;
     * manageFavourites uses it for UserManager, string resources, alerts and the Volley queue.
     */
    public static Context mContext;
    /**
     * Created eagerly when the class loads; the private constructor means every caller shares this
     * one object.
     */
    private static FavoriteManager ourInstance = new FavoriteManager();

    /**
     * Null until the first getInstance call, so any add, remove, is or get method called before
     * then throws NullPointerException; each later getInstance replaces it with a fresh
     * DatabaseHandler.
     */
    private static DatabaseHandler mDatabase;

    /**
     * Each call rebinds both static fields before returning the shared instance, so a call from
     * one screen changes the context and database seen by all later calls; manageFavourites calls
     * it repeatedly with mContext, rebuilding the handler each time.
     */
    public static FavoriteManager getInstance(Context context) {
        mDatabase = new DatabaseHandler(context);
        mContext = context;
        return ourInstance;
    }

    /**
     * Private so that instances can only come from getInstance.
     */
    private FavoriteManager() { }

    // Pide al servidor todos los likes que tiene el usuario actual en el evento indicado
    public void getAllSincroFavs(Context context, String eventLoggedIn) {

        // Builds five cached-list requests, one for each of sessions, attendees, speakers,
        // exhibitors and sponsors, all for the same event. Every listener has an empty body, so
        // this method reacts to neither results nor errors.
        CustomJsonArrayRequestContext requestContextSessions = LikeService.getCachedSessionsRequest(context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int requestContext) {

            }

            @Override
            public void onError(String error) {

            }
        }, eventLoggedIn);

        CustomJsonArrayRequestContext requestContextAttendees = LikeService.getCachedAttendeesRequest(context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int requestContext) {

            }

            @Override
            public void onError(String error) {

            }
        }, eventLoggedIn);

        CustomJsonArrayRequestContext requestContextPonents = LikeService.getCachedSpeakersRequest(context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int requestContext) {

            }

            @Override
            public void onError(String error) {

            }
        }, eventLoggedIn);

        CustomJsonArrayRequestContext requestContextExhibitors = LikeService.getCachedExhibitorsRequest(context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int requestContext) {

            }

            @Override
            public void onError(String error) {

            }
        }, eventLoggedIn);

        CustomJsonArrayRequestContext requestContextSponsors = LikeService.getCachedSponsorsRequest(context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int requestContext) {

            }

            @Override
            public void onError(String error) {

            }
        }, eventLoggedIn);


        // Each LikeService builder may return null, so only the non-null requests are queued; a
        // null one is skipped without notice.
        if (requestContextSessions != null)

            VolleyConnector.getInstance(context).addToRequestQueue(requestContextSessions);
        if (requestContextAttendees != null)

            VolleyConnector.getInstance(context).addToRequestQueue(requestContextAttendees);

        if (requestContextPonents != null)
            VolleyConnector.getInstance(context).addToRequestQueue(requestContextPonents);

        if (requestContextExhibitors != null)
            VolleyConnector.getInstance(context).addToRequestQueue(requestContextExhibitors);

        if (requestContextSponsors != null)
            VolleyConnector.getInstance(context).addToRequestQueue(requestContextSponsors);


        // This sixth request is built and queued in one step with no null check, unlike the five
        // cached requests above.
        VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getSponsorsLikeRequest(context, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response, int requestContext) {

            }

            @Override
            public void onError(String error) {

            }
        }, eventLoggedIn));

    }
    // Funcion generalizada para que una vista pida dar o quitar un like
    // userId :: Id del usuario actual
    // typeOfLike :: 0 - Sesion, 1 - Ponente, 2 - Asistente (follow), 4 - Sponsor, 5 - Sponsor (like_speaker)
    // likeItemId :: ID de la sesion, usuario, etc.
    // listener :: Listener para volver a la funcion que llame este metodo
    // detailItem :: Referencia a vista para actualizar visualmente el boton
    public void manageFavourites(String userId, int typeOfLike, String likeItemId, VolleyResponseListenerLike listener, IUserRegistrationBack listenerDialog, DetailItem detailItem){

        // Status 2 goes on to the toggle, 0 shows the must-be-logged alert with listenerDialog,
        // and 1 shows the not-attendee alert; any other value does nothing at all.
        UserManager userManager = UserManager.getInstance(mContext);
        int userStatus = userManager.userStatus(userId);
        if (userStatus == 2) {
            // Every branch follows one pattern: read the local flag, then either write "2" and
            // queue a DELETE or write "1" and queue a POST. The local write happens before the
            // request is queued, so the button reflects the new state at once, whatever the server
            // answers.
            if (typeOfLike == 0) {
                // Example: liking session "42" for the first time makes isFavouriteSession("42")
                // false, so the else branch writes LikeSession("42") with "1", queues a POST with
                // code 0 and sets the pressed icon.
                if (getInstance(mContext).isFavouriteSession(likeItemId)) {
                    // The two-argument remove does not delete the row; it inserts or updates it
                    // with the flag "2", unlike the one-argument removeSessionFromFavorites.
                    getInstance(mContext).removeSessionFromFavorites(likeItemId, "2");
                    // The URL template is passed with its %s placeholders still in it. The delete
                    // builder takes no userId, while the post builder below does.
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, listener, likeItemId, "https://backend.example/api/v1/users/%s/like_session/%s", 1));

                    // detailItem may be null when the caller has no detail view; then only the
                    // database and the request are affected.
                    if (detailItem!= null)
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                } else {
                    getInstance(mContext).addSessionToFavorites(likeItemId, "1");
                    // The post request also gets listenerDialog, which the delete request does
                    // not.
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(userId, mContext, listener, likeItemId, "https://backend.example/api/v1/users/%s/like_session/%s", 0, listenerDialog));
                    if (detailItem!= null)
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                }
            } else if (typeOfLike == 1) {
                // Speakers use the like_speaker endpoint with codes 3 to unlike and 2 to like.
                if (getInstance(mContext).isFavouritePonents(likeItemId)) {
                    getInstance(mContext).removePonentFromFavorites(likeItemId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, listener, likeItemId, "https://backend.example/api/v1/users/%s/like_speaker/%s", 3));

                    if (detailItem!= null)
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                } else {
                    getInstance(mContext).addPonentToFavorites(likeItemId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(userId, mContext, listener, likeItemId, "https://backend.example/api/v1/users/%s/like_speaker/%s", 2, listenerDialog));
                    if (detailItem!= null)
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                }
            } else if (typeOfLike == 2) {
                // Attendees are followed rather than liked, through the follow_user endpoint with
                // codes 7 and 6.
                if (getInstance(mContext).isFavouriteAttendees(likeItemId)) {
                    getInstance(mContext).removeAttendeeFromFavorites(likeItemId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, listener, likeItemId, "https://backend.example/api/v1/users/%s/follow_user/%s", 7));

                    if (detailItem!= null)
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                } else {
                    getInstance(mContext).addAttendeeToFavorites(likeItemId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(userId, mContext, listener, likeItemId, "https://backend.example/api/v1/users/%s/follow_user/%s", 6, listenerDialog));
                    if (detailItem!= null)
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                }
            } else if (typeOfLike == 4) {
                // Type 4 reads and writes the local sponsor rows and uses the like_sponsor
                // endpoint with codes 5 and 4.
                if (getInstance(mContext).isFavouriteSponsor(likeItemId)) {
                    getInstance(mContext).removeSponsorFromFavorites(likeItemId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, listener, likeItemId, "https://backend.example/api/v1/users/%s/like_sponsor/%s", 5));

                    if (detailItem!= null)
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                } else {
                    getInstance(mContext).addSponsorToFavorites(likeItemId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(userId, mContext, listener, likeItemId, "https://backend.example/api/v1/users/%s/like_sponsor/%s", 4, listenerDialog));

                    if (detailItem!= null)
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                }
            } else if (typeOfLike == 5) {
                // Type 5 shares the same local sponsor rows as type 4 but calls the like_speaker
                // endpoint with codes 8 and 9, so toggling an id as type 4 changes what type 5
                // sees for that id. There is no branch for type 3, so it does nothing.
                if (getInstance(mContext).isFavouriteSponsor(likeItemId)) {
                    getInstance(mContext).removeSponsorFromFavorites(likeItemId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, listener, likeItemId, "https://backend.example/api/v1/users/%s/like_speaker/%s", 8));

                    if (detailItem!= null)
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                } else {
                    getInstance(mContext).addSponsorToFavorites(likeItemId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(userId, mContext, listener, likeItemId, "https://backend.example/api/v1/users/%s/like_speaker/%s", 9, listenerDialog));

                    if (detailItem!= null)
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                }
            }
        } else{
            // Reached for any status other than 2; only 0 and 1 produce an alert.
            if (userStatus == 0) {
                // listenerDialog is handed to the alert so the caller can be reached from the
                // login prompt.
                BaseService.showAlertUserLogged(mContext.getString(R.string.you_must_be_logged), listenerDialog, mContext);
            } else if (userStatus == 1) {
                BaseService.showAlertNotAttendee(mContext);
            }
        }

    }

    /**
     * The one-argument removers delete the row outright, and only when it exists; deleting an
     * absent id does nothing.
     */
    public void removeSessionFromFavorites(String id) {
        if (mDatabase.isSessionFavourite(id)) {
            mDatabase.deleteSessionLike(id);
        }
    }

    /**
     * Uses isPonentFavouriteForAddOfflineAndOnline as the existence check, while the two-argument
     * removePonentFromFavorites uses isPonentFavourite. Both then insert LikePonents(id) with the
     * flag or update the existing row's flag.
     */
    public void addPonentToFavorites(String id, String offline){
        if(!mDatabase.isPonentFavouriteForAddOfflineAndOnline(id))
            mDatabase.insertPonentLike(new LikePonents(id), offline);
        else
            mDatabase.updatePonentLike(id, offline);
    }

    /**
     * Same insert-or-update pattern for exhibitors, using the exhibitor variant of the
     * add-offline-and-online check.
     */
    public void addExhibitorToFavorites(String id, String offline){
        if(!mDatabase.isExhibitortFavouriteForAddOfflineAndOnline(id))
            mDatabase.insertExhibitorLike(new LikeExhibitors(id), offline);
        else
            mDatabase.updateExhibitorLike(id, offline);
    }

    /**
     * Deletes the speaker row only when isPonentFavourite reports it; it writes no flag.
     */
    public void removePonentFromFavorites(String id) {
        if (mDatabase.isPonentFavourite(id)) {
            mDatabase.deletePonentsLike(id);
        }
    }

    /**
     * Deletes the exhibitor row only when isExhibitorFavourite reports it.
     */
    public void removeExhibitorFromFavorites(String id) {
        if (mDatabase.isExhibitorFavourite(id)) {
            mDatabase.deleteExhibitorsLike(id);
        }
    }

    /**
     * Despite the name, this is an insert-or-update: an absent id is inserted with the flag and a
     * present one has its flag updated. manageFavourites passes "2" here, so the row is kept with
     * that flag.
     */
    public void removePonentFromFavorites(String id, String offline) {
        if (!mDatabase.isPonentFavourite(id)) {
            mDatabase.insertPonentLike(new LikePonents(id), offline);
        } else {
            mDatabase.updatePonentLike(id, offline);
        }
    }

    /**
     * Same insert-or-update pattern as the speaker version; it never deletes.
     */
    public void removeExhibitorFromFavorites(String id, String offline) {
        if (!mDatabase.isExhibitorFavourite(id)) {
            mDatabase.insertExhibitorLike(new LikeExhibitors(id), offline);
        }
        else  {
            mDatabase.updateExhibitorLike(id, offline);
        }

    }

    /**
     * Inserts LikeAttendees(attendee) with the flag when absent, otherwise updates that row's
     * flag, so repeated calls leave one row per attendee as far as this code goes.
     */
    public void addAttendeeToFavorites(String attendee, String offline) {
        if (!mDatabase.isAttendeeFavourite(attendee)) {
            mDatabase.insertAttendeeLike(new LikeAttendees(attendee), offline);
        }
        else {
            mDatabase.updateAttendeeLike(attendee, offline);
        }
    }

    /**
     * Same insert-or-update pattern for sessions; manageFavourites passes "1" when liking.
     */
    public void addSessionToFavorites(String id, String offline) {
        if (!mDatabase.isSessionFavourite(id)) {
            mDatabase.insertSessionLike(new LikeSession(id), offline);
        }
        else {
            mDatabase.updateSessionLike(id, offline);
        }
    }

    /**
     * Deletes the attendee row only if present; it is separate from the flagging overload below.
     */
    public void removeAttendeeFromFavorites(String attendee) {
        if (mDatabase.isAttendeeFavourite(attendee)) {
            mDatabase.deleteAttendeeLike(attendee);
        }
    }

    /**
     * Body is identical to addAttendeeToFavorites; only the flag passed in (manageFavourites uses
     * "2") marks the row as an unlike.
     */
    public void removeAttendeeFromFavorites(String attendee, String offline) {
        if (!mDatabase.isAttendeeFavourite(attendee)) {
            mDatabase.insertAttendeeLike(new LikeAttendees(attendee), offline);
        }
        else {
            mDatabase.updateAttendeeLike(attendee, offline);
        }
    }

    /**
     * Body is identical to addSessionToFavorites; the flag value alone tells a like from an
     * unlike.
     */
    public void removeSessionFromFavorites(String id, String offline) {
        if (!mDatabase.isSessionFavourite(id)) {
            mDatabase.insertSessionLike(new LikeSession(id), offline);
        }
        else  {
            mDatabase.updateSessionLike(id, offline);
        }
    }

    /**
     * Shared by sponsor types 4 and 5 in manageFavourites.
     */
    public void addSponsorToFavorites(String id, String offline) {
        if (!mDatabase.isSponsorFavourite(id)) {
            mDatabase.insertSponsorLike(new LikeSponsor(id), offline);
        }
        else {
            mDatabase.updateSponsorLike(id, offline);
        }
    }

    /**
     * Insert-or-update with the given flag; "2" from manageFavourites keeps the sponsor row.
     */
    public void removeSponsorFromFavorites(String id, String offline) {
        if (!mDatabase.isSponsorFavourite(id)) {
            mDatabase.insertSponsorLike(new LikeSponsor(id), offline);
        }
        else {
            mDatabase.updateSponsorLike(id, offline);
        }

    }

    /**
     * Only this overload removes the sponsor row from the database.
     */
    public void removeSponsorFromFavorites(String id) {
        if (mDatabase.isSponsorFavourite(id)) {
            mDatabase.deleteSponsorLike(id);
        }
    }

    /**
     * The list getters are plain delegates to DatabaseHandler and return whatever list it builds.
     */
    public ArrayList<String> getFavouriteSessionAsArray() {
        return mDatabase.getMySessionsString();
    }

    public ArrayList<String> getFavouriteSponsorsAsArray() {
        return mDatabase.getMySponsorsString();
    }

    public ArrayList<String> getFavouritePonentsAsArray() {
        return mDatabase.getMyPonentsString();
    }

    public ArrayList<String> getFavouriteExhibitorsAsArray() {
        return mDatabase.getMyExhibitorsString();
    }

    public ArrayList<String> getFavouriteAttendeesArray() {
        return mDatabase.getMyAttendeeString();
    }

    /**
     * The is methods answer from the local database only and make no server call.
     */
    public boolean isFavouriteSession(String id) {
        return mDatabase.isSessionFavourite(id);
    }

    public boolean isFavouriteSponsor(String id) {
        return mDatabase.isSponsorFavourite(id);
    }

    public boolean isFavouritePonents(String id) {
        return mDatabase.isPonentFavourite(id);
    }

    public boolean isFavouriteExhibitors(String id) {
        return mDatabase.isExhibitorFavourite(id);
    }

    public boolean isFavouriteAttendees(String id) {
        return mDatabase.isAttendeeFavourite(id);
    }

    // Devuelve los favoritos asistentes, para sincronizar
    public ArrayList<String> getFavouriteAttendeesArrayToSincro() {
        // Returns ids as strings, unlike the Post and Delete variants below, which return model
        // objects.
        return mDatabase.getMyAttendeeStringToSincro();
    }

    // Devuelve los favoritos sesiones, para sincronizar
    public ArrayList<String> getFavouriteSessionsArrayToSincro() {
        return mDatabase.getMySessionsStringToSincro();
    }

    // Devuelve los favoritos sponsors, para sincronizar
    public ArrayList<String> getFavouriteSponsorsArrayToSincro() {
        return mDatabase.getMySponsorsStringToSincro();
    }

    // Devuelve los favoritos ponentes a los que estas pendiente de sincronizar
    public ArrayList<LikePonents> getFavouritePonentsPostAsArrayToSincro() {
        return mDatabase.getMyPonentsPostStringToSincro();
    }

    // Devuelve los favoritos exhibidores a los que estas pendiente de sincronizar
    public ArrayList<LikePonents> getFavouriteExhibitorsPostAsArrayToSincro() {
        // Returns LikePonents objects even though it reads exhibitors, the same model type the
        // speaker variant uses.
        return mDatabase.getMyExhibitorsPostStringToSincro();
    }

    // Devuelve los favoritos sponsors a los que estas pendiente de sincronizar
    public ArrayList<LikeSponsor> getFavouriteSponsorsPostAsArrayToSincro() {
        return mDatabase.getMySponsorsPostStringToSincro();
    }

    // Devuelve los favoritos sesiones a los que estas pendiente de sincronizar
    public ArrayList<LikePostSession> getFavouriteSessionPostAsArrayToSincro() {
        return mDatabase.getMySessionsPostStringToSincro();
    }

    // Devuelve los favoritos asistentes a los que estas pendiente de sincronizar
    public ArrayList<LikeAttendees> getFavouriteAttendeesPostAsArrayToSincro() {
        return mDatabase.getMyAttendeesPostStringToSincro();
    }


    // Devuelve los favoritos asistentes a borrar cuando sincronizes
    public ArrayList<LikeAttendees> getFavouriteAttendeesDeleteAsArrayToSincro() {
        return mDatabase.getMyAttendeesDeleteStringToSincro();
    }

    // Devuelve los favoritos ponentes a los que estas pendiente de borrar cuando sincronizes
    public ArrayList<LikePonents> getFavouritePonentsDeleteAsArrayToSincro() {
        return mDatabase.getMyPonentsDeleteStringToSincro();
    }

    // Devuelve los favoritos sponsors a los que estas pendiente de borrar cuando sincronizes
    public ArrayList<LikeSponsor> getFavouriteSponsorsDeleteAsArrayToSincro() {
        return mDatabase.getMySponsorsDeleteStringToSincro();
    }

    // Devuelve los favoritos sesiones a los que estas pendiente de borrar cuando sincronizes
    public ArrayList<LikePostSession> getFavouriteSessionDeleteAsArrayToSincro() {return mDatabase.getMySessionDeleteStringToSincro();}

    // Llama a la sincronizacion de favoritos con el servidor
    public void sincro(Context context) {
        // A missing user leaves the event id empty, which makes the guard below skip the whole
        // sync.
        User user = ORMUser.getInstance(context).getUser();
        String eventLoggedIn;
        if (user != null )
            eventLoggedIn = user.getEventLoggedIn();
        else
            eventLoggedIn = "";

        // Null or empty event ids stop everything, including the note sync, since the server calls
        // for speakers, sponsors and sessions all need the event.
        if(eventLoggedIn != null && !eventLoggedIn.equals("")) {

            // Attendees
            if (mDatabase.isAnyFavoriteAttendeePending()) {
                // The post and delete lists are read before either request is built; both requests
                // are queued whenever anything is pending, even if one of the lists is empty.
                ArrayList<LikeAttendees> likeAttendeesPost = getFavouriteAttendeesPostAsArrayToSincro();
                ArrayList<LikeAttendees> likeAttendeesDelete = getFavouriteAttendeesDeleteAsArrayToSincro();

                // Attendee sync requests take no event id, unlike the three kinds below.
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroAttendeesRequest(context, FavoriteManager.this, likeAttendeesPost));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroAttendeesRequest(context, FavoriteManager.this, likeAttendeesDelete));
            }

            // Ponents
            if (mDatabase.isAnyFavoritePonentPending()) {
                // Same paired add and delete batch for speakers, sent with the event id.
                ArrayList<LikePonents> likePonentsPost = getFavouritePonentsPostAsArrayToSincro();
                ArrayList<LikePonents> likePonentsDelete = getFavouritePonentsDeleteAsArrayToSincro();

                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroPonentsRequest(context, FavoriteManager.this, likePonentsPost, eventLoggedIn));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroPonentsRequest(context, FavoriteManager.this, likePonentsDelete, eventLoggedIn));
            }

            // Sponsors
            if (mDatabase.isAnyFavoriteSponsorPending()) {
                // Sponsor batch; types 4 and 5 share these rows, so both kinds are sent through
                // the same sponsor requests.
                ArrayList<LikeSponsor> likeSponsorsPost = getFavouriteSponsorsPostAsArrayToSincro();
                ArrayList<LikeSponsor> likeSponsorsDelete = getFavouriteSponsorsDeleteAsArrayToSincro();

                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroSponsorsRequest(context, FavoriteManager.this, likeSponsorsPost, eventLoggedIn));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroSponsorsRequest(context, FavoriteManager.this, likeSponsorsDelete, eventLoggedIn));
            }

            // Sessions
            if (mDatabase.isAnyFavoriteSessionPending()) {
                // Session lists hold LikePostSession objects rather than LikeSession.
                ArrayList<LikePostSession> likeSessionsPost = getFavouriteSessionPostAsArrayToSincro();
                ArrayList<LikePostSession> likeSessionsDelete = getFavouriteSessionDeleteAsArrayToSincro();

                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroSessionsRequest(context, FavoriteManager.this, likeSessionsPost, eventLoggedIn));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroSessionsRequest(context, FavoriteManager.this, likeSessionsDelete, eventLoggedIn));
            }

            // Notes -> ORMNotes
            if (ORMNotes.getInstance(context).isAnyNoteToSincro()) {
                // Notes are read from ORMNotes rather than DatabaseHandler, and each note becomes
                // its own request rather than a batch.
                ArrayList<Note> notesToPostSincro = ORMNotes.getInstance(context).getNotesPostToSincro();
                ArrayList<Note> notesToPutSincro = ORMNotes.getInstance(context).getNotesUpdateToSincro();
                // New notes are POSTed with a null listener and a null last argument, so no
                // response reaches this class.
                for (Note n : notesToPostSincro) {
                    VolleyConnector.getInstance(context).addToRequestQueue(NotesService.getPostRequest(context, null, n.getNote(), n.getResource_type(), n.getResource_id(), null));
                }
                // Updated notes are sent with PUT and carry the note's own id so that the server
                // row can be matched.
                for (Note n : notesToPutSincro) {
                    VolleyConnector.getInstance(context).addToRequestQueue(NotesService.getPut3Request(context, null, n.getNote(), n.getResource_type(), n.getResource_id(), n.getId()));
                }
            }


        }

    }


    /**
     * The sync requests pass this object as listener, but all three callbacks are empty, so
     * nothing in this class changes the local pending flags after a response or an error.
     */
    @Override
    public void onResponse(Object response, int requestContext, String resource_id) {

    }

    /**
     * Two-argument response callback from VolleyResponseListener; it is left empty.
     */
    @Override
    public void onResponse(Object response, int requestContext) {

    }

    /**
     * Errors from the sync requests are dropped here, with no retry or message.
     */
    @Override
    public void onError(String error) {

    }
}
