/*
 * Stand-in for the Firebase Authentication SDK, which is not served here. It signs in no one on a
 * server: it keeps whether the app is signed in anonymously so that a run can see it.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private boolean anonymous;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Returns void, unlike the SDK's Task-returning sign-in.
     */
    public void signInAnonymously() {
        anonymous = true;
    }

    public void signOut() {
        anonymous = false;
    }

    public boolean isAnonymous() {
        return anonymous;
    }
}
