/*
 * Subscribes the device to a messaging topic and only logs whether the subscription succeeded;
 * nothing is retried or reported back to the caller.
 */
package com.fenvitor.player.channels24.messaging;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Subscribes the device to a Firebase Cloud Messaging topic.
 */
public class MessagingUtils {

    private static final String TAG = "MessagingUtils";

    public static void subscribeToTopic(Context context, String topic) {
        // Initializing first makes sure a default FirebaseApp exists before
        // FirebaseMessaging.getInstance needs it.
        FirebaseApp.initializeApp(context);
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> Log.d(TAG, "Messaging: subscribed to " + topic + ": " + task.isSuccessful()));
    }
}
