/*
 * Decides whether a parsed push is shown and posts it through the system NotificationManager. It
 * also cancels shown notifications by type, by type and id, by read marker, or all at once. One
 * lazily created instance holds a NotificationIdManager that records the ids it hands out per
 * type. Every posted notification is tagged with its type in the extras key push_type. On Android
 * M and later, dismissal finds notifications by that extra among the active ones; on older
 * versions, or if that lookup throws, it cancels the recorded ids instead.
 */
package com.evverel.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.storage.LocalStorage;
import com.evverel.network.request.notifications.mark.ReadMark;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PushNotificationManager {

    /**
     * Created on the first call to instance() and then reused, so the recorded ids persist across
     * calls for as long as the instance exists.
     */
    private static PushNotificationManager instance;

    private NotificationManager notificationManager;
    private final NotificationIdManager notificationIdManager;
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    private PushNotificationManager() {
        notificationIdManager = new NotificationIdManager();
    }

    public static PushNotificationManager instance() {
        if (instance == null) {
            instance = new PushNotificationManager();
        }

        return instance;
    }

    /**
     * Returns true to suppress the push. Thread questions and answers are decided only by the
     * per-thread setting stored for thread_id, and are shown when no thread_id is present. They
     * never reach the feature-flag checks below.
     */
    private boolean shouldDisableNotification(PushNotificationBase notification) {
        final PushNotificationType pushType = notification.getTypeId();
        if (pushType == PushNotificationType.THREAD_QUESTION || pushType == PushNotificationType.THREAD_ANSWER) {
            if (notification.getData().containsKey("thread_id")) {
                String threadId = notification.getData().getString("thread_id");
                return !localStorageLazy.getValue().isPushesForThreadEnabled(threadId);
            } else {
                return false;
            }

        }
        // Any other type is suppressed only when it is one of the six listed types and its flag is
        // off. For example, a SHOUT_OUT is dropped while shoutouts are disabled, and a QUESTION is
        // never suppressed here.
        AppConfiguration configuration = AppConfiguration.instance();

        boolean shouldNotDisplayPhotoPolls = pushType == PushNotificationType.PHOTO_POLL
            && !configuration.isPhotoPollsEnabled();

        boolean shouldNotDisplayShoutOuts = pushType == PushNotificationType.SHOUT_OUT
            && !configuration.isShoutoutEnabled();

        boolean shouldNotDisplayDailyBonus = pushType == PushNotificationType.DAILY_BONUS
            && !configuration.isDailyBonusEnabled();

        boolean shouldNotDisplaySecretAnswer = pushType == PushNotificationType.SECRET_ANSWER
            && !configuration.isSecretAnswersDisplayEnabled();

        boolean shouldNotDisplayChatMessage = pushType == PushNotificationType.CHAT_MESSAGE
            && !configuration.isAnswerChatEnabled();

        boolean shouldNotDisplayPrivateChatMessage = pushType == PushNotificationType.PRIVATE_CHAT_MESSAGE
            && !configuration.isPrivateChatEnabled();

        return shouldNotDisplaySecretAnswer || shouldNotDisplayShoutOuts || shouldNotDisplayPhotoPolls
            || shouldNotDisplayDailyBonus || shouldNotDisplayChatMessage || shouldNotDisplayPrivateChatMessage;
    }

    public void showNotification(final PushNotificationBase notification) {
        if (shouldDisableNotification(notification)) {
            return;
        }

        // Only pushes without an id get a generated one, and only those are recorded for dismissal
        // on older versions; a preset id is posted as is.
        if (notification.getNotificationId() == null) {
            notification.setNotificationId(notificationIdManager.getNextIdForNotificationType(notification.getTypeId()));
        }

        Notification finalNotification = notification.prepare();
        // dismissNotificationsPostMarshmallow matches on this extra, comparing it with the type's
        // toString.
        finalNotification.extras.putString("push_type", notification.getTypeId().toString());

        // Posted without a tag, so a later notify with the same id replaces this notification.
        getManager(notification.getContext().getApplicationContext())
                .notify(notification.getNotificationId(), finalNotification);
    }

    /**
     * Maps a read marker to the types it clears. SHOUT_OUT is cleared by both QUESTION and ANSWER,
     * and an unknown marker clears nothing.
     */
    void dismissNotifications(Context context, ReadMark readMark) {
        String marker = readMark.marker();

        switch (marker) {
            case "QUESTION":
                dismissNotificationsForType(context, PushNotificationType.QUESTION);
                dismissNotificationsForType(context, PushNotificationType.SHOUT_OUT);
                dismissNotificationsForType(context, PushNotificationType.THREAD_QUESTION);
                break;
            case "ANSWER":
                dismissNotificationsForType(context, PushNotificationType.ANSWER);
                dismissNotificationsForType(context, PushNotificationType.THREAD_ANSWER);
                dismissNotificationsForType(context, PushNotificationType.FRIEND_ANSWER);
                dismissNotificationsForType(context, PushNotificationType.SHOUT_OUT);
                break;
            case "LIKE":
                dismissNotificationsForType(context, PushNotificationType.LIKE);
                dismissNotificationsForType(context, PushNotificationType.ANON_LIKE);
                break;
            case "OTHER":
                dismissNotificationsForType(context, PushNotificationType.REGISTRATION);
                dismissNotificationsForType(context, PushNotificationType.MENTION);
                dismissNotificationsForType(context, PushNotificationType.PHOTO_POLL);
                dismissNotificationsForType(context, PushNotificationType.ANSWER_REWARD);
                dismissNotificationsForType(context, PushNotificationType.SECRET_ANSWER);
                dismissNotificationsForType(context, PushNotificationType.OTHER);
                break;
        }
    }

    public void dismissNotificationsForType(Context context, PushNotificationType notificationType) {
        // Here -1 asks for every notification of the type rather than one id.
        dismissNotificationsByParams(context, notificationType, -1);
    }

    public void dismissNotificationsForTypeAndId(Context context, PushNotificationType notificationType,
                                                 int id) {
        dismissNotificationsByParams(context, notificationType, id);
    }

    private void dismissNotificationsByParams(Context context, PushNotificationType notificationType, int notificationId) {
        NotificationManager manager = getManager(context.getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dismissNotificationsPostMarshmallow(manager, notificationType, notificationId);
        } else {
            dismissNotificationsPreMarshmallow(manager, notificationType, notificationId);
        }
    }

    private void dismissNotificationsPreMarshmallow(NotificationManager manager,
                                                    PushNotificationType notificationType, int notificationId) {
        // Without an id, the whole recorded list for the type is taken and cancelled. With an id,
        // only that id is cancelled and dropped from the records, whichever type it was filed
        // under.
        if (notificationId == -1){
            List<Integer> oldIds = notificationIdManager.getAndClearIdsForNotificationType(notificationType.ordinal());
            for (Integer id : oldIds) {
                manager.cancel(id);
            }
        } else {
            notificationIdManager.removeById(notificationId);
            manager.cancel(notificationId);
        }
    }

    private void dismissNotificationsPostMarshmallow(NotificationManager manager,
                                                     PushNotificationType notificationType, int bundleId) {
        try {
            final StatusBarNotification[] activeNotifications = manager.getActiveNotifications();
            // A notification is cancelled when its push_type matches case-insensitively and either
            // all ids were requested or its id matches; notifications lacking the extra are
            // skipped.
            for (StatusBarNotification item : activeNotifications) {
                String pushType = item.getNotification().extras.getString("push_type");
                if (!TextUtils.isEmpty(pushType) && pushType.equalsIgnoreCase(notificationType.toString())
                                && (bundleId == -1 || item.getId() == bundleId)){
                    manager.cancel(item.getTag(), item.getId());
                }
            }
        } catch (Exception ignored) {
            // Any failure while reading or cancelling active notifications falls back to the
            // recorded ids.
            dismissNotificationsPreMarshmallow(manager, notificationType, bundleId);
        }
    }

    /**
     * Cancels every shown notification of the app and forgets all recorded ids, so a later type
     * dismissal on older versions finds nothing old to cancel.
     */
    public void dismissAllNotifications(Context context) {
        getManager(context.getApplicationContext()).cancelAll();
        notificationIdManager.clear();
    }

    private NotificationManager getManager(Context context) {
        // The service from the first context is cached and reused for later calls, whatever
        // context those calls pass.
        if (notificationManager == null) {
            notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
