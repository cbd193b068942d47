/*
 * Shows and dismisses app notifications through the system NotificationManager, from a lazily
 * created singleton. showNotification drops types that AppConfiguration or per-thread storage
 * settings disable. It assigns an id from NotificationIdManager when none is set and writes the
 * type name into the extras under "push_type". Dismissal works per type or per type and id. From
 * Marshmallow on, it scans active notifications and matches that extra. On earlier versions, or if
 * the scan throws, it cancels the ids recorded in NotificationIdManager. dismissNotifications maps
 * a ReadMark marker to a group of types.
 */
package com.evverel.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.storage.LocalStorage;
import com.evverel.network.request.notificationmarker.ReadMark;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PushNotificationManager {

    private static PushNotificationManager instance;
    private final NotificationIdManager notificationIdManager;
    /**
     * Resolved through Koin on first getValue; used only for per-thread push settings.
     */
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    /**
     * Cached from the first context given to getManager; later contexts do not replace it.
     */
    private NotificationManager notificationManager;

    private PushNotificationManager() {
        this.notificationIdManager = new NotificationIdManager();
    }

    public static PushNotificationManager instance() {
        if (null == instance) {
            instance = new PushNotificationManager();
        }
        return instance;
    }

    /**
     * True means the notification is dropped.
     */
    private boolean shouldDisableNotification(PushNotificationBase notification) {
        PushNotificationType typeId = notification.getTypeId();

        // Thread types consult only the per-thread storage setting, never AppConfiguration. A
        // thread push without "thread_id" is shown.
        if (typeId == PushNotificationType.THREAD_QUESTION || typeId == PushNotificationType.THREAD_ANSWER) {
            if (notification.getData().containsKey("thread_id")) {
                String threadId = notification.getData().getString("thread_id");
                return !localStorageLazy.getValue().isPushesForThreadEnabled(threadId);
            }
            return false;
        }
        AppConfiguration configuration = AppConfiguration.instance();
        // Each listed type is dropped when its feature flag is off, and any unlisted type is
        // shown. For example, a SHOUT_OUT while isShoutoutEnabled() is false returns true.
        return (typeId == PushNotificationType.PHOTO_POLL && !configuration.isPhotoPollsEnabled()) ||
            (typeId == PushNotificationType.SHOUT_OUT && !configuration.isShoutoutEnabled()) ||
            (typeId == PushNotificationType.DAILY_BONUS && !configuration.isDailyBonusEnabled()) ||
            (typeId == PushNotificationType.SECRET_ANSWER && !configuration.isSecretAnswersDisplayEnabled()) ||
            (typeId == PushNotificationType.CHAT_MESSAGE && !configuration.isAnswerChatEnabled()) ||
            (typeId == PushNotificationType.PRIVATE_CHAT_MESSAGE && !configuration.isPrivateChatEnabled());
    }

    public void showNotification(PushNotificationBase notificationBase) {
        if (!shouldDisableNotification(notificationBase)) {
            // An id already set is reused, so the new notification replaces the one posted under
            // that id. A new id is also recorded under its type for the pre-Marshmallow dismissal
            // path.
            if (null == notificationBase.getNotificationId()) {
                notificationBase.setNotificationId(notificationIdManager.getNextIdForNotificationType(notificationBase.getTypeId()));
            }
            Notification notification = notificationBase.prepare();

            // Post-Marshmallow dismissal compares this extra case-insensitively with
            // typeId.toString().
            notification.extras.putString("push_type", notificationBase.getTypeId().toString());

            // Posted without a tag; the pre-Marshmallow single-id path cancels by id alone.
            getManager(notificationBase.getContext().getApplicationContext()).notify(notificationBase.getNotificationId(), notification);
        }
    }

    void dismissNotifications(final Context context, final ReadMark mark) {
        // SHOUT_OUT is cleared by both "ANSWER" and "QUESTION". Markers such as "COINS" reach the
        // default and dismiss nothing.
        switch (mark.marker()) {
            case "LIKE":
                dismissNotificationsForType(context, PushNotificationType.LIKE);
                dismissNotificationsForType(context, PushNotificationType.ANON_LIKE);
                break;
            case "ANSWER":
                dismissNotificationsForType(context, PushNotificationType.ANSWER);
                dismissNotificationsForType(context, PushNotificationType.THREAD_ANSWER);
                dismissNotificationsForType(context, PushNotificationType.FRIEND_ANSWER);
                dismissNotificationsForType(context, PushNotificationType.SHOUT_OUT);
                break;
            case "QUESTION":
                dismissNotificationsForType(context, PushNotificationType.QUESTION);
                dismissNotificationsForType(context, PushNotificationType.SHOUT_OUT);
                dismissNotificationsForType(context, PushNotificationType.THREAD_QUESTION);
                break;
            case "OTHER":
                dismissNotificationsForType(context, PushNotificationType.REGISTRATION);
                dismissNotificationsForType(context, PushNotificationType.MENTION);
                dismissNotificationsForType(context, PushNotificationType.PHOTO_POLL);
                dismissNotificationsForType(context, PushNotificationType.ANSWER_REWARD);
                dismissNotificationsForType(context, PushNotificationType.SECRET_ANSWER);
                dismissNotificationsForType(context, PushNotificationType.OTHER);
                break;
            default: // all others should not be dismissed here
                break;
        }
    }

    public void dismissNotificationsForType(final Context context, PushNotificationType typeId) {
        // -1 means every notification of the type rather than one id.
        dismissNotificationsByParams(context, typeId, -1);
    }

    public void dismissNotificationsForTypeAndId(final Context context, PushNotificationType typeId, int notificationId) {
        dismissNotificationsByParams(context, typeId, notificationId);
    }

    private void dismissNotificationsByParams(final Context context, PushNotificationType typeId, int notificationId) {
        NotificationManager notificationManager = getManager(context.getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dismissNotificationsPostMarshmallow(notificationManager, typeId, notificationId);
        } else {
            dismissNotificationsPreMarshmallow(notificationManager, typeId, notificationId);
        }
    }

    private void dismissNotificationsPreMarshmallow(NotificationManager notificationManager, PushNotificationType typeId, int notificationId) {
        // With -1, every recorded id of the type is cancelled and its list emptied. Otherwise the
        // single id is dropped from tracking and cancelled even if it was never recorded.
        if (notificationId == -1) {
            List<Integer> ids = notificationIdManager.getAndClearIdsForNotificationType(typeId.ordinal());
            for (Integer id : ids) {
                notificationManager.cancel(id);
            }
        } else {
            notificationIdManager.removeById(notificationId);
            notificationManager.cancel(notificationId);
        }
    }

    private void dismissNotificationsPostMarshmallow(NotificationManager notificationManager, PushNotificationType typeId, int notificationId) {
        try {
            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
            // Notifications without the "push_type" extra are never touched. Cancelling with the
            // posted tag also removes tagged entries.
            for (StatusBarNotification sb : notifications) {
                Notification notification = sb.getNotification();
                String type = notification.extras.getString("push_type");
                if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase(typeId.toString())) {
                    if (notificationId == -1 || sb.getId() == notificationId) {
                        notificationManager.cancel(sb.getTag(), sb.getId());
                    }
                }
            }
        } catch (Exception error) {
            // Any exception during the scan falls back to the recorded ids, so some matches may
            // already have been cancelled by then.
            dismissNotificationsPreMarshmallow(notificationManager, typeId, notificationId);
        }
    }

    public void dismissAllNotifications(final Context context) {
        getManager(context.getApplicationContext()).cancelAll();
        // Tracking is cleared too, so later per-type dismissal does not cancel ids that cancelAll
        // already removed.
        notificationIdManager.clear();
    }

    private NotificationManager getManager(final Context context) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
