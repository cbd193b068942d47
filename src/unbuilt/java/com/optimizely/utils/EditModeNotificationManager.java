/*
 * Posts and removes one persistent status notification while the SDK runs outside normal mode.
 * createNotification and clearNotification both return early in NORMAL running mode or when the
 * SDK is not active. Both use NOTIFICATION_ID, so clear cancels what create posted, and a second
 * create replaces the first. The text shows edit mode when the editor is enabled, and otherwise
 * lists each previewed experiment with its variation.
 */
package com.optimizely.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.Optimizely;

import java.util.Map;

public class EditModeNotificationManager {
    /**
     * Static and not final; create and clear must see the same value, or the cancel misses the
     * posted notification.
     */
    static int NOTIFICATION_ID = 666;

    private Optimizely optimizely;

    public EditModeNotificationManager(@NonNull Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /**
     * The annotation only silences lint for the API 16 builder calls and adds no runtime version
     * check.
     */
    @TargetApi(value = 16)
    public void createNotification() {
        if (Optimizely.getRunningMode() == Optimizely.OptimizelyRunningMode.NORMAL) {
            return;
        }

        if (!optimizely.isActive()) {
            return;
        }

        Context context = optimizely.getCurrentContext();

        // Opens the activity that was loaded
        Intent intent;
        // PendingIntent.getActivity launches the target as an activity, so a tap reopens the
        // current screen only when the current context's class is an Activity.
        intent = new Intent(context, context.getClass());
        // ONE_SHOT lets the pending intent fire only once.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, flags);

        Notification.Builder notificationBuilder = new Notification.Builder(context);
        String contentTitle = OptimizelyUtils.applicationName(context);
        notificationBuilder.setContentTitle(contentTitle);

        notificationBuilder.setContentText(getContentText());
        // Sub text and priority are set only on API 17 and above; on older devices the
        // notification has no sub text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            notificationBuilder.setSubText("Restart app to switch to normal mode.");
            notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        }

        notificationBuilder.setNumber(101);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setTicker(getTickerText());
        notificationBuilder.setSmallIcon(android.R.drawable.ic_dialog_info);
        // Ongoing and not auto-cancelled, so neither a swipe nor a tap removes it;
        // clearNotification or another notify with this ID is what changes it.
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setOngoing(true);


        // Build the notification
        Notification notification = notificationBuilder.build();

        // Get the notification manager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Send the notification for displaying
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private String getTickerText() {
        if (optimizely.isEditorEnabled()) {
            return "Edit Notification";
        }

        return "Preview Notification";
    }

    private String getContentText() {

        if (optimizely.isEditorEnabled()) {
            return "Edit mode active.";
        }

        return createPreviewText();
    }

    /**
     * Traced: a map of {"Exp A" -> "Var 1"} gives "Previewing: (Exp A, Var 1)", and an empty map
     * gives just "Previewing:". The order follows the map's iteration order.
     */
    private String createPreviewText() {
        String previewText = "Previewing:";


        for (Map.Entry<String, String> experimentDescriptionToVariationDescription : optimizely.getPreviewManager().getHumanReadableExperimentsToVariations().entrySet()) {
            String experimentDescription = experimentDescriptionToVariationDescription.getKey();
            String variationDescription = experimentDescriptionToVariationDescription.getValue();
            previewText = previewText + String.format(" (%s, %s)", experimentDescription, variationDescription);

        }


        return previewText;
    }


    @TargetApi(value = 16)
    public void clearNotification() {
        // Same guards as createNotification: if the mode has become NORMAL or the SDK is no longer
        // active after posting, nothing is cancelled here.
        if (Optimizely.getRunningMode() == Optimizely.OptimizelyRunningMode.NORMAL) {
            return;
        }

        if (!optimizely.isActive()) {
            return;
        }

        Context context = optimizely.getCurrentContext();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);

    }

}
