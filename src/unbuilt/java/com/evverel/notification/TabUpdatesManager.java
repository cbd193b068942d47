/*
 * Keeps the latest notification counters in a static NotificationCountResponse shared by every
 * instance. It handles intents that either request a counter refresh or mark a category read. A
 * refresh fetches counts, stores them, updates the VIP direct message counter, broadcasts them
 * through NotificationsChangedBroadcastReceiver and sets the launcher badge. Marking read
 * dismisses the matching notifications and clears the badge. It sends a mark-read request only
 * when the cached counts show unread items for that category, and on success calls the listener.
 * Static helpers expose the cached counts to other code.
 */
package com.evverel.notification;

import android.content.Context;
import android.content.Intent;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.network.request.FetchNotificationsCountRequest;
import com.evverel.network.request.MarkNotificationsReadRequest;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.request.inboxfilter.Filter;
import com.evverel.network.request.notificationmarker.ReadMark;
import com.evverel.network.request.notificationmarker.ReadMarkFromInboxFilter;
import com.evverel.network.request.notificationmarker.ReadMarkFromString;
import com.evverel.network.response.NotificationCountResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.vipprogress.direct.VipDirectMessagesManager;

import kotlin.Lazy;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.koin.java.KoinJavaComponent;

public class TabUpdatesManager {

    /**
     * Starts empty. It is replaced by each successful fetch or by resetCounter, and marking read
     * leaves it unchanged.
     */
    private static NotificationCountResponse countResponse = new NotificationCountResponse();

    private Context context;
    private FirebaseStatisticManager firebaseStatisticManager;
    private MarkReadListener markReadListener;
    private Lazy<VipDirectMessagesManager> vipDirectManager = KoinJavaComponent.inject(VipDirectMessagesManager.class);

    TabUpdatesManager(Context context, FirebaseStatisticManager firebaseStatisticManager) {
        this.context = context;
        this.firebaseStatisticManager = firebaseStatisticManager;
    }

    void resolveUpdateIntent(Intent intent) {
        // Without the extra, the cached counts are rebroadcast with no network call.
        if (intent.getBooleanExtra("updateCounterExtra", false)) {
            requestCounterUpdate();
        } else {
            updateUi(countResponse);
        }
    }

    private void requestCounterUpdate() {
        new FetchNotificationsCountRequest(response -> {
            // A response with null result leaves the cache, badge and UI unchanged.
            if (null != response.result) {
                countResponse = response.result;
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

    void resolveMarkReadIntent(Intent intent, MarkReadListener listener) {
        // Each call replaces the stored listener, so a reply to an earlier request notifies the
        // latest one.
        this.markReadListener = listener;
        String markReadParameter = intent.getStringExtra("markReadExtra");
        ReadMarkFromString markReadMark = new ReadMarkFromString(markReadParameter);
        markRead(markReadMark.marker());
    }

    private void markRead(ReadMark mark) {
        PushNotificationManager.instance().dismissNotifications(context, mark);
        // The badge goes to 0 whatever the marker, even if other categories still have unread
        // counts.
        updateLauncherBadge(context, 0);

        // The decision uses the counts cached at the last fetch, not fresh ones.
        if (shouldMarkNotificationsAsRead(mark)) {
            NetworkActionCallback<ResponseOk> callback = markReadCallback();
            new MarkNotificationsReadRequest(mark, callback).execute();
        }
    }

    private NetworkActionCallback<ResponseOk> markReadCallback() {
        return response -> {
            // The listener runs only when the request returns a result.
            if (null != response.result) {
                if (null != markReadListener) {
                    markReadListener.onUpdate();
                }
            }
        };
    }

    private boolean shouldMarkNotificationsAsRead(ReadMark mark) {
        // For "QUESTION", unread shoutouts also count, so a request is sent when either count is
        // non-zero. Any marker outside these five returns false and sends nothing.
        switch (mark.marker()) {
            case "LIKE":
                return !countResponse.isLikeCountEmpty();
            case "ANSWER":
                return !countResponse.isAnswerCountEmpty();
            case "QUESTION":
                return !countResponse.isQuestionCountEmpty() || !countResponse.isUnreadShoutoutCountEmpty();
            case "OTHER":
                return !countResponse.isOtherNotificationsEmpty();
            case "COINS":
                return !countResponse.isCoinsCountEmpty();
        }
        return false;
    }

    private static int getUnreadNotificationsCount(Filter inboxFilter, NotificationCountResponse countResponse) {
        ReadMarkFromInboxFilter readMarkFromInboxFilter = new ReadMarkFromInboxFilter(inboxFilter);
        // Any marker other than these four, "COINS" included, yields 0.
        switch(readMarkFromInboxFilter.marker().marker()) {
            case "LIKE":
                return countResponse.getLikesCount();
            case "ANSWER":
                return countResponse.getAnswersCount();
            case "QUESTION":
                return countResponse.getQuestionsCount();
            case "OTHER":
                return countResponse.getOtherNotificationsCount();
            default:
                return 0;
        }
    }

    public static void updateLauncherBadge(Context context, int count) {
        // With badges disabled, the count is ignored and the badge removed.
        if (AppConfiguration.instance().isLauncherBadgeEnabled()) {
            ShortcutBadger.applyCount(context, count);
        } else {
            ShortcutBadger.removeCount(context);
        }
    }

    public static void resetCounter() {
        countResponse = new NotificationCountResponse();
    }

    public static boolean hasUnreadQuestionNotifications() {
        // Uses the same rule as the "QUESTION" case of shouldMarkNotificationsAsRead, on the
        // cached counts.
        return !countResponse.isQuestionCountEmpty() || !countResponse.isUnreadShoutoutCountEmpty();
    }

    public static int getUnreadNotificationsCount(Filter filter) {
        return getUnreadNotificationsCount(filter, countResponse);
    }

    interface MarkReadListener {

        void onUpdate();
    }
}
