/*
 * A lazily created singleton that shows push notifications and dismisses them by category, by type
 * or by type and id. showNotification drops notifications switched off per thread or by app
 * configuration. It assigns an id from NotificationIdManager when the notification has none, and
 * tags the built Notification with its type name in the extras. On Android M and later, dismissal
 * scans active status bar notifications for that tag. On older versions, or when the scan throws,
 * it cancels the ids NotificationIdManager recorded for the type. The system NotificationManager
 * is fetched once and cached.
 */
package com.evverel.notification.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.network.request.notifications.mark.ReadMark;
import com.evverel.storage.prefs.LocalStorage;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PushNotificationManager {

    /**
     * A sentinel that tells the dismissal methods to match every notification of the type rather
     * than one id.
     */
    public static final int NO_NOTIFICATION_ID = -1;

    public static final String CHANNEL_EVVEREL = "evverel";
    public static final String CHANNEL_EVVEREL_NAME = "EvveRel";

    /**
     * Created on the first instance() call and kept for the rest of the process.
     */
    private static PushNotificationManager instance;
    private final NotificationIdManager notificationIdManager;
    private NotificationManager notificationManager;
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

    private boolean shouldDisableNotification(PushNotificationBase notificationBase) {
        // THREAD_QUESTION and THREAD_ANSWER are suppressed only when they carry a thread_id whose
        // pushes are disabled in local storage; without a thread_id they are shown. Other types go
        // to the configuration check.
        final PushNotificationType pushType = notificationBase.getTypeId();
        if (pushType == PushNotificationType.THREAD_QUESTION ||
                pushType == PushNotificationType.THREAD_ANSWER) {
            if (notificationBase.getData().containsKey("thread_id")) {
                String threadId = notificationBase.getData().getString("thread_id");
                return !localStorageLazy.getValue().isPushesForThreadEnabled(threadId);
            } else {
                return false;
            }
        } else {
            return isConfigurationEnables(pushType);
        }
    }

    private boolean isConfigurationEnables(final PushNotificationType pushType) {
        AppConfiguration config = AppConfiguration.instance();
        // Returns true, which suppresses the push, when the type's feature is off in
        // AppConfiguration; a PHOTO_POLL push is suppressed while photo polls are disabled. Types
        // not listed here return false.
        return (pushType == PushNotificationType.PHOTO_POLL && !config.isPhotoPollsEnabled()) ||
                (pushType == PushNotificationType.SHOUT_OUT && !config.isShoutoutEnabled()) ||
                (pushType == PushNotificationType.DAILY_BONUS && !config.isDailyBonusEnabled()) ||
                (pushType == PushNotificationType.SECRET_ANSWER && !config.isSecretAnswersDisplayEnabled()) ||
                (pushType == PushNotificationType.CHAT_MESSAGE && !config.isAnswerChatEnabled()) ||
                (pushType == PushNotificationType.PRIVATE_CHAT_MESSAGE && !config.isPrivateChatEnabled());
    }

    public void showNotification(final PushNotificationBase notification) {
        if (shouldDisableNotification(notification)) return;
        // A preassigned id is kept as is and is not recorded in NotificationIdManager. The
        // recorded-id dismissal path therefore cannot find such a notification by type.
        if (notification.getNotificationId() == null) {
            final int nextId = notificationIdManager.getNextIdForNotificationType(notification.getTypeId());
            notification.setNotificationId(nextId);
        }
        Notification notificationObject = notification.prepare();
        // dismissNotificationsPostMarshmallow matches this extra against the enum's toString.
        notificationObject.extras.putString("push_type", notification.getTypeId().toString());
        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        getManager(notification.getContext().getApplicationContext())
                .notify(notification.getNotificationId(), notificationObject);
    }

    public void dismissNotifications(@NonNull final Context context, @NonNull final ReadMark readMark) {
        final String marker = readMark.marker();

        // SHOUT_OUT is dismissed by both QUESTION and ANSWER. Unknown markers, such as COINS,
        // dismiss nothing.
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
                dismissNotificationsForType(context, PushNotificationType.SHOUTOUT);
                dismissNotificationsForType(context, PushNotificationType.PERSONAL_QUESTIONS);
                dismissNotificationsForType(context, PushNotificationType.LIKES);
                dismissNotificationsForType(context, PushNotificationType.ANSWERS);
                dismissNotificationsForType(context, PushNotificationType.OTHER);
                break;
        }

    }

    public void dismissNotificationsForType(@NonNull final Context context,
                                            @NonNull final PushNotificationType notificationType) {
        dismissNotificationsByParams(context, notificationType, NO_NOTIFICATION_ID);
    }

    public void dismissNotificationsForTypeAndId(@NonNull final Context context,
                                                 @NonNull final PushNotificationType notificationType,
                                                 final int notificationId) {
        dismissNotificationsByParams(context, notificationType, notificationId);
    }

    private void dismissNotificationsByParams(@NonNull final Context context,
                                              final PushNotificationType notificationType,
                                              final int notificationId) {
        final NotificationManager notificationManager =
                getManager(context.getApplicationContext());
        // Branches on API level because NotificationManager.getActiveNotifications exists only
        // from Android M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dismissNotificationsPostMarshmallow(notificationManager, notificationType,
                    notificationId);
        } else {
            dismissNotificationsPreMarshmallow(notificationManager, notificationType,
                    notificationId);
        }
    }

    private void dismissNotificationsPreMarshmallow(NotificationManager notificationManager,
                                                    PushNotificationType notificationType,
                                                    int notificationId) {
        // With the sentinel, every id recorded for the type is cancelled and the record emptied.
        // With a specific id, the type is not checked: the id is removed from whichever list holds
        // it and cancelled.
        if (notificationId == NO_NOTIFICATION_ID) {
            List<Integer> notificationsIdsList = notificationIdManager
                    .getAndClearIdsForNotificationType(notificationType.ordinal());
            for (Integer id : notificationsIdsList) {
                notificationManager.cancel(id);
            }
        } else {
            notificationIdManager.removeById(notificationId);
            notificationManager.cancel(notificationId);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void dismissNotificationsPostMarshmallow(NotificationManager notificationManager,
                                                     PushNotificationType notificationType,
                                                     int notificationId) {
        try {
            // Notifications with no push_type extra are skipped; in this class that extra is only
            // added by showNotification. Cancelling by tag and id also removes tagged
            // notifications. This path does not clear the ids recorded in NotificationIdManager.
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            for (StatusBarNotification activeStatusbarNotification : activeNotifications) {
                String pushType = activeStatusbarNotification.getNotification().extras.
                        getString("push_type");
                if (TextUtils.isEmpty(pushType)) continue;
                // The type name is compared ignoring case. The id must also match unless the
                // sentinel was passed.
                if (pushType.equalsIgnoreCase(notificationType.toString()) && (notificationId == NO_NOTIFICATION_ID || activeStatusbarNotification.getId() == notificationId)) {
                    notificationManager.cancel(activeStatusbarNotification.getTag(), activeStatusbarNotification.getId());
                }
            }

        } catch (Exception e) {
            // Any exception from the scan falls back to cancelling the recorded ids.
            dismissNotificationsPreMarshmallow(notificationManager, notificationType, notificationId);
        }
    }

    public void dismissAllNotifications(@NonNull final Context context) {
        // Cancels every notification this app posted and then forgets all recorded ids.
        getManager(context.getApplicationContext()).cancelAll();
        notificationIdManager.clear();
    }

    private NotificationManager getManager(final Context context) {
        // Cached after the first call, so later context arguments are not used.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    // Members that the old classes use.

    public NotificationIdManager getNotificationIdManager() {
        // Returns the same tracker that this manager dismisses from. Ids added through it are
        // therefore cancelled by the recorded-id path.
        return notificationIdManager;
    }
}
