/*
 * Relays notification counter updates to the single listener given at construction. A broadcast
 * with the counters action carries a serialized CountResponse, which onReceive casts and hands to
 * onCountersChanged. register and unregister attach and detach the receiver on a context.
 */
package com.evverel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evverel.models.CountResponse;

public class NotificationsChangedBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_NOTIFICATION_COUNTERS_CHANGED = "ACTION_NOTIFICATION_COUNTERS_CHANGED";

    private static final String EXTRA_NOTIFICATION_COUNTS = "EXTRA_NOTIFICATION_COUNTS";

    public interface OnCountersChangedListener {
        void onCountersChanged(final CountResponse countResponse);
    }

    /**
     * Must be non-null, since onReceive calls it directly on every matching broadcast.
     */
    private final OnCountersChangedListener mOnCountersChangedListener;

    public NotificationsChangedBroadcastReceiver(final OnCountersChangedListener onCountersChangedListener) {
        mOnCountersChangedListener = onCountersChangedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (ACTION_NOTIFICATION_COUNTERS_CHANGED.equals(action)) {
            // If the extra is absent, the cast yields null and the listener receives null. An
            // extra of another Serializable type throws ClassCastException.
            final CountResponse countResponse = (CountResponse) intent.getSerializableExtra(EXTRA_NOTIFICATION_COUNTS);

            mOnCountersChangedListener.onCountersChanged(countResponse);
        }
    }

    public void register(final Context context) {
        final IntentFilter intentFilter = new IntentFilter(ACTION_NOTIFICATION_COUNTERS_CHANGED);

        context.registerReceiver(this, intentFilter);
    }

    public void unregister(final Context context) {
        context.unregisterReceiver(this);
    }
}
