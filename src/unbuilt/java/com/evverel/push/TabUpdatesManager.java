/*
 * Keeps one process-wide cached notification-count response, refreshes it from the network and
 * pushes it to analytics, a broadcast, the VIP direct-message counter and the launcher badge. A
 * refresh runs only when resolveUpdate is asked for it; otherwise the cached counts are broadcast
 * again without a request. Marking read first dismisses matching notifications and sets the badge
 * to 0 locally, then sends a mark-read request only when the cache shows unread items of that
 * kind. The static helpers read the same cache, so their answers only change after a successful
 * fetch or resetCounter.
 */
package com.evverel.push;

import android.content.Context;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.network.request.inboxfilter.Filter;
import com.evverel.network.request.notifications.FetchNotificationsCountRequest;
import com.evverel.network.request.notifications.MarkNotificationsReadRequest;
import com.evverel.network.request.notifications.mark.ReadMark;
import com.evverel.network.request.notifications.mark.ReadMarkFromInboxFilter;
import com.evverel.network.request.notifications.mark.ReadMarkFromString;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.notifications.NotificationCountResponse;
import com.evverel.vipprogress.direct.VipDirectMessagesManager;

import kotlin.Lazy;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.koin.java.KoinJavaComponent;

public class TabUpdatesManager {

    private FirebaseStatisticManager firebaseStatisticManager;
    private Context context;
    private MarkReadListener markReadListener;
    /**
     * Static, so every instance and every static helper shares it; it is replaced wholesale, never
     * mutated here.
     */
    private static NotificationCountResponse countResponse = new NotificationCountResponse();
    /**
     * Resolved through Koin on the first getValue call, which only happens after a successful
     * count fetch.
     */
    private Lazy<VipDirectMessagesManager> vipDirectManager = KoinJavaComponent.inject(VipDirectMessagesManager.class);

    public TabUpdatesManager(final Context context,
                             final FirebaseStatisticManager firebaseStatisticManager) {
        this.context = context;
        this.firebaseStatisticManager = firebaseStatisticManager;
    }

    /**
     * True costs a network round trip; false rebroadcasts whatever is cached, which may still be
     * the initial empty response.
     */
    public void resolveUpdate(boolean shouldUpdateCounter) {
        if (shouldUpdateCounter) {
            requestCounterUpdate();
        } else {
            updateUi(countResponse);
        }
    }

    /**
     * A null result leaves the cache, UI and badge at their previous values. The cache is assigned
     * before updateUi, so receivers of the broadcast that call the static helpers already see the
     * new counts.
     */
    private void requestCounterUpdate() {
        new FetchNotificationsCountRequest(wrapper -> {
            if (wrapper.result != null) {
                countResponse = wrapper.result;
                vipDirectManager.getValue().setVipDirectMessagesCounter(countResponse.getDirectMessages());
                updateUi(countResponse);
                updateLauncherBadge(context, countResponse.getTotalCount());
            }

        }).execute();
    }

    private void updateUi(final NotificationCountResponse countResponse) {
        firebaseStatisticManager.trackQuestionCounter(countResponse.getQuestionsCount());
        NotificationsChangedBroadcastReceiver.notifyNotificationCounterChanged(context, countResponse);
    }

    /**
     * The listener lives in a field and is replaced on every call, so the callback of an earlier
     * pending request notifies the newest listener.
     */
    public void resolveMarkRead(String markReadType, MarkReadListener markReadListener) {
        this.markReadListener = markReadListener;
        markRead(new ReadMarkFromString(markReadType).marker());
    }

    /**
     * Dismissal and the badge reset happen locally and unconditionally, even when no request is
     * sent or the request later fails.
     */
    private void markRead(final ReadMark readMark) {
        PushNotificationManager.instance().dismissNotifications(context, readMark);
        updateLauncherBadge(context, 0);
        if (shouldMarkNotificationsAsRead(readMark)) {
            new MarkNotificationsReadRequest(readMark, markReadCallback()).execute();
        }
    }

    /**
     * The listener field is read when the response arrives, not when the request is made; a failed
     * request notifies nobody.
     */
    private NetworkActionCallback<ResponseOk> markReadCallback() {
        return wrapper -> {
            if (wrapper.result != null) {
                if (markReadListener != null) {
                    markReadListener.onUpdate();
                }
            }
        };
    }

    /**
     * Decided from the cached counts only, so after resetCounter or before the first fetch a
     * request can be skipped. QUESTION sends when either questions or unread shoutouts are
     * non-empty; any unlisted marker sends nothing.
     */
    private boolean shouldMarkNotificationsAsRead(final ReadMark marker) {
        switch (marker.marker()) {
            case "COINS":
                return !countResponse.isCoinsCountEmpty();
            case "LIKE":
                return !countResponse.isLikeCountEmpty();
            case "OTHER":
                return !countResponse.isOtherNotificationsEmpty();
            case "QUESTION":
                return !countResponse.isQuestionCountEmpty() || !countResponse.isUnreadShoutoutCountEmpty();
            case "ANSWER":
                return !countResponse.isAnswerCountEmpty();
            default:
                return false;
        }
    }

    /**
     * The filter is turned into a marker string first, then a count is picked. For example, 3
     * likes and 2 other notifications give 5 for ALL_NOTIFICATIONS; QUESTION counts questions
     * only, unlike hasUnreadQuestionNotifications, which also looks at shoutouts.
     */
    private static int getUnreadNotificationsCount(final Filter inboxFilter,
                                                   final NotificationCountResponse countResponse) {
        final String readMarkType = new ReadMarkFromInboxFilter(inboxFilter).marker().marker();
        switch (readMarkType) {
            case "QUESTION":
                return countResponse.getQuestionsCount();
            case "ALL_NOTIFICATIONS":
                return countResponse.getLikesCount() + countResponse.getOtherNotificationsCount();
            case "LIKE":
                return countResponse.getLikesCount();
            case "OTHER":
                return countResponse.getOtherNotificationsCount();
            case "ANSWER":
                return countResponse.getAnswersCount();
            default:
                return 0;
        }
    }

    /**
     * When badges are disabled in the configuration the count is ignored and any existing badge is
     * removed.
     */
    public static void updateLauncherBadge(Context context, int count) {
        if (AppConfiguration.instance().isLauncherBadgeEnabled()) {
            ShortcutBadger.applyCount(context, count);
        } else {
            ShortcutBadger.removeCount(context);
        }
    }

    /**
     * Affects later static reads and shouldMarkNotificationsAsRead until the next successful
     * fetch.
     */
    public static void resetCounter() {
        countResponse = new NotificationCountResponse();
    }

    public static boolean hasUnreadQuestionNotifications() {
        return !countResponse.isQuestionCountEmpty()
                || !countResponse.isUnreadShoutoutCountEmpty();
    }

    /**
     * Reads the current cache; it never triggers a fetch.
     */
    public static int getUnreadNotificationsCount(final Filter filter) {
        return getUnreadNotificationsCount(filter, countResponse);
    }

    /**
     * Called only after a mark-read request succeeds.
     */
    public interface MarkReadListener {
        void onUpdate();
    }

}
