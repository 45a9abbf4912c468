/*
 * Shows and cancels the app's single ongoing notification. showNotification fetches the
 * NotificationManager on first use and stores it in a static field, then rebuilds the notification
 * on every call. Tapping it opens MainActivity with the extra "flash" set to true. Because the
 * manager is static and the id fixed, any instance can cancel a notification shown by another, but
 * cancelNotification does nothing until some instance has called showNotification.
 */
package com.galnera.light.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galnera.light.MainActivity;
import com.galnera.light.R;

/**
 * Helper class for showing and canceling the ongoing notification of the app.
 */
public class NotificationHelper {

    private RemoteViews rViews;

    /**
     * The layout resource id is reused as the notification id, so repeated shows replace one
     * notification instead of stacking.
     */
    private final int id = R.layout.notification;

    private Context context;

    private Notification notification;

    private static NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Shows the notification, or updates it if it is already shown.
     */
    @SuppressWarnings("deprecation")
    public void showNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        notification = new Notification(R.drawable.icon, context.getString(R.string.app_name), System.currentTimeMillis());

        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("flash", true);
        // With request code 0 and no flags, an existing matching PendingIntent is reused.
        notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        rViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        rViews.setTextViewText(R.id.title, context.getString(R.string.app_name));
        notification.contentView = rViews;
        notificationManager.notify(id, notification);
    }

    /**
     * Cancels the notification, so it is no longer shown in the UI.
     */
    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

}
