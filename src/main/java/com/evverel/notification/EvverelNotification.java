/*
 * Posts a system notification that opens a given activity when tapped and hands that activity a
 * count string as an extra. displayNotification builds the tap intent and wraps it in a
 * PendingIntent. buildNotification then assembles the notification on the app's push channel. The
 * notification is posted through a NotificationManager that the single enum instance looks up once
 * and then reuses.
 */
package com.evverel.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;

import com.evverel.R;
import com.evverel.notification.utils.NotificationsChannelKt;
import com.evverel.notification.utils.PushNotificationManager;
import com.evverel.storage.prefs.LocalStorage;

import org.koin.java.KoinJavaComponent;

public enum EvverelNotification {
    INSTANCE;

    /**
     * Key under which the count string is put on the tap intent, so the receiving activity reads
     * it by this name.
     */
    public static final String NOTIFICATIONS_COUNT_EXTRA = "notifications_count";

    private NotificationManager mNotificationManager;

    public void displayNotification(final Context context, final int notificationDrawerID, final int titleResource,
            final int messageResource, Class<? extends Activity> activity, String notificationCount) {
        Intent resultIntent = new Intent(context, activity);
        // If the target activity is already on top, it gets this intent through onNewIntent
        // instead of a new instance; if it is lower in the task, the activities above it are
        // closed.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra(NOTIFICATIONS_COUNT_EXTRA, notificationCount);

        // A request code that differs per call keeps each PendingIntent separate; with a repeated
        // code, FLAG_UPDATE_CURRENT would swap the extras of the earlier one, so older
        // notifications would carry the newest count. The cast keeps only the low 32 bits of the
        // time.
        int requestID = (int) System.currentTimeMillis();
        PendingIntent resultPendingIntent =
            PendingIntent.getActivity(context, requestID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Notification notification = buildNotification(context, resultPendingIntent, titleResource, messageResource);

        // Posting with an ID already in use replaces that notification instead of adding another.
        getManager(context).notify(notificationDrawerID, notification);
    }

    private NotificationManager getManager(Context context) {
        // Looked up from whichever context arrives first and kept for every later call.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    @SuppressWarnings("deprecation")
    private Notification buildNotification(Context context, PendingIntent resultPendingIntent, final int titleResource,
            final int messageResource) {
        // Posted on the app's push channel, made here if it is not there yet.
        NotificationsChannelKt.createNotificationsChannnel(context, PushNotificationManager.CHANNEL_EVVEREL,
                PushNotificationManager.CHANNEL_EVVEREL_NAME);

        // Auto-cancel removes the notification once the user taps it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, PushNotificationManager.CHANNEL_EVVEREL)
                .setSmallIcon(R.drawable.launcher_icon).setContentTitle(context.getString(titleResource))
                .setContentText(context.getString(messageResource)).setContentIntent(resultPendingIntent).setAutoCancel(true);

        // Default sound, vibration and lights are requested only when the stored user setting
        // allows it; otherwise none of them are set here.
        if (KoinJavaComponent.get(LocalStorage.class).isSoundAndVibrationForPushNotificationEnabled()) {
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
        }

        return mBuilder.build();
    }
}
