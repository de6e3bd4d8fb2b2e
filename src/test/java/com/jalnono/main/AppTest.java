/*
 * Launches MainActivity under Robolectric against Backend's local server and checks what it shows:
 * the categories after config and events load, the offline fallback to stored categories, the
 * events filter dialog, and logout from the options menu. shown waits until a tagged fragment is
 * attached, has a view and is resumed. rows reads each list row's text through the adapter.
 * requestPaths strips the method and query from the server's logged requests so the call order can
 * be compared.
 */
package com.jalnono.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalnono.eccore.Backend;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.events.fragment.CategoryEventsFragment;
import com.jalnono.events.fragment.EventsFilterFragment;
import com.jalnono.events.fragment.EventsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's screens against the backend stand-in: start, categories (online and offline), the
 * events filter dialog and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private Context context;

    @Before
    public void setUp() {
        // Each test begins with a started backend and uses its context for preferences and ORM
        // reads.
        context = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static Fragment shown(MainActivity activity, String tag) {
        // Fragments arrive through transactions that settle after setup, so the lookup is polled
        // until the fragment is ready.
        Backend.await(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null && fragment.isResumed();
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static List<String> rows(Fragment fragment) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.events_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row view is built by the adapter directly, so rows that were never laid out are
            // still read.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    private static List<String> requestPaths() {
        List<String> paths = new ArrayList<>();
        for (String request : Backend.server.requests) {
            // Splitting on a space or a question mark keeps the path: a line such as GET
            // /api/v1/events?id_where_in=1 gives /api/v1/events.
            paths.add(request.split("[ ?]")[1]);
        }
        return paths;
    }

    @Test
    public void startLoadsTheConfigThenTheCategoriesAndShowsThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment categories = shown(activity, CategoryEventsFragment.TAG);
        // Waits until both categories are listed, because the rows come after several requests.
        Backend.await(() -> rows(categories).size() == 2);

        assertEquals(Arrays.asList("1", "2"), ORMConfig.getInstance(context).getEventList());
        assertFalse(MainApplication.getCurrent().isMultievent());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hasCategories", false));
        // the single unstored event is fetched before the categories; the screen then asks for the configured events
        assertEquals(Arrays.asList("/api/v1/apps/69", "/api/v1/events", "/api/v1/categories_events", "/api/v1/events"), requestPaths());
        // The first events query ends at id_where_in=1 followed by a space, so only event 1 was
        // asked for; the later query asks for 1,2, encoded as 1%2C2.
        assertTrue(Backend.server.requests.get(1).contains("id_where_in=1 "));
        assertTrue(Backend.server.requests.get(3).contains("id_where_in=1%2C2"));
        assertEquals(2, ORMevents.getInstance(context).getEventsList().size());
        assertEquals(Arrays.asList("Conferences", "Workshops"), rows(categories));
    }

    @Test
    public void offlineTheCategoriesScreenListsTheStoredOnesOrAlerts() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the server stopped, the screen lists nothing and shows the
        // no-connection alert.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Backend.server.stop();
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment none = shown(empty, CategoryEventsFragment.TAG);
        assertEquals(0, rows(none).size());
        assertEquals(context.getString(R.string.error_no_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Once a category is stored, a fresh activity lists it while still offline.
        ORMevents.getInstance(context).insertCategoryEventsList(new com.google.gson.Gson().fromJson(
                "[{\"id\":\"10\",\"name\":\"Stored\"}]", new com.google.gson.reflect.TypeToken<ArrayList<com.jalnono.eccore.model.EventCategory>>() {}.getType()));
        MainActivity stored = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Stored"), rows(shown(stored, CategoryEventsFragment.TAG)));
    }

    private EventsFragment openConferences(MainActivity activity) {
        Fragment categories = shown(activity, CategoryEventsFragment.TAG);
        // Also waits for the four start-up requests, so they have all arrived before the first
        // category is clicked.
        Backend.await(() -> rows(categories).size() == 2 && Backend.server.requests.size() == 4);
        ((ListView) categories.getView().findViewById(R.id.events_list)).performItemClick(null, 0, 0);
        return (EventsFragment) shown(activity, EventsFragment.TAG);
    }

    private static View openFilter(MainActivity activity, EventsFragment events) {
        // The fragment's menu is inflated into a standalone MenuBuilder and the filter item is
        // fired, as a tap on the toolbar would do.
        MenuBuilder menu = new MenuBuilder(activity);
        events.onCreateOptionsMenu(menu, activity.getMenuInflater());
        menu.performIdentifierAction(R.id.s_action_filter, 0);
        return shown(activity, "EventsFilterFragment").getView();
    }

    @Test
    public void theFilterDialogPreselectsAndRefiltersTheEvents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventsFragment events = openConferences(activity);
        assertEquals(Arrays.asList("Past Summit", "Future Expo"), rows(events));

        View dialog = openFilter(activity, events);
        // The radio group is the first child of the dialog's activity_main layout, and the initial
        // filter checks the button tagged ALL.
        RadioGroup group = (RadioGroup) ((android.view.ViewGroup) dialog.findViewById(R.id.activity_main)).getChildAt(0);
        assertEquals("ALL", group.findViewById(group.getCheckedRadioButtonId()).getTag());
        // Option 1 leaves only Past Summit, and option 2 further down leaves only Future Expo.
        group.getChildAt(1).performClick();
        dialog.findViewById(R.id.stream_filter_ok).performClick();
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("EventsFilterFragment") == null);
        assertEquals(Arrays.asList("Past Summit"), rows(events));

        dialog = openFilter(activity, events);
        group = (RadioGroup) ((android.view.ViewGroup) dialog.findViewById(R.id.activity_main)).getChildAt(0);
        // Reopening the dialog preselects the filter chosen last.
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
        group.getChildAt(2).performClick();
        dialog.findViewById(R.id.stream_filter_ok).performClick();
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("EventsFilterFragment") == null);
        assertEquals(Arrays.asList("Future Expo"), rows(events));

        // Pressing OK without changing the choice keeps the current filter.
        openFilter(activity, events).findViewById(R.id.stream_filter_ok).performClick();
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("EventsFilterFragment") == null);
        assertEquals(Arrays.asList("Future Expo"), rows(events));

        // an unknown filter checks nothing: OK asks for an option, Cancel closes
        EventsFilterFragment.newInstance(5).show(activity.getSupportFragmentManager(), "EventsFilterFragment");
        View unchecked = shown(activity, "EventsFilterFragment").getView();
        unchecked.findViewById(R.id.stream_filter_ok).performClick();
        assertEquals(context.getString(R.string.select_option), ShadowToast.getTextOfLatestToast());
        // The toast leaves the dialog open until Cancel is pressed.
        assertTrue(shown(activity, "EventsFilterFragment").isVisible());
        unchecked.findViewById(R.id.stream_filter_cancel).performClick();
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("EventsFilterFragment") == null);
    }

    @Test
    public void logoutForgetsTheUserAndRoutesBackToTheMainActivity() {
        Backend.login("7", "tok7", "1");
        Preferences.put("eventId", "1", context);
        // Subscribing to user_7 lets the test see that logout unsubscribes it.
        FirebaseMessaging.getInstance().subscribeToTopic("user_7");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment categories = shown(activity, CategoryEventsFragment.TAG);

        MenuBuilder menu = new MenuBuilder(activity);
        categories.onCreateOptionsMenu(menu, activity.getMenuInflater());
        // With a user logged in, the filter item is hidden on the categories screen, yet firing
        // its id here performs the logout that is checked below.
        assertFalse(menu.findItem(R.id.s_action_filter).isVisible());
        menu.performIdentifierAction(R.id.s_action_filter, 0);

        assertFalse(FirebaseMessaging.getInstance().topics.contains("user_7"));
        assertNull(Preferences.getUser(context));
        assertTrue(FirebaseAuth.getInstance().isAnonymous());
        // eventId is set to an empty string rather than removed, so the default x is not returned.
        assertEquals("", Preferences.getString("eventId", "x", context));
        // the home screen is started last, after the main activity
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The first started intent targets MainActivity, and the second is the home screen checked
        // above.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
