/*
 * Eagerly created singleton that wraps Firebase Authentication sign-out and anonymous sign-in.
 */
package com.jalnono.eccore.manager;

import com.google.firebase.auth.FirebaseAuth;

/**
 * The app's Firebase sign-in.
 */
public class FirebaseManager {

    private static final FirebaseManager ourInstance = new FirebaseManager();

    public static FirebaseManager getInstance() {
        return ourInstance;
    }

    private FirebaseManager() {
    }

    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Signs in anonymously, for when no user is logged in.
     */
    public void SignAnonymouslyWithOutUser() {
        // Starts the sign-in asynchronously; the returned task is not observed, so callers learn
        // nothing of its outcome here.
        FirebaseAuth.getInstance().signInAnonymously();
    }
}
