/*
 * Each test starts a BaseDetailActivity through Robolectric and drives it directly. Menu and tab
 * rows written with ORMMenu feed the action-bar title. The has* and isFavourite fields decide
 * which detail buttons getActivityButtonsArray returns and how many grid columns it sets. Stored
 * notes change the notes button. Login state set through Backend and Preferences decides whether
 * isUserAllowed passes or raises an alert. Dialogs are checked through Robolectric shadows, and
 * alert texts are read back with Backend.alertMessage, so every expectation is compared with the
 * app's own string resources.
 */
package com.jalnono.eccore.base;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnono.eccore.Backend;
import com.jalnono.eccore.R;
import com.jalnono.eccore.customviews.DetailItem;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.utilities.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.jalnono.eccore.Backend.alertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screen bases: BaseDetailActivity (the base of the app's activities), BaseEcAdapter and
 * BaseDialogFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class BasesTest {

    /**
     * The application context is used for the ORM singletons, Preferences and getString, so
     * expected texts come from the same resources the activity uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() creates, starts and resumes the activity, so its support action bar and custom view
     * exist before a test reads them.
     */
    private BaseDetailActivity start() {
        return Robolectric.buildActivity(BaseDetailActivity.class).setup().get();
    }

    /**
     * Event "1" gets one menu item (action sessions, title Agenda) and one tab t1 (action web,
     * title Venue); every setTitle overload is then checked against them.
     */
    @Test
    public void theCustomBarShowsTheMenuAndTabTitles() {
        ORMMenu.getInstance(context).insertMenu(new Gson().fromJson("{\"items\":[{\"action\":\"sessions\",\"title\":\"Agenda\"}]}", Menu.class), "1", null);
        ORMMenu.getInstance(context).insertTabs(new Gson().fromJson("[{\"id\":\"t1\",\"action\":\"web\",\"title\":\"Venue\"}]",
                new TypeToken<ArrayList<Menu.Item>>() {}.getType()), "1");
        BaseDetailActivity activity = start();
        // All overloads write into this one title_text view, so each assertion reads the same
        // TextView after the latest call.
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.title_text);

        activity.setTitle("sessions", "1");
        assertEquals("Agenda", title.getText().toString());
        // no menu item: the action's own string, or the action itself
        activity.setTitle("notes", "1", activity.getSupportActionBar());
        assertEquals(context.getString(R.string.notes), title.getText().toString());
        activity.setTitle("maps", "1");
        assertEquals("maps", title.getText().toString());
        // The five-argument form is given tab id t1, so the title comes from the tab row rather
        // than from a menu item.
        activity.setTitle("web", "1", activity.getSupportActionBar(), activity, "t1");
        assertEquals("Venue", title.getText().toString());
        // When the bar comes first, the string argument is shown as it stands, with no lookup.
        activity.setTitle(activity.getSupportActionBar(), "As given", "1");
        assertEquals("As given", title.getText().toString());
    }

    /**
     * With every has* flag and isFavourite on, each screen key must yield exactly these button
     * keys in ascending order, and an unknown screen yields none.
     */
    @Test
    public void eachDetailScreenHasItsButtonsAndColumns() {
        BaseDetailActivity activity = start();
        activity.hasFavs = activity.hasShare = activity.hasSurveys = activity.hasWebsite = activity.hasChats = true;
        activity.isFavourite = true;
        Map<String, List<Integer>> expected = new LinkedHashMap<>();
        expected.put("detailAttendee", Arrays.asList(1, 2, 3, 5));
        expected.put("detailPonentes", Arrays.asList(1, 2, 5, 7, 8));
        expected.put("detailExhibitor", Arrays.asList(1, 2, 5, 7));
        expected.put("detailSession", Arrays.asList(1, 2, 5, 6, 8));
        expected.put("detailSponsor", Arrays.asList(1, 2, 5, 7));
        expected.put("detailLeads", Arrays.asList(3, 4));
        expected.put("unknown", new ArrayList<Integer>());
        for (Map.Entry<String, List<Integer>> screen : expected.entrySet()) {
            TreeMap<Integer, DetailItem> buttons = activity.getActivityButtonsArray(screen.getKey());
            assertEquals(screen.getKey(), screen.getValue(), new ArrayList<>(buttons.keySet()));
            // numColums follows the last call: more than four buttons gives 3, otherwise one
            // column per button. For example, detailSession's five keys give 3, detailLeads' two
            // give 2, and unknown gives 0.
            assertEquals(screen.getKey(), buttons.size() > 4 ? 3 : buttons.size(), activity.numColums);
        }
        // isFavourite turns key 1, the favourite button, into the pressed icon.
        assertEquals(R.drawable.ic_detail_favs_presses, activity.getActivityButtonsArray("detailSession").get(1).getDrawable());

        // Turning favs, share and surveys off removes keys 1, 5 and 8 from the session screen.
        // Keys 2 and 6 stay as they were, so keys are fixed slots, not positions.
        activity.hasFavs = activity.hasShare = activity.hasSurveys = false;
        assertEquals(Arrays.asList(2, 6), new ArrayList<>(activity.getActivityButtonsArray("detailSession").keySet()));
    }

    @Test
    public void theNotesButtonShowsANoteAddedAndShareFollowsItsFlag() {
        BaseDetailActivity activity = start();
        activity.hasShare = true;
        // items is taken while hasShare is still true; clearing the flag afterwards must still
        // drop share from the updated set.
        activity.items = activity.getActivityButtonsArray("detailSession");
        // Note n1 is attached to resource s1 under user 7, so only id s1 should switch the notes
        // button to its added state.
        ORMNotes.getInstance(context).insertNotesList(new Gson().fromJson("[{\"id\":\"n1\",\"note\":\"x\",\"resource_type\":\"session\",\"resource_id\":\"s1\"}]",
                new TypeToken<ArrayList<Note>>() {}.getType()), "7", "0");
        activity.hasShare = false;
        // A bare RecyclerView receives the GridLayoutManager that getUpdatedItemsArray installs.
        RecyclerView grid = new RecyclerView(activity);

        TreeMap<Integer, DetailItem> buttons = activity.getUpdatedItemsArray("s1", "1", grid);
        assertEquals(Arrays.asList(2, 6), new ArrayList<>(buttons.keySet()));
        assertEquals(R.drawable.ic_detail_note_added, buttons.get(2).getDrawable());
        assertEquals(context.getString(R.string.notes_read), buttons.get(2).getTitle());
        // The two remaining buttons give a span count of 2, the same one-column-per-button rule
        // used below five buttons.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // a document without notes keeps the plain button
        assertEquals(R.drawable.ic_detail_note, activity.getUpdatedItemsArray("s2", "1", grid).get(2).getDrawable());
    }

    /**
     * Defaults are state 2, refresh needed and no new message. The saved values then read back,
     * and the unread-room list ends as [b], because one remove undoes both adds of a.
     */
    @Test
    public void theScreenFlagsKeepTheirDefaultsUntilSaved() {
        BaseDetailActivity activity = start();
        assertEquals(2, activity.getState());
        assertTrue(activity.hasToRefresh());
        assertFalse(activity.isNewMessage());
        activity.saveState(1);
        activity.saveToRefresh(false);
        activity.saveNewMessage(true);
        activity.addRoomNotRead("a");
        activity.addRoomNotRead("a");
        activity.addRoomNotRead("b");
        activity.removeRoomNotRead("a");
        assertEquals(1, activity.getState());
        assertFalse(activity.hasToRefresh());
        assertTrue(activity.isNewMessage());
        assertEquals(Arrays.asList("b"), activity.getRoomsNotRead());
    }

    @Test
    public void onlyAnAttendeeIsAllowedAndOthersAreAlerted() {
        // User 7 with token tok7 is logged in for event 1, and the eventId preference also says 1,
        // so the first activity passes without showing any alert.
        Backend.login("7", "tok7", "1");
        Preferences.put("eventId", "1", context);
        BaseDetailActivity activity = start();
        final boolean[] registering = {false};
        // The callback only flips a flag, so the test can tell that the alert's positive button
        // invokes it.
        IUserRegistrationBack back = () -> registering[0] = true;
        assertTrue(activity.isUserAllowed(activity, back));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The same user under event preference 2 is refused with the registration message, because
        // a callback was given.
        Preferences.put("eventId", "2", context);
        BaseDetailActivity other = start();
        assertFalse(other.isUserAllowed(other, back));
        assertEquals(context.getString(R.string.user_registration_required), alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper; idling the looper runs it before the flag
        // is read.
        ShadowLooper.idleMainLooper();
        assertTrue(registering[0]);
        // Without a callback, the refusal asks for attendance instead of registration.
        assertFalse(other.isUserAllowed(other, null));
        assertEquals(context.getString(R.string.user_attendance_required), alertMessage());

        // showProgress must leave a dialog showing, and dismissProgress must hide that same latest
        // dialog.
        activity.showProgress("Loading", "Title");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.dismissProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAdapterAndDialogBasesCheckTheUser() {
        BaseDetailActivity activity = start();
        // A fresh adapter refuses with the attendance message. Once mListenerUserback is set, it
        // asks for registration instead, and setStatus(2) finally lets it pass.
        BaseEcAdapter adapter = new BaseEcAdapter();
        assertFalse(adapter.isUserAllowed(activity));
        assertEquals(context.getString(R.string.user_attendance_required), alertMessage());
        adapter.mListenerUserback = () -> { };
        assertFalse(adapter.isUserAllowed(activity));
        assertEquals(context.getString(R.string.user_registration_required), alertMessage());
        adapter.setStatus(2);
        assertTrue(adapter.isUserAllowed(activity));

        BaseDialogFragment dialog = new BaseDialogFragment();
        // isUserLogged needs both a user id and a non-empty token: id 7 with an empty token fails,
        // while tok7 passes even with no event.
        assertFalse(dialog.isUserLogged(context));
        Backend.login("7", "", null);
        assertFalse(dialog.isUserLogged(context));
        Backend.login("7", "tok7", null);
        assertTrue(dialog.isUserLogged(context));
        dialog.showProgress("Loading", "Title", activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialog.dismissProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
