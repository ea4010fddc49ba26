/*
 * Plain stand-in for Firebase Cloud Messaging's topic API (push service; the app's Firebase
 * version is not served and there is no push server here): subscribing does nothing.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * No push server exists to send to the topic, so nothing is recorded.
     */
    public void subscribeToTopic(String topic) {
    }
}
