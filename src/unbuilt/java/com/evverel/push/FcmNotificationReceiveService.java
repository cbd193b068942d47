/*
 * Receives Firebase Cloud Messaging data messages, copies their data into a Bundle and hands it to
 * the app's push pipeline. The data key crm picks the source. Firebase messages need non-empty
 * text. Esputnik messages have their text, title and link copied into the keys used later, and
 * their receipt is reported to the server. Messages with any other or no crm value pass through
 * unchanged. Each message not dropped is logged, counted in statistics, parsed by PushIdParser and
 * shown through PushNotificationManager, and new registration tokens are forwarded to FcmCallback.
 */
package com.evverel.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.track.TrackPushStatusRequest;
import com.evverel.push.esputnik.ESputnikPushHelper;
import com.evverel.statistics.rlt.StatisticEventType;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.user.UserManager;
import com.evverel.util.log.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FcmNotificationReceiveService extends FirebaseMessagingService {

    private Lazy<BaseBIEventTracker> biEventTrackerLazy =
            KoinJavaComponent.inject(BaseBIEventTracker.class);

    private Lazy<UserManager> userManagerLazy =
            KoinJavaComponent.inject(UserManager.class);

    private Lazy<TabBarNotificationManager> tabBarNotificationManagerLazy =
            KoinJavaComponent.inject(TabBarNotificationManager.class);

    private ESputnikPushHelper eSputnikPushHelper;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Every value is stored as a string, so all later reads of pushData use getString.
        Bundle pushData = convertMessageToBundle(remoteMessage);
        if (isFirebasePush(remoteMessage)) {
            String text = pushData.getString("text", "");
            // Firebase messages without text are dropped before any tracking or display.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Both known sources set type_id to "0" before parsing, replacing any value sent in
            // the data.
            pushData.putString("type_id", "0");
        } else if (isEsputnik(remoteMessage)) {
            // The helper sits in the field only for the length of this branch and is cleared at
            // its end.
            eSputnikPushHelper = new ESputnikPushHelper(pushData);
            if (TextUtils.isEmpty(eSputnikPushHelper.getText())) {
                return;
            }
            pushData.putString("type_id", "0");
            pushData.putString("text", eSputnikPushHelper.getText());
            // Title and deeplink are written only when the helper has non-empty values; otherwise
            // any values already in the data are kept.
            if (!TextUtils.isEmpty(eSputnikPushHelper.getTitle())) {
                pushData.putString("title", eSputnikPushHelper.getTitle());
            }

            if (!TextUtils.isEmpty(eSputnikPushHelper.getLink())) {
                pushData.putString("deeplink", eSputnikPushHelper.getLink());
            }

            // Receipt is reported to the server only for esputnik messages, before the push is
            // shown.
            trackPushStatusReceivedToServer(eSputnikPushHelper.getInteractionId());

            eSputnikPushHelper = null;
        }

        handlePush(pushData);
    }

    private boolean isFirebasePush(final RemoteMessage remoteMessage) {
        // Matching is case-insensitive, and a missing crm key makes both checks return false.
        String crm = remoteMessage.getData().get("crm");
        return crm != null && crm.equalsIgnoreCase("firebase");
    }

    private boolean isEsputnik(final RemoteMessage remoteMessage) {
        String crm = remoteMessage.getData().get("crm");
        return crm != null && crm.equalsIgnoreCase("esputnik");
    }

    private Bundle convertMessageToBundle(final RemoteMessage remoteMessage) {
        Map<String, String> dataMap = remoteMessage.getData();
        Bundle pushData = new Bundle();
        for (String key : dataMap.keySet()) {
            pushData.putString(key, dataMap.get(key));
        }
        return pushData;
    }

    private void handlePush(final Bundle extras) {
        // Statistics are recorded before parsing, so a push counts as received even if
        // PushNotificationManager later suppresses it.
        Logger.b("PushReceiver", "PushNotificationData", extras);
        trackPushReceivedStatisticEvent(extras);

        PushIdParser pushIdParser = new PushIdParser();
        PushNotificationBase notification =
                pushIdParser.parse(getApplicationContext(), extras);
        requestNotification(getApplicationContext(), notification);
    }

    private void trackPushReceivedStatisticEvent(final Bundle extras) {
        // A missing stat_id is tracked as "unknown".
        String pushId = extras.getString("stat_id", "unknown");
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY, pushId, "received");
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_RECEIVED, "");

        // Only the two MAU shoutout ids get the extra event, tagged with mau_push_version or
        // "default". They also get a BI event when that tracking flag is on.
        if (pushId.equals("anonymous_mau_shoutout") || pushId.equals("public_mau_shoutout")) {
            String check = extras.getString("mau_push_version", "default");
            StatisticsManager.instance().addInstantEvent(StatisticEventType.MAU_SHOUTOUT_PUSH_ACTIVITY,
                    check, "received");

            if (AppConfiguration.instance().isMAUShoutoutBITrackingEnabled()) {
                User loggedInUser = this.userManagerLazy.getValue().getUser();
                biEventTrackerLazy.getValue().trackPushReceived(loggedInUser.getUid(),
                        pushId,
                        check);
            }
        }

        String pushSplitGroup = extras.getString("split_group");
        // Split events are sent only when the flag is on and split_group is exactly GroupA or
        // GroupB; other values add nothing.
        if (AppConfiguration.instance().isPushSplitTrackingEnabled() && pushSplitGroup != null) {
            switch (pushSplitGroup) {
                case "GroupA":
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY_GROUP_A, pushId, "received");
                    break;
                case "GroupB":
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY_GROUP_B, pushId, "received");
                    break;
            }
        }
    }

    private void trackPushStatusReceivedToServer(String interactionId) {
        TrackPushStatusRequest request = new TrackPushStatusRequest(interactionId, 0);
        request.execute();
    }

    private void requestNotification(Context context, PushNotificationBase notification) {
        PushNotificationManager manager = PushNotificationManager.instance();
        manager.showNotification(notification);

        // Custom pushes skip the tab-bar update. Every other type refreshes it after the show
        // call, even when the push was suppressed there.
        if (!(notification instanceof CustomPushNotification)) {
            tabBarNotificationManagerLazy.getValue().update();
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        FcmCallback.applyNewFirebaseToken(s);
    }
}
