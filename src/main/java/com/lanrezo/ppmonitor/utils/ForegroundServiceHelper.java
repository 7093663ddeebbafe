/*
 * Puts a service into the foreground under notification id 1; on API 26 and later it first creates
 * a high-importance channel, which the notification there must name.
 */
package com.lanrezo.ppmonitor.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

public class ForegroundServiceHelper {

    public static void startForegroundCompat(Service service) {
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel id is the service's simple class name, so each service class gets its
            // own channel; creating an existing channel id again does not add a second one.
            String TAG = service.getClass().getSimpleName();
            NotificationChannel channel = new NotificationChannel(TAG, "aaa", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            service.startForeground(1, new Notification.Builder(service, TAG).build());
        } else {
            // Below API 26 no channel exists, so a bare Notification is passed.
            service.startForeground(1, new Notification());
        }
    }


}
