/*
 * Relays notification counter updates, sent inside the app through LocalBroadcastManager, to
 * registered listeners. notifyNotificationCounterChanged puts the response into an intent as a
 * parcelable extra. onReceive reads it back, stores it as the latest response and passes it to
 * each listener. A listener added later receives the stored response at once instead of waiting
 * for the next broadcast.
 */
package com.evverel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.network.response.notifications.NotificationCountResponse;
import com.evverel.util.log.Logger;

import java.util.HashSet;
import java.util.Set;

public class NotificationsChangedBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_COUNTERS_CHANGED = "actionCountersChanged";
    private static final String NOTIFICATION_COUNT_RESPONSE_EXTRA = "notificationCounts";


    private NotificationCountResponse latestResponse;
    /**
     * Because this is a set, adding the same listener twice keeps one entry, though each add still
     * replays the latest response to it.
     */
    private final Set<OnCountersChangedListener> listeners = new HashSet<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // An intent with another action or without a response extra is ignored and leaves the
        // stored response unchanged.
        if (ACTION_COUNTERS_CHANGED.equals(action)) {
            NotificationCountResponse countResponse = (NotificationCountResponse)
                    intent.getParcelableExtra(NOTIFICATION_COUNT_RESPONSE_EXTRA);
            if (countResponse != null) {
                onNewResponse(countResponse);
            }
        }
    }

    public void register(Context context) {
        final IntentFilter filter = new IntentFilter(ACTION_COUNTERS_CHANGED);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(this, filter);
    }

    /**
     * Any failure to unregister is logged and not rethrown.
     */
    public void unregister(Context context) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } catch (Throwable e) {
            Logger.e(getClass().getSimpleName(), "Cannot unregister receiver", e);
        }
    }

    public void addListener(OnCountersChangedListener listener) {
        listeners.add(listener);

        // Before the first broadcast arrives there is nothing stored, so nothing is replayed.
        if (latestResponse != null) {
            listener.onCountersChanged(latestResponse);
        }
    }

    public void removeListener(OnCountersChangedListener listener) {
        listeners.remove(listener);
    }

    private void onNewResponse(NotificationCountResponse countResponse) {
        latestResponse = countResponse;
        for (OnCountersChangedListener listener : listeners) {
            listener.onCountersChanged(countResponse);
        }
    }

    public static void notifyNotificationCounterChanged(final Context context,
                                                        final NotificationCountResponse response) {
        Intent intent = new Intent(ACTION_COUNTERS_CHANGED);
        intent.putExtra(NOTIFICATION_COUNT_RESPONSE_EXTRA, response);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public interface OnCountersChangedListener {
        void onCountersChanged(NotificationCountResponse response);
    }
}
