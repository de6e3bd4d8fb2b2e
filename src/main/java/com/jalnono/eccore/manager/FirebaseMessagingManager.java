/*
 * Eagerly created singleton that removes the device from a Firebase Cloud Messaging topic.
 */
package com.jalnono.eccore.manager;

import android.app.Activity;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The push topics the app listens to.
 */
public class FirebaseMessagingManager {

    private static final FirebaseMessagingManager ourInstance = new FirebaseMessagingManager();

    public static FirebaseMessagingManager getInstance() {
        return ourInstance;
    }

    private FirebaseMessagingManager() {
    }

    public void unSubscribreToTopic(String topic, Activity activity) {
        // The unsubscribe runs asynchronously, and its outcome is not reported to the caller.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
}
