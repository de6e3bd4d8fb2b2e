/*
 * Opens MainActivity under Robolectric and taps the first row on each of three screens:
 * categories, then events, then menu. At each screen, shownList hands Backend.await a check that
 * the fragment with the given tag has a view and a non-empty events_list, and only then reads that
 * list. Backend.start must run before the activity is built, and tearDown stops the backend after
 * the test.
 */
package com.jalnono.main;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnono.eccore.Backend;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.utilities.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The start command: the app under Robolectric against the backend stand-in, printing what each
 * screen shows (categories, a category's events, an event's menu).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void start() {
        Backend.start();
        // setup() takes the activity through create, start and resume, so the first fragment is
        // already added when shownList first looks for it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListView categories = shownList(activity, "CategoryEventsFragment");
        print("Categories", categories);
        // Taps position 0 with no row view and an id of 0.
        categories.performItemClick(null, 0, 0);

        ListView events = shownList(activity, "EventsFragment");
        print("Events of the first category", events);
        assertEquals(2, events.getCount());
        events.performItemClick(null, 0, 0);

        ListView menu = shownList(activity, "MenuFragment");
        print("Menu of the first event", menu);
        // the tapped event is the current one, its menu is listed and its tabs were loaded with it
        assertEquals("1", Preferences.getString("eventId", "", activity));
        assertEquals("Agenda", ((TextView) menu.getAdapter().getView(0, null, menu)).getText());
        assertEquals(3, menu.getCount());
        Backend.await(() -> ORMMenu.getInstance(activity).getItemTabTitle("1", "web", "t1").equals("Venue"));

        // back and the same event again: its stored menu is fresh, no request is needed, and it opens
        ORMCache.getInstance(activity).inserTimestampActual("C_MENU", "1");
        // Pops the menu synchronously, so the events fragment is showing again before the next
        // lookup.
        activity.getSupportFragmentManager().popBackStackImmediate();
        shownList(activity, "EventsFragment").performItemClick(null, 0, 0);
        assertEquals(3, shownList(activity, "MenuFragment").getCount());
    }

    private static ListView shownList(MainActivity activity, String tag) {
        Backend.await(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // Both null checks are needed because the fragment can be found before its view
            // exists, and requiring a count above zero skips a list whose adapter is still empty.
            return fragment != null && fragment.getView() != null
                    && ((ListView) fragment.getView().findViewById(R.id.events_list)).getCount() > 0;
        });
        // All three screens are looked up under the same list id, events_list.
        return (ListView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.events_list);
    }

    private static void print(String screen, ListView list) {
        System.out.println(screen + ":");
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time, and the cast expects
            // every row to be a TextView.
            System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
    }
}
