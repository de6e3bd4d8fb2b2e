/*
 * Keeps the running Application in a static field from onCreate on, so code without a Context can
 * reach it and its multievent flag.
 */
package com.jalnono.main;

import android.app.Application;

import com.jalnono.eccore.utilities.Preferences;

public class MainApplication extends Application {

    private static MainApplication current;

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MainApplication getCurrent() {
        return current;
    }

    /**
     * The "ismultievent" flag that ClientService writes from the client configuration.
     */
    public boolean isMultievent() {
        // Gives false when the flag was never written.
        return Preferences.getBoolean("ismultievent", false, this);
    }
}
