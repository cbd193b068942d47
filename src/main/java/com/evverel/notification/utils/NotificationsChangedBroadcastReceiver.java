/*
 * Carries unread-notification counter snapshots within the app process through
 * LocalBroadcastManager. notifyNotificationCounterChanged sends the response as a parcelable
 * extra. Each registered receiver instance caches the latest snapshot and forwards it to its own
 * listeners. A receiver hears broadcasts only between register and unregister. Listeners added
 * later get the cached snapshot immediately.
 */
package com.evverel.notification.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.network.response.notifications.NotificationCountResponse;
import com.evverel.util.log.Logger;

import java.util.HashSet;
import java.util.Set;

public class NotificationsChangedBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_NOTIFICATION_COUNTS = "notificationCounts";
    private static final String ACTION_NOTIFICATION_COUNTERS_CHANGED = "actionCountersChanged";
    /**
     * A HashSet, so adding the same listener twice keeps one entry and the notification order is
     * unspecified.
     */
    private final Set<OnCountersChangedListener> onCountersChangedListener;
    /**
     * Per instance, and null until this receiver gets its first broadcast.
     */
    private NotificationCountResponse latestResponse;

    public NotificationsChangedBroadcastReceiver() {
        onCountersChangedListener = new HashSet<>();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Other actions and a missing extra are ignored.
        if (ACTION_NOTIFICATION_COUNTERS_CHANGED.equals(intent.getAction())) {
            final NotificationCountResponse response = intent.getParcelableExtra(EXTRA_NOTIFICATION_COUNTS);
            if (response != null) onNewResponse(response);
        }
    }

    public void register(final Context context) {
        final IntentFilter filter = new IntentFilter(ACTION_NOTIFICATION_COUNTERS_CHANGED);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public void unregister(final Context context) {
        try {
            // Any throwable is logged and swallowed, so callers can unregister without checking
            // state.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } catch (Throwable e) {
            Logger.e(getClass().getSimpleName(), "Cannot unregister receiver", e);
        }
    }

    public void addListener(final OnCountersChangedListener listener) {
        onCountersChangedListener.add(listener);
        // The replay runs at once on the caller's thread.
        if (latestResponse != null) listener.onCountersChanged(latestResponse);
    }

    public void removeListener(final OnCountersChangedListener countersChangedListener) {
        onCountersChangedListener.remove(countersChangedListener);
    }

    private void onNewResponse(@NonNull final NotificationCountResponse countResponse) {
        // Stored before listeners run, so later addListener calls replay this snapshot.
        latestResponse = countResponse;
        for (OnCountersChangedListener listener : onCountersChangedListener) {
            listener.onCountersChanged(countResponse);
        }
    }

    public static void notifyNotificationCounterChanged(@NonNull final Context context,
                                                        @NonNull final NotificationCountResponse response) {
        Intent intent = new Intent(ACTION_NOTIFICATION_COUNTERS_CHANGED);
        intent.putExtra(EXTRA_NOTIFICATION_COUNTS, response);
        // sendBroadcast on LocalBroadcastManager is asynchronous: receivers are called later on
        // the main thread, not inside this call.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public interface OnCountersChangedListener {
        void onCountersChanged(final NotificationCountResponse counters);
    }
}
