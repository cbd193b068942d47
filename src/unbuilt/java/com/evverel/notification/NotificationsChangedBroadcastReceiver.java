/*
 * Carries notification counter updates over LocalBroadcastManager. The static
 * notifyNotificationCounterChanged sends a NotificationCountResponse under the
 * "actionCountersChanged" action, and a registered receiver instance stores it and passes it to
 * every added listener. The last response is kept, so a listener added later receives it at once.
 * Listeners sit in a HashSet, so adding the same one twice still notifies it once per update.
 */
package com.evverel.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.network.response.NotificationCountResponse;
import com.evverel.util.log.Logger;

import java.util.HashSet;
import java.util.Set;

public class NotificationsChangedBroadcastReceiver extends BroadcastReceiver {
    private final Set<OnCountersChangedListener> listeners = new HashSet<>();

    /**
     * Null until the first broadcast carrying a non-null response arrives; it is never reset
     * afterwards.
     */
    private NotificationCountResponse latestResponse;

    public interface OnCountersChangedListener {

        void onCountersChanged(NotificationCountResponse countResponse);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and broadcasts without the extra, are ignored.
        if ("actionCountersChanged".equals(intent.getAction())) {
            NotificationCountResponse notificationCountResponse = intent.getParcelableExtra("notificationCounts");
            if (notificationCountResponse != null) {
                onNewResponse(notificationCountResponse);
            }
        }
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter("actionCountersChanged");
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        try {
            // Any failure while unregistering is only logged, so callers never see an exception.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } catch (Throwable e) {
            Logger.e(NotificationsChangedBroadcastReceiver.class.getSimpleName(), "Cannot unregister receiver", e);
        }
    }

    public void addListener(OnCountersChangedListener countersChangedListener) {
        listeners.add(countersChangedListener);
        // Replays the cached response to this new listener only.
        if (latestResponse != null) {
            countersChangedListener.onCountersChanged(latestResponse);
        }
    }

    public void removeListener(OnCountersChangedListener countersChangedListener) {
        listeners.remove(countersChangedListener);
    }

    private void onNewResponse(NotificationCountResponse countResponse) {
        latestResponse = countResponse;
        for (OnCountersChangedListener listener : listeners) {
            listener.onCountersChanged(countResponse);
        }
    }

    public static void notifyNotificationCounterChanged(final Context context, final NotificationCountResponse countResponse) {
        Intent intent = new Intent("actionCountersChanged");
        // The action and extra key must match the ones onReceive reads.
        intent.putExtra("notificationCounts", countResponse);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
