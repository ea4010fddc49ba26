/*
 * Takes the Notification and its id from the broadcast intent and posts them with
 * NotificationManager, keeping no state between broadcasts.
 */
package com.lorsavex.apper.presentation.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the reminder notification that MainActivity schedules with AlarmManager, under the id the
 * intent carries.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The sender of the alarm intent must use these same extra keys.
     */
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    public static final String NOTIFICATION = "NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // Without the extra the id is 0, and a later notification with the same id replaces the
        // earlier one.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        notificationManager.notify(id, notification);
    }
}
