/*
 * Eager singleton with a private constructor that performs the fragment transactions and the
 * activity restart used to move between screens. Every fragment screen replaces whatever is in
 * android.R.id.content, so only one screen is shown at a time.
 */
package com.jalnono.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.main.MainActivity;

/**
 * Opens the app's screens.
 */
public class RoutingManager {

    private static final RoutingManager ourInstance = new RoutingManager();

    public static RoutingManager getInstance() {
        return ourInstance;
    }

    private RoutingManager() {
    }

    public void openEventsFragment(FragmentManager fragmentManager, String categoryId) {
        // Added to the back stack under EventsFragment's tag, so Back returns to the screen it
        // replaced.
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, EventsFragment.newInstance(categoryId), EventsFragment.TAG)
                .addToBackStack(EventsFragment.TAG)
                .commit();
    }

    /**
     * Opens the current event's menu.
     */
    public void openMenuFragment(FragmentManager fragmentManager, boolean addToBackStack) {
        MenuFragment fragment = new MenuFragment();
        // Without the back stack entry, Back cannot return to the screen the menu replaced.
        if (addToBackStack) {
            fragmentManager.beginTransaction().replace(android.R.id.content, fragment, MenuFragment.TAG).addToBackStack(MenuFragment.TAG).commit();
        } else {
            fragmentManager.beginTransaction().replace(android.R.id.content, fragment, MenuFragment.TAG).commit();
        }
    }

    /**
     * Starts the launcher activity again, on a new task; "login" carries the reason.
     */
    public void openMainActivityAndLogin(Activity activity, int login) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("login", login);
        // CLEAR_TASK with NEW_TASK drops every activity of the task, so MainActivity starts alone
        // with no saved state and its onCreate sends the configuration request again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
