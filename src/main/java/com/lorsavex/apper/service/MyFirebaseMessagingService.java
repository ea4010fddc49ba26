/*
 * Turns each incoming push message into a system notification that opens the main activity.
 * onMessageReceived passes the message to showNotification, which tags the launch intent with a
 * type read from the data payload, wraps it in a PendingIntent and posts a notification whose text
 * is the payload's "message" value.
 */
package com.lorsavex.apper.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorsavex.apper.R;
import com.lorsavex.apper.presentation.activity.MainActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        showNotification(remoteMessage);
    }

    private void showNotification(RemoteMessage remoteMessage) {
        Map<String, String> messageData = remoteMessage.getData();
        // The values come from a Map, so the "first" value is whichever entry the map's iteration
        // yields first, not the value of any particular key.
        String[] messageValues = messageData.values().toArray(new String[0]);
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed and the existing instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // Only the first value of the data payload decides the type: containing "notification"
        // marks a notification, anything else (or an empty payload) an e-voucher.
        if (messageValues.length > 0 && messageValues[0].contains("notification")) {
            bundle.putSerializable("NOTIFICATION_EXTRA_KEY", "NOTIFICATION_EXTRA_TYPE_NOTIFICATION");
        } else {
            bundle.putSerializable("NOTIFICATION_EXTRA_KEY", "NOTIFICATION_EXTRA_TYPE_E_VOUCHER");
        }
        intent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent. Its extras are replaced by the newest message, so tapping an older
        // notification opens with the latest type.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The vibration pattern {1000, 1000} means wait one second, then vibrate for one second.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(remoteMessage.getData().get("message"))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{1000, 1000});
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is fixed at 0, each new message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
