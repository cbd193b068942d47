/*
 * Keeps one process-wide snapshot of unread notification counters and acts on it. resolveUpdate
 * either fetches fresh counts from the server or re-publishes the cached snapshot. Each successful
 * fetch updates the VIP direct-message counter, a statistics counter, a local broadcast to
 * listeners and the launcher badge. resolveMarkRead dismisses shown system notifications for a
 * category and clears the badge. It sends a mark-read request only when the cached snapshot says
 * that category has unread items. The static helpers read the same snapshot, so what they return
 * depends on the last successful fetch or on resetCounter.
 */
package com.evverel.notification.tab;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.features.vipprogress.direct.VipDirectMessagesManager;
import com.evverel.network.request.inboxfilter.Filter;
import com.evverel.network.request.notifications.FetchNotificationsCountRequest;
import com.evverel.network.request.notifications.MarkNotificationsReadRequest;
import com.evverel.network.request.notifications.mark.ReadMark;
import com.evverel.network.request.notifications.mark.ReadMarkFromInboxFilter;
import com.evverel.network.request.notifications.mark.ReadMarkFromString;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.notifications.NotificationCountResponse;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.notification.utils.NotificationsChangedBroadcastReceiver;
import com.evverel.notification.utils.PushNotificationManager;

import kotlin.Lazy;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.koin.java.KoinJavaComponent;

public class TabUpdatesManager {

    static final String UPDATE_COUNTER_EXTRA = "updateCounterExtra";
    static final String MARK_READ_EXTRA = "markReadExtra";
    /**
     * Static, so every instance and every static helper shares it. It starts as a new empty
     * response and is replaced as a whole, never changed in place: by a successful fetch or by
     * resetCounter.
     */
    private static NotificationCountResponse countResponse = new NotificationCountResponse();
    /**
     * Resolved through Koin on the first getValue, which happens only after a fetch succeeds.
     */
    private Lazy<VipDirectMessagesManager> vipDirectManager = KoinJavaComponent.inject(VipDirectMessagesManager.class);

    private Context context;
    private FirebaseStatisticManager firebaseStatisticManager;
    private MarkReadListener markReadListener;

    public TabUpdatesManager(final Context context, final FirebaseStatisticManager firebaseStatisticManager) {
        this.context = context;
        this.firebaseStatisticManager = firebaseStatisticManager;
    }

    /**
     * With true, the UI is refreshed only after the asynchronous fetch succeeds. With false, the
     * cached snapshot is published at once, and that may still be the empty initial response.
     */
    public void resolveUpdate(final boolean updateCounter) {
        if (updateCounter) {
            requestCounterUpdate();
            return;
        }
        updateUi(countResponse);
    }

    private void requestCounterUpdate() {
        final FetchNotificationsCountRequest request = new FetchNotificationsCountRequest(wrapper -> {
            // A null result leaves the cached snapshot and the badge untouched and notifies
            // nobody. On success the snapshot is stored first, so the static readers already see
            // the new counts while listeners react.
            if (wrapper.result != null) {
                countResponse = wrapper.result;
                vipDirectManager.getValue().setVipDirectMessagesCounter(countResponse.getDirectMessages());
                updateUi(countResponse);
                // The badge shows the total count. For example, a response with a total of 7
                // applies 7 when badges are enabled in configuration.
                updateLauncherBadge(context, countResponse.getTotalCount());
            }
        });
        request.execute();
    }

    /**
     * Every publish also reports the question count to statistics, so re-publishing the cached
     * snapshot reports it again.
     */
    private void updateUi(@NonNull final NotificationCountResponse countResponse) {
        firebaseStatisticManager.trackQuestionCounter(countResponse.getQuestionsCount());
        NotificationsChangedBroadcastReceiver.notifyNotificationCounterChanged(context, countResponse);
    }

    /**
     * The listener is kept in a field and replaced by each call. If two mark-read requests
     * overlap, only the latest listener is told about either response.
     */
    public void resolveMarkRead(final String marker,
                                 final MarkReadListener listener) {
        this.markReadListener = listener;
        // ReadMarkFromString turns the raw string into a ReadMark, and that ReadMark's own
        // marker() string drives the switches below.
        final ReadMarkFromString readMarkFromString = new ReadMarkFromString(marker);
        markRead(readMarkFromString.marker());
    }

    private void markRead(@NonNull final ReadMark readMark) {
        // Local dismissal and the badge reset to 0 happen before the server call and regardless of
        // it. The device therefore shows the category as read even if the request is skipped or
        // fails.
        PushNotificationManager.instance().dismissNotifications(context, readMark);
        updateLauncherBadge(context, 0);
        // When the cached counter for the category is already empty, no network request is made.
        if (shouldMarkNotificationsAsRead(readMark)) {
            final MarkNotificationsReadRequest request =
                    new MarkNotificationsReadRequest(readMark, markReadCallback());
            request.execute();
        }
    }

    private NetworkActionCallback<ResponseOk> markReadCallback() {
        return wrapper -> {
            // The listener fires only on a non-null result; it hears nothing about failures or
            // skipped requests.
            if (wrapper.result != null && markReadListener != null) {
                markReadListener.onUpdate();
            }
        };
    }

    /**
     * QUESTION also counts as unread when only unread shoutouts remain. Markers not listed, such
     * as ALL_NOTIFICATIONS, return false, so no request is sent for them.
     */
    private boolean shouldMarkNotificationsAsRead(@NonNull final ReadMark readMark) {
        final String marker = readMark.marker();
        switch (marker) {
            case "QUESTION":
                return !countResponse.isQuestionCountEmpty() || !countResponse.isUnreadShoutoutCountEmpty();
            case "ANSWER":
                return !countResponse.isAnswerCountEmpty();
            case "LIKE":
                return !countResponse.isLikeCountEmpty();
            case "OTHER":
                return !countResponse.isOtherNotificationsEmpty();
            case "COINS":
                return !countResponse.isCoinsCountEmpty();
            default:
                return false;
        }
    }

    /**
     * Uses the same test as the QUESTION case of shouldMarkNotificationsAsRead, against the shared
     * snapshot.
     */
    public static boolean hasUnreadQuestionNotifications() {
        return !countResponse.isQuestionCountEmpty() || !countResponse.isUnreadShoutoutCountEmpty();
    }

    private static int getUnreadNotificationsCount(@NonNull final Filter inboxFilter,
                                                   @NonNull final NotificationCountResponse countResponse) {
        return getUnreadNotificationsCount(new ReadMarkFromInboxFilter(inboxFilter), countResponse);
    }

    /**
     * ALL_NOTIFICATIONS sums likes and other notifications: 3 likes and 2 others give 5. COINS and
     * unknown markers give 0, because this switch has no case for them.
     */
    private static int getUnreadNotificationsCount(@NonNull final ReadMarkFromInboxFilter readMarkFilter,
                                                   @NonNull final NotificationCountResponse countResponse) {
        final String marker = readMarkFilter.marker().marker();
        switch (marker) {
            case "QUESTION":
                return countResponse.getQuestionsCount();
            case "ANSWER":
                return countResponse.getAnswersCount();
            case "OTHER":
                return countResponse.getOtherNotificationsCount();
            case "LIKE":
                return countResponse.getLikesCount();
            case "ALL_NOTIFICATIONS":
                return countResponse.getLikesCount() + countResponse.getOtherNotificationsCount();
            default:
                return 0;
        }
    }

    /**
     * When badges are disabled in app configuration, any existing badge is removed and the count
     * argument is ignored.
     */
    public static void updateLauncherBadge(Context context, int count) {
        if (AppConfiguration.instance().isLauncherBadgeEnabled()) {
            ShortcutBadger.applyCount(context, count);
        } else {
            ShortcutBadger.removeCount(context);
        }
    }

    public static void resetCounter() {
        // Until the next successful fetch, every static reader and every mark-read decision works
        // from this fresh response.
        countResponse = new NotificationCountResponse();
    }

    /**
     * Maps the inbox Filter through ReadMarkFromInboxFilter to a marker and reads the cached
     * snapshot. It makes no network call.
     */
    public static int getUnreadNotificationsCount(@NonNull final Filter filter) {
        return getUnreadNotificationsCount(filter, countResponse);
    }

    /**
     * Called once for each successful mark-read response.
     */
    public interface MarkReadListener {
        void onUpdate();
    }
}
