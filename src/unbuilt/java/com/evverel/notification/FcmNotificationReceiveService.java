/*
 * Receives Firebase Cloud Messaging pushes and copies the data payload into a Bundle. It then
 * normalizes that bundle according to the "crm" provider field and passes it to handlePush.
 * handlePush logs it, records received statistics and asks PushNotificationManager to show the
 * notification parsed from it. For the "esputnik" provider, the text, title and link from
 * ESputnikPushHelper overwrite the bundle keys used downstream, and a received status is sent to
 * the server. Payloads with any other "crm" value, or none, pass through unchanged. New
 * registration tokens are forwarded to FcmCallback.
 */
package com.evverel.notification;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evverel.configuration.AppConfiguration;
import com.evverel.network.request.track.TrackPushStatusRequest;
import com.evverel.notification.esputnik.ESputnikPushHelper;
import com.evverel.statistics.rlt.StatisticEventType;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.util.log.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmNotificationReceiveService extends FirebaseMessagingService {

    /**
     * Created from the current message's bundle for each "esputnik" push; nothing outside
     * onMessageReceived reads it.
     */
    private ESputnikPushHelper eSputnikPushHelper;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Bundle messageBundle = convertMessageToBundle(message);

        // Firebase and "esputnik" pushes with empty text return before any statistics or
        // notification, and both get type_id "0". For example, a firebase push without a "text"
        // key is dropped here.
        if (isFirebasePush(message)) {
            if (TextUtils.isEmpty(messageBundle.getString("text", ""))) {
                return;
            }
            messageBundle.putString("type_id", "0");
        } else if (isEsputnik(message)) {
            eSputnikPushHelper = new ESputnikPushHelper(messageBundle);
            if (TextUtils.isEmpty(eSputnikPushHelper.getText())) {
                return;
            }
            messageBundle.putString("type_id", "0");
            // Downstream parsing then sees the same keys as a firebase push. Title and deeplink
            // are overwritten only when the helper has non-empty values, so payload values stay
            // otherwise.
            messageBundle.putString("text", eSputnikPushHelper.getText());
            if (!TextUtils.isEmpty(eSputnikPushHelper.getTitle()))
                messageBundle.putString("title", eSputnikPushHelper.getTitle());
            if (!TextUtils.isEmpty(eSputnikPushHelper.getLink()))
                messageBundle.putString("deeplink", eSputnikPushHelper.getLink());
            // Only "esputnik" pushes report status to the server, and they do so before the
            // notification is shown.
            trackPushStatusReceivedToServer(eSputnikPushHelper.getInteractionId());
            eSputnikPushHelper = null;
        }

        handlePush(messageBundle);
    }

    private boolean isFirebasePush(RemoteMessage message) {
        String providerName = message.getData().get("crm");
        // Case-insensitive match, so "Firebase" and "FIREBASE" both count; a missing "crm" key
        // gives false.
        return providerName != null && providerName.equalsIgnoreCase("firebase");
    }

    private boolean isEsputnik(RemoteMessage message) {
        String providerName = message.getData().get("crm");
        return providerName != null && providerName.equalsIgnoreCase("esputnik");
    }

    private Bundle convertMessageToBundle(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Bundle bundle = new Bundle();
        // Each payload entry is copied as a string, so bundle keys mirror payload keys one to one.
        for (String key : data.keySet()) {
            bundle.putString(key, data.get(key));
        }

        return bundle;
    }

    private void handlePush(Bundle data) {
        Logger.b("PushReceiver", "PushNotificationData", data);

        trackPushReceivedStatisticEvent(data);
        requestNotification(getApplicationContext(), new PushIdParser().parse(getApplicationContext(), data));
    }

    private void trackPushReceivedStatisticEvent(Bundle data) {
        // A missing stat_id is reported as "unknown".
        String statId = data.getString("stat_id", "unknown");

        StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY, statId, "received");
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_RECEIVED, "");
        String splitGroup = data.getString("split_group");
        // Split events are added only when the config flag is on and split_group is exactly
        // "GroupA" or "GroupB" (case-sensitive). Other values add nothing beyond the two base
        // events.
        if (AppConfiguration.instance().isPushSplitTrackingEnabled() && splitGroup != null) {
            switch (splitGroup) {
                case "GroupA":
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY_GROUP_A, statId, "received");
                    break;
                case "GroupB":
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY_GROUP_B, statId, "received");
                    break;
            }
        }
    }

    private void trackPushStatusReceivedToServer(String interactionID) {
        // Sends the interaction id with status 0.
        new TrackPushStatusRequest(interactionID, 0).execute();
    }

    private void requestNotification(Context context, PushNotificationBase notificationBeenData) {
        PushNotificationManager.instance().showNotification(notificationBeenData);
        // Tab bar counters are refreshed after every shown push except CustomPushNotification
        // instances.
        if (!(notificationBeenData instanceof CustomPushNotification)) {
            TabBarNotificationManager.update(context);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        FcmCallback.applyNewFirebaseToken(token);
    }
}
