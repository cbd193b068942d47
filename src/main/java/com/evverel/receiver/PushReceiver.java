/*
 * Handles pushes that arrive with the C2DM receive action. It records a PUSH_RECEIVED statistic,
 * maps the type_id extra to an internal notification id, and shows either a registration
 * notification or a parsed one through PushNotificationManager. Both paths ask the Koin-provided
 * TabBarNotificationManager to update before the notification is shown.
 */
package com.evverel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.notification.push.registration.RegistrationNotification;
import com.evverel.notification.tab.TabBarNotificationManager;
import com.evverel.notification.utils.PushIdParser;
import com.evverel.notification.utils.PushNotificationManager;
import com.evverel.util.log.Logger;

import org.koin.java.KoinJavaComponent;

public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = PushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with a null or different action are dropped before any statistic is logged.
        if (null != intent.getAction() && intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            logPushReceivedStatisticEvent();
            handleMessage(context, intent);
        }
    }

    public void logPushReceivedStatisticEvent() {
        StatisticsManager
                .instance()
                .addInstantEvent(StatisticEventType.PUSH_RECEIVED, "");
    }

    private void handleMessage(Context context, Intent intent) {
        final int notificationId = parseNotificationId(intent);

        // Only id 5, which parseNotificationId returns for type_id 8, takes the registration path.
        // Every other id, including 0 for unknown types, goes to the parser path.
        if (5 == notificationId) {
            requestNewRegistrationNotification(context, intent.getExtras());
        } else {
            requestNewNotification(context, intent.getExtras());
        }

    }

    private int parseNotificationId(Intent intent) {
        // Without a type_id extra, this default of 1 is below 5 and so maps to 2. A non-numeric
        // type_id makes Integer.valueOf throw NumberFormatException, which is not caught here.
        int type = 1; // Default

        if (intent.hasExtra("type_id")) {
            type = Integer.valueOf(intent.getStringExtra("type_id")).intValue();
        }

        Logger.b(TAG, "parseNotificationId, got bundle = ", intent.getExtras());

        // Worked mapping: type_id 3 (or any value below 5) gives 2, 6 gives 3, 7 gives 1, 8 gives
        // 5, 10 gives 4, and 11 or above gives 0.
        if (type < 5) {
            return 2;
        }

        switch (type) {
            case 5:
            case 6:
                return 3;
            case 7:
                return 1;
            case 8: // registration notification
                return 5;
            case 9:
            case 10:
                return 4;
            default:
                return 0; // unknown type
        }
    }

    /**
     * The built push path: the parser picks the notification for the extras' type_id.
     */
    public void requestNewNotification(Context context, Bundle data) {

        KoinJavaComponent.<TabBarNotificationManager>get(TabBarNotificationManager.class).update();
        PushNotificationManager.instance().showNotification(new PushIdParser().parse(context, data));
    }

    /**
     * The registration notification names the sender from the user_name extra.
     */
    public void requestNewRegistrationNotification(Context context, Bundle data) {

        KoinJavaComponent.<TabBarNotificationManager>get(TabBarNotificationManager.class).update();
        PushNotificationManager.instance().showNotification(new RegistrationNotification(context, data));
    }
}
