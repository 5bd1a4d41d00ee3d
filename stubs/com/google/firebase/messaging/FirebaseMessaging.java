// Stand-in for Firebase Cloud Messaging's topic API (firebase-messaging, not served by any Maven registry).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Topic subscriptions; there is no push server, so each subscription completes at once. */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // The topic is ignored; Firebase subscribes through its server.
        return Tasks.forResult(null);
    }
}
