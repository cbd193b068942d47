/*
 * Receives Firebase Cloud Messaging data messages and copies their key/value payload into a
 * Bundle. That Bundle then goes through statistics tracking, parsing by PushIdParser, display
 * through PushNotificationManager and a tab-bar counter refresh. Messages tagged with crm
 * "firebase" are dropped when they have no text, and otherwise have their type_id forced to "0"
 * before handling. New tokens are handed to FcmCallback. Dependencies are injected lazily through
 * Koin, so each is created only on first use.
 */
package com.evverel.notification.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.user.UserManager;
import com.evverel.model.domain.user.User;
import com.evverel.notification.push.CustomPushNotification;
import com.evverel.notification.push.LikesPushNotification;
import com.evverel.notification.push.PersonalQuestionsPushNotification;
import com.evverel.notification.push.ShoutoutAnswersPushNotification;
import com.evverel.notification.push.ShoutoutPushNotification;
import com.evverel.notification.tab.TabBarNotificationManager;
import com.evverel.util.log.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FcmNotificationReceiveService extends FirebaseMessagingService {

    public static final String EXTRA_USER_ID = "user_id";
    private Lazy<BaseBIEventTracker> biEventTrackerLazy = KoinJavaComponent.inject(BaseBIEventTracker.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<TabBarNotificationManager> tabBarNotificationManagerLazy = KoinJavaComponent.inject(TabBarNotificationManager.class);

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Only the data map is copied; the RemoteMessage's notification payload is not read here.
        final Bundle data = convertMessageToBundle(message);

        boolean isFirebasePush = isFirebasePush(message);

        if (isFirebasePush) {
            // A Firebase-tagged message with a missing or empty "text" is ignored entirely: no
            // statistics, no notification and no tab update.
            if (TextUtils.isEmpty(data.getString("text", ""))) {
                return;
            }
        }

        if (isFirebasePush) {
            // Any type_id the message carried is overwritten with "0" before the statistics code
            // and the parser read the Bundle.
            data.putString("type_id", "0");
        }


        handlePush(data);
    }

    private boolean isFirebasePush(RemoteMessage message) {
        // The comparison ignores case, so "Firebase" also matches. A missing crm key means the
        // message is not treated as a Firebase push.
        final String crm = message.getData().get("crm");

        return (crm != null && crm.equalsIgnoreCase("firebase"));
    }

    /**
     * Every value is stored as a String, so later readers parse numbers themselves, as type_id is
     * parsed below.
     */
    private Bundle convertMessageToBundle(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Bundle bundle = new Bundle();
        for (String key : data.keySet()) {
            bundle.putString(key, data.get(key));
        }

        return bundle;
    }

    private void handlePush(final Bundle pushNotificationData) {
        // Statistics are recorded before display. A received event is therefore logged even when
        // PushNotificationManager later suppresses the notification.
        Logger.b("PushReceiver", "PushNotificationData", pushNotificationData);
        trackPushReceivedStatisticEvent(pushNotificationData);
        requestNotification(getApplicationContext(), new PushIdParser().parse(getApplicationContext(), pushNotificationData));
    }

    private void trackPushReceivedStatisticEvent(final Bundle pushNotificationData) {
        // Ends as the version from the last matching type block below, or null when none match.
        // That value is what BI tracking receives.
        String pushVersion = null;
        // A missing stat_id is reported as "unknown".
        final String statId = pushNotificationData.getString("stat_id", "unknown");
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_ACTIVITY, statId, "received");
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_RECEIVED, "");

        // A missing type_id gives -1. For Firebase-tagged messages the value is always "0" at this
        // point.
        final int pushType = pushNotificationData.containsKey("type_id") ? Integer.parseInt(pushNotificationData.getString("type_id")) : -1;
        // MAU shoutout push types
        if (pushType == 76 || pushType == 77) {
            pushVersion = pushNotificationData.getString("mau_push_version", "default");
            StatisticsManager.instance().addInstantEvent(StatisticEventType.MAU_SHOUTOUT_PUSH_ACTIVITY,
                    pushVersion, "received");
        }

        // These checks are separate ifs, not else-if. A type that matches several helpers logs
        // several events, and the last match sets pushVersion.
        if (ShoutoutPushNotification.Companion.isThis(pushType)) {
            pushVersion = pushNotificationData.getString("push_version", ShoutoutPushNotification.Companion.getDefaultVersion());
            StatisticsManager.instance().addInstantEvent(StatisticEventType.SHOUTOUT_QUESTION_PUSH_ACTIVITY,
                    pushVersion, "received");
        }

        if (PersonalQuestionsPushNotification.Companion.isThis(pushType)) {
            pushVersion = pushNotificationData.getString("push_version", PersonalQuestionsPushNotification.Companion.getDefaultVersion());
            StatisticsManager.instance().addInstantEvent(StatisticEventType.PERSONAL_QUESTION_PUSH_ACTIVITY,
                    pushVersion, "received");
        }

        if (ShoutoutAnswersPushNotification.Companion.isThis(pushType)) {
            pushVersion = pushNotificationData.getString("push_version", ShoutoutAnswersPushNotification.Companion.getDefaultVersion());
            StatisticsManager.instance().addInstantEvent(StatisticEventType.SHOUTOUT_ANSWER_PUSH_ACTIVITY,
                    pushVersion, "received");
        }

        if (LikesPushNotification.Companion.isThis(pushType)) {
            pushVersion = pushNotificationData.getString("push_version", LikesPushNotification.Companion.getDefaultVersion());
            StatisticsManager.instance().addInstantEvent(StatisticEventType.LIKE_PUSH_ACTIVITY,
                    pushVersion, "received");
        }

        if (AppConfiguration.instance().isPushBITrackingEnabled()) {
            // BI tracking reports the current user's uid alongside the stat id and the chosen
            // version.
            final User user = userManagerLazy.getValue().getUser();
            biEventTrackerLazy.getValue().trackPushReceived(user.getUid(), statId, pushVersion);
        }

        // Split-group events are recorded only for exactly "GroupA" or "GroupB"; any other value,
        // or null, adds nothing.
        final String splitGroup = pushNotificationData.getString("split_group");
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

    private void requestNotification(final Context context, final PushNotificationBase pushNotification) {
        // The tab-bar update runs even when showNotification suppresses the notification. Only
        // CustomPushNotification instances skip it.
        PushNotificationManager.instance().showNotification(pushNotification);

        if (!(pushNotification instanceof CustomPushNotification)) {
            tabBarNotificationManagerLazy.getValue().update();
        }
    }

    @Override
    public void onNewToken(@NonNull String firebaseToken) {
        // The superclass handler runs first, then FcmCallback applies the new token.
        super.onNewToken(firebaseToken);
        FcmCallback.applyNewFirebaseToken(firebaseToken);
    }

}
