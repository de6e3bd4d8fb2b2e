/*
 * Base activity for event detail screens, holding shared setup, button-grid logic and small
 * persistence helpers. onCreate sets up the custom action bar (except for a class named
 * SplashActivity), applies the language and loads the user's status for the stored event before
 * calling super. Subclasses set the has* flags, then getActivityButtonsArray builds a key-ordered
 * button map and getUpdatedItemsArray refreshes a copy of items; both write numColums. Chat state,
 * unread room IDs, refresh flags and the profile image path live in this activity's private
 * SharedPreferences, and the progress helpers track the current dialog in mProgressDialog.
 */
package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.EventPrivileges;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.TreeMap;

public class BaseDetailActivity extends AppCompatActivity {

    private FavoriteManager mFavorite;
    private boolean hasPrivilegesFavs;
    private ProgressDialog mProgressDialog;
    public IRefreshBack mListenerRefreshBack;
    /**
     * Capability flags read by the two button builders; of these, only hideCalendar is assigned in
     * this class, from a boolean resource in onCreate.
     */
    public boolean hasShare, hasChats, hasSurveys, hasWebsite, hasFavs, hasnotes, hideCalendar;
    /**
     * status is filled in onCreate and compared with 2 in isUserAllowed; numColums is the grid
     * span, equal to the button count but set to 3 once there are more than 4 buttons.
     */
    public int status, numColums;
    /**
     * Picks the pressed or plain favourite icon when getActivityButtonsArray builds the favourite
     * button.
     */
    public boolean isFavourite = false;
    public boolean hasPrivilegesForRate;
    /**
     * Keys are slots that fix display order through TreeMap sorting: 1 favourite, 2 notes, 3 chat,
     * 4 more, 5 share, 6 calendar, 7 website, 8 survey. Only initialised empty here; getFavItem
     * and getUpdatedItemsArray read it.
     */
    public TreeMap<Integer, DetailItem> items;
    public LinearLayout bannerLayout;
    /**
     * Filled by getUpdatedItemsArray with the IDs of resources that have notes for the event.
     */
    public ArrayList<String> mNotes;

    DatabaseHandler mDatabaseHandler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        mFavorite = FavoriteManager.getInstance(this);
        items = new TreeMap<>();


        ActionBar actionBar = getSupportActionBar();
        // The action bar is styled only when present, so callers of setTitle and setMenuIcon rely
        // on this having installed custom_actionbar as the custom view.
        if (actionBar != null && !getLocalClassName().equals("SplashActivity")) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(R.layout.custom_actionbar);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setElevation(3);
            actionBar.setDisplayShowTitleEnabled(false);


        }
        Translation.setLanguage(this);
        hideCalendar = getResources().getBoolean(R.bool.hide_calendar);

        // Uses the event ID stored under "eventId", or an empty string when none is stored.
        status = ORMUser.getInstance(this).statusOfUserForThisEvent(Preferences.getString("eventId", "", this), this);


        super.onCreate(savedInstanceState);
    }

    /**
     * Unlike onCreate, this does not check getSupportActionBar() for null.
     */
    public void hideActionbar(boolean hide) {
        if (hide)
            getSupportActionBar().hide();
        else {
            getSupportActionBar().show();
        }


    }

    /**
     * The custom view must contain title_text and action_bar_btn. Both are tinted with the event's
     * bar tint colour, then the title comes from the menu entry matching event, action and tab
     * when ORMMenu returns a non-empty string, and otherwise from the action name alone.
     */
    public void setTitle(String title, String eventID, ActionBar actionBar, Context context,String tabId) {


        View v = actionBar.getCustomView();
        TextView titleText = (TextView) v.findViewById(R.id.title_text);
        ImageView menuButton = (ImageView) v.findViewById(R.id.action_bar_btn);
        menuButton.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.selector), eventID, this));
        titleText.setTextColor(Styles.getInstance().getBarTintColor(eventID));

        String title_Tab = ORMMenu.getInstance(context).getItemTabTitle(eventID,title,tabId);
        if (!title_Tab.equals("")) {
            titleText.setText(Translation.getMenuString(title,context, title_Tab));
        } else {
            titleText.setText(Translation.getMenuStringFromAction(context, title));
        }

    }

    /**
     * Same as the tab variant but looks up the menu title without a tab ID and uses this activity
     * as the context.
     */
    public void setTitle(String title, String eventID, ActionBar mActionbarview) {


        View v = mActionbarview.getCustomView();
        TextView titleText = (TextView) v.findViewById(R.id.title_text);
        ImageView menuButton = (ImageView) v.findViewById(R.id.action_bar_btn);
        titleText.setTextColor(Styles.getInstance().getBarTintColor(eventID));
        menuButton.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.selector), eventID, this));
        String title_Tab = ORMMenu.getInstance(this).getItemTitle(eventID,title);
        if (!title_Tab.equals("")) {
            titleText.setText(Translation.getMenuString(title,this, title_Tab));
        } else {
            titleText.setText(Translation.getMenuStringFromAction(this, title));
        }

    }
    /**
     * Shows the given title as is, with no menu lookup, cut to one line with an ellipsis at the
     * end.
     */
    public void setTitle(ActionBar mActionbarview, String title, String eventID) {
        View v = mActionbarview.getCustomView();
        TextView titleText = (TextView) v.findViewById(R.id.title_text);
        titleText.setTextColor(Styles.getInstance().getBarTintColor(eventID));
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setText(title);
    }

    public EventPrivileges getEventPrivileges(String eventID) {
        return ORMPrivileges.getInstance(this).getPrivilegesList(eventID);
    }

    /**
     * Uses the runtime class name of the concrete subclass as the event source.
     */
    public void setFirebaseAnalitycs(String item_id, String item_name) {
        FirebaseAnalyticsManager.getInstance(this).logEvent(getClass().getName(),item_id,item_name);

    }
    /**
     * Like setFirebaseAnalitycs, but the caller names the source.
     */
    public void setGenerailFirebaseAnalitycs(String from,String item_id, String item_name) {
        FirebaseAnalyticsManager.getInstance(this).logEvent(from,item_id,item_name);

    }
    /**
     * Tints the bg_default_inverse_button_selector drawable with the event's bar colour and uses
     * it as the action bar background.
     */
    public void setActionBarStyle(String eventID, Context context){
        getSupportActionBar().setBackgroundDrawable(Styles.getInstance().getDrawableBarColorEvent(getResources().getDrawable(R.drawable.bg_default_inverse_button_selector),eventID,context));
    }
    /**
     * Reads the custom view of this activity's own action bar and tints only the title, leaving
     * the menu button as is.
     */
    public void setTitle(String title, String eventID) {


        View v = getSupportActionBar().getCustomView();
        TextView titleText = (TextView) v.findViewById(R.id.title_text);
        titleText.setTextColor(Styles.getInstance().getBarTintColor(eventID));
        String title_Tab = ORMMenu.getInstance(this).getItemTitle(eventID,title);
        if (!title_Tab.equals("")) {
            titleText.setText(Translation.getMenuString(title,this, title_Tab));
        } else {
            titleText.setText(Translation.getMenuStringFromAction(this, title));
        }

    }



    @Override
    protected void onPause() {
        super.onPause();
    }


    public FavoriteManager getFavoriteManager() {
        return mFavorite;
    }

    /**
     * Returns a new DatabaseHandler on every call rather than a shared one.
     */
    public DatabaseHandler getDatabaseHandler(Context context) {

        return new DatabaseHandler(context);
    }

    /**
     * A dialog that is still showing is dismissed first, so the field always refers to the newest
     * one; the new dialog can be cancelled with back.
     */
    protected void showProgress(String message, String title) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgress();
        }
        mProgressDialog = ProgressDialog.show(this, title, message);
        mProgressDialog.setCancelable(true);
    }

    /**
     * Same as the other overload, but the dialog is shown in the given context.
     */
    protected void showProgress(Context context, String message, String title) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgress();
        }
        mProgressDialog = ProgressDialog.show(context, title, message);
        mProgressDialog.setCancelable(true);
    }

    /**
     * Clearing the field makes repeated calls harmless.
     */
    protected void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showUserAlertForLogin(IUserRegistrationBack listener, Context context) {
        Utils.showAlertUserLogged(context.getString(R.string.user_registration_required), listener, context);
    }

    public void showUserAlert(String title, Context context) {
        Utils.showAlert(title, context);
    }

    /**
     * getPreferences is private to this activity class, so each subclass keeps its own "state"
     * value; commit writes synchronously.
     */
    public void saveState(int estado) {

        SharedPreferences preferencesAcceso = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editoAccesos = preferencesAcceso.edit();
        editoAccesos.putInt("state", estado);
        editoAccesos.commit();

    }
    public void saveChatStateReading(boolean isOnChatRoom) {
    }

    /**
     * Returns 2 when no state has been saved yet.
     */
    public int getState() {
        SharedPreferences preferencesAcceso = getPreferences(Context.MODE_PRIVATE);
        return preferencesAcceso.getInt("state", 2);


    }

    public boolean getChatStateReading() {
        SharedPreferences preferencesAcceso = getPreferences(Context.MODE_PRIVATE);
        // Returns false when "isOnChat" has never been written.
        return preferencesAcceso.getBoolean("isOnChat", false);


    }

    public void saveNewMessage(boolean hasNewMessages) {

        SharedPreferences preferencesAcceso = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editoAccesos = preferencesAcceso.edit();
        editoAccesos.putBoolean("isNewMessage", hasNewMessages);
        editoAccesos.commit();

    }

    public boolean isNewMessage() {
        SharedPreferences preferencesAcceso = getPreferences(Context.MODE_PRIVATE);
        // Defaults to false until saveNewMessage(true) is called.
        return preferencesAcceso.getBoolean("isNewMessage", false);


    }

    @Override
    protected void onResume() {
        // Runs the open/install update on every resume, before the superclass handling.
        FirebaseAnalyticsManager.getInstance(this).updateOpenOrInstall(this);
        super.onResume();
    }

    /**
     * The IDs are copied into a new list and stored as a JSON array string under "rooms",
     * replacing the previous list.
     */
    public void saveRoomsNotRead(ArrayList<String> roomsIDS) {

        Gson gson = new Gson();
        ArrayList<String> IDS = new ArrayList<>();
        IDS.addAll(roomsIDS);
        String jsonRooms = gson.toJson(IDS);
        SharedPreferences preferencesAcceso = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editoAccesos = preferencesAcceso.edit();
        editoAccesos.putString("rooms", jsonRooms);
        editoAccesos.commit();

    }

    public ArrayList<String> getRoomsNotRead() {
        SharedPreferences preferencesAcceso = getPreferences(Context.MODE_PRIVATE);
        String rooms = preferencesAcceso.getString("rooms", "");
        // No stored value yields an empty list, so callers never get null for that case.
        if (rooms.equals("")) {
            return new ArrayList<String>();
        }

        // The TypeToken subclass keeps the generic element type so Gson rebuilds an ArrayList of
        // String.
        return new Gson().fromJson(rooms, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * Read-modify-write of the stored list: with ["a"] saved, adding "b" stores ["a","b"], and
     * adding "b" again stores the same list without a duplicate.
     */
    public void addRoomNotRead(String roomID) {

        ArrayList<String> rooms = getRoomsNotRead();

        if (!rooms.contains(roomID)) {
            rooms.add(roomID);
        }
        saveRoomsNotRead(rooms);

    }

    /**
     * remove(Object) drops the first matching ID; the list is written back even when nothing
     * matched.
     */
    public void removeRoomNotRead(String roomID) {

        ArrayList<String> rooms = getRoomsNotRead();

        if (rooms.contains(roomID)){
            rooms.remove(roomID);

        }
        saveRoomsNotRead(rooms);
    }


    /**
     * The listener is called on each click of the action bar button, so it must not be null.
     */
    public void setMenuIcon(ActionBar mainActionbar, final IMenuIconActionBar listener,String eventID) {
        ImageView menuButton = (ImageView)mainActionbar.getCustomView().findViewById(R.id.action_bar_btn);
        menuButton.setImageDrawable(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.selector), eventID, getApplicationContext()));
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClicked();
            }
        });
    }

    public void saveMyProfileImage(String path) {
        SharedPreferences preferencesAcceso = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editoAccesos = preferencesAcceso.edit();
        editoAccesos.putString("IMAGE", path);
        editoAccesos.commit();
    }

    /**
     * The value is read back by hasToRefresh.
     */
    public void saveToRefresh(boolean refresh) {
        SharedPreferences preferencesAcceso = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editoAccesos = preferencesAcceso.edit();
        editoAccesos.putBoolean("refresh", refresh);
        editoAccesos.commit();
    }
    public boolean hasToRefresh() {
        SharedPreferences preferencesAcceso = getPreferences(Context.MODE_PRIVATE);
        // Defaults to true, so a refresh is reported until saveToRefresh(false) has been called.
        return preferencesAcceso.getBoolean("refresh", true);


    }
    /**
     * Returns true only for status 2. Otherwise it shows the registration alert when a listener is
     * given, or the attendance alert when not, and returns false.
     */
    public boolean isUserAllowed(Context context,IUserRegistrationBack mListenerUserback) {
        boolean isUserAllowed;
        isUserAllowed = false;
        // 2 = user accepted for this event
        if (status == 2) {
            isUserAllowed = true;
        } else {
            if (mListenerUserback != null) {
                showUserAlertForLogin(mListenerUserback, context);
            } else {
                Utils.showAlert(context.getString(R.string.user_attendance_required), context);
            }
        }
        return isUserAllowed;
    }

    /// Detail Buttons Array
    public TreeMap<Integer, DetailItem> getActivityButtonsArray(String from) {
        // All eight buttons are built up front but only those for the screen type are put into the
        // map. Since TreeMap sorts by key, order follows the slot numbers and not the order of
        // puts; detailSponsor adds notes last, yet it still comes second.
        TreeMap<Integer, DetailItem> array = new TreeMap<Integer, DetailItem>();

        DetailItem favoriteItem = new DetailItem(getResources().getString(R.string.favourito),getFavsDrawable(isFavourite),R.id.detail_fav);
        DetailItem notesItem = new DetailItem(getResources().getString(R.string.notes),getNotesDrawable(hasnotes),R.id.detail_note);
        DetailItem shareItem = new DetailItem(getResources().getString(R.string.share),R.drawable.ic_detail_share,R.id.detail_share);
        DetailItem chatItem = new DetailItem(getResources().getString(R.string.chat),R.drawable.ic_detail_chat,R.id.detail_chat);
        DetailItem websiteItem = new DetailItem("Website",R.drawable.ic_detail_web,R.id.detail_web);
        DetailItem calendarItem = new DetailItem(getResources().getString(R.string.addToCalendar),R.drawable.ic_detail_calendar,R.id.detail_calendar);
        DetailItem surveyItem = new DetailItem(getResources().getString(R.string.survey),R.drawable.ic_detail_postsurvey,R.id.detail_survey);
        DetailItem moreItem = new DetailItem(getResources().getString(R.string.more),R.drawable.ic_more,R.id.detail_more);

        // A screen type not listed here leaves the map empty and numColums at 0.
        switch (from){
            case "detailAttendee":
                {
                if (hasFavs) {
                    array.put(1,favoriteItem);
                }
                array.put(2,notesItem);
                if (hasChats) {
                    array.put(3,chatItem);
                }
               if (hasShare) {
                    array.put(5,shareItem);
                }



                }
                break;
            case "detailPonentes":
                {  if (hasFavs) {
                    array.put(1,favoriteItem);
                }
                    array.put(2,notesItem);

                    if (hasShare) {
                        array.put(5,shareItem);
                    }
                    if (hasSurveys) {
                        array.put(8,surveyItem);
                    }

                    if (hasWebsite){
                        array.put(7,websiteItem);
                    }


                }
                break;
            case "detailExhibitor":
                {

                    if (hasFavs) {
                        array.put(1,favoriteItem);
                    }
                    array.put(2,notesItem
                    );

                    if (hasShare) {
                        array.put(5,shareItem);
                    }


                    if (hasWebsite){
                        array.put(7,websiteItem);
                    }

                }
                break;
            case "detailSession":
                {

                    if (hasFavs) {
                        array.put(1,favoriteItem);
                    }
                    array.put(2,notesItem);


                    if (hasShare) {
                        array.put(5,shareItem);
                    }
                    if (!hideCalendar){
                        array.put(6,calendarItem);
                    }
                    if (hasSurveys) {
                        array.put(8,surveyItem);
                    }



                }
                break;

            case "detailSponsor" :  {
                if (hasFavs)        {array.put(1,favoriteItem);}

                if (hasShare)       {array.put(5,shareItem);}

                if (hasWebsite)     {array.put(7,websiteItem);}

                array.put(2,notesItem);

            }
                break;
            case "detailLeads":{

                if (hasChats) {array.put(3,chatItem);}
                array.put(4,moreItem);

            }
            default:
                break;


        }
        // Example: detailSession with every flag set and the calendar shown holds keys 1, 2, 5, 6
        // and 8, five buttons, so 3 columns; detailAttendee with only notes gives 1 column.
        if (array.size() > 4) {numColums=3;}
        else{numColums= array.size();}



        return array;

    }

    /**
     * Works on a copy, so items itself is not changed. Share in slot 5 is added or removed to
     * match hasShare, then the notes slot is updated, the span recomputed and a new
     * GridLayoutManager set on the grid.
     */
    public TreeMap<Integer,DetailItem> getUpdatedItemsArray(String idDocument, String eventID, RecyclerView gridDetail) {
        mNotes = ORMNotes.getInstance(getApplicationContext()).getResourcesWithNotes(eventID);
        TreeMap<Integer, DetailItem> mButtons = new TreeMap<>();
        mButtons.putAll(items);
        if (!hasShare) {
            if (mButtons.containsKey(5)){
                mButtons.remove(5);
            }
        } else {
            if (!mButtons.containsKey(5)) {
                DetailItem shareItem = new DetailItem(getResources().getString(R.string.share), R.drawable.ic_detail_share, R.id.detail_share);
                mButtons.put(5, shareItem);
            }
        }
        // When the document has a note and a notes button exists, it becomes the note-added icon
        // with the notes_read label; when it has a note but no button, a plain notes button is
        // added. Without a note, slot 2 stays as it was.
        if (mNotes.contains(idDocument) && mButtons.containsKey(2)){

                DetailItem notesItem = new DetailItem(getResources().getString(R.string.notes_read),R.drawable.ic_detail_note_added,R.id.detail_note);
                mButtons.put(2,notesItem);
        } else if (mNotes.contains(idDocument) && !mButtons.containsKey(2)){

            DetailItem notesItem = new DetailItem(getResources().getString(R.string.notes),R.drawable.ic_detail_note,R.id.detail_note);
            mButtons.put(2,notesItem);
        }
        if (mButtons.size() > 4) {
            numColums=3;
        }
        else{
            numColums= mButtons.size();
        }
        // GridLayoutManager needs a span count of at least 1, so the map must hold at least one
        // button here.
        gridDetail.setLayoutManager(new GridLayoutManager(getApplicationContext(), numColums));
        gridDetail.invalidate();

        return mButtons;
    }

    public DetailItem getFavItem(){
        // Slot 1 holds the favourite button; returns null when items has none.
        return items.get(1);
    }

    /**
     * Takes a boxed Boolean, so a null argument would throw on unboxing.
     */
    private static int getNotesDrawable(Boolean hasnotes) {

        return hasnotes ? R.drawable.ic_detail_note_added : R.drawable.ic_detail_note;
    }

    private static int getFavsDrawable(Boolean isFav) {

        return isFav ? R.drawable.ic_detail_favs_presses : R.drawable.ic_detail_favs;
    }
}
