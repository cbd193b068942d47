/*
 * A single enum instance holds the unread notification counters, refreshes them from the network
 * and broadcasts each accepted result. The broadcast intent uses the action
 * ACTION_NOTIFICATION_COUNTERS_CHANGED and carries the counts as an extra. initialize must run
 * first with a context, because broadcasts and notification dismissal use the stored one. Marking
 * a type read dismisses its local notification and calls the mark-read endpoint only when the
 * cached count for that type is non-empty; on success it fetches fresh counts, which ends in
 * another broadcast.
 */
package com.evverel.custom;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.evverel.models.CountResponse;
import com.evverel.models.ResponseOk;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.FetchNotificationsCountRequest;
import com.evverel.network.request.MarkNotificationsReadRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.notification.PushNotification;

/**
 * Holds the notification counters, fetches them from the network and broadcasts
 * changes so the views can update themselves.
 */
public enum TabBarNotification implements NetworkActionCallback<CountResponse> {

    INSTANCE;

    /**
     * Starts as an empty CountResponse, so the queries below work before the first fetch, and is
     * replaced only by an error-free fetch result.
     */
    private CountResponse mCountResponse = new CountResponse();
    /**
     * Used by updateUi and markRead; set by initialize, or by update when still null.
     */
    private Context mContext;

    public void initialize(Context context) {
        this.mContext = context;
        // Broadcasts the cached counts right away, so receivers get a value before any fetch
        // completes.
        updateUi(mCountResponse);
    }

    public void update(Context context) {
        // An existing context is kept; only a missing one is filled in.
        if (mContext == null) {
            mContext = context;
        }

        FetchNotificationsCountRequest request = new FetchNotificationsCountRequest();
        // The result comes back through onNetworkActionDone on this instance.
        NetworkActionMaker.MAKE.networkRequest(request, this);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<CountResponse> result) {
        CountResponse data = result.getData();
        // A response with an error is dropped: the previous counts stay and no broadcast is sent.
        if (data.getError() == null) {
            mCountResponse = data;
            updateUi(data);
        }
    }

    public void markQuestionsRead() {
        markRead(MarkNotificationsReadRequest.Type.QUESTIONS);
    }

    public void markRead(@NonNull MarkNotificationsReadRequest.Type type) {
        // The local notification is dismissed even when no request is sent.
        PushNotification.INSTANCE.dismissNotification(mContext, type);
        if (shouldMarkNotificationsAsRead(type)) {
            final MarkReadCallback callback = new MarkReadCallback();
            final MarkNotificationsReadRequest request = new MarkNotificationsReadRequest(type);
            NetworkActionMaker.MAKE.networkRequest(request, callback);
        }
    }

    /**
     * @return true if there are notifications of given type marked as unread on the backend
     * and we should call the markAsRead (notificationsRead) endpoint; if not, this means we've
     * already marked notifications as read and we can clear the unread local notification
     */
    private boolean shouldMarkNotificationsAsRead(@NonNull MarkNotificationsReadRequest.Type type) {
        switch (type) {
            case QUESTIONS:
                return !mCountResponse.isQuestionCountEmpty();
            case ANSWERS:
                return !mCountResponse.isAnswerCountEmpty();
            case LIKES:
                return !mCountResponse.isLikeCountEmpty();
            case OTHER:
                return !mCountResponse.isOtherNotificationsEmpty();
        }
        // Reached only for a type that none of the cases above match.
        return false;
    }

    public boolean hasUnreadNotifications() {
        return !mCountResponse.isTotalCountEmpty();
    }

    public boolean hasUnreadQuestionNotifications() {
        return !mCountResponse.isQuestionCountEmpty();
    }

    public int getUnreadNotificationsCount(@NonNull String inboxFilterType) {
        return getUnreadNotificationsCount(inboxFilterType, mCountResponse);
    }

    /**
     * The filter string is resolved to a type, and that type's count is read from the given
     * response; a type without a case leaves 0.
     */
    public int getUnreadNotificationsCount(@NonNull String inboxFilterType, @NonNull CountResponse countResponse) {
        int counterValue = 0;
        switch (MarkNotificationsReadRequest.Type.resolveTypeForInboxFilter(inboxFilterType)) {
            case QUESTIONS:
                counterValue = countResponse.getQuestionsCount();
                break;
            case ANSWERS:
                counterValue = countResponse.getAnswersCount();
                break;
            case LIKES:
                counterValue = countResponse.getLikesCount();
                break;
            case OTHER:
                counterValue = countResponse.getOtherNotificationsCount();
                break;
        }

        return counterValue;
    }

    private void updateUi(CountResponse countResponse) {
        // Receivers must register for this exact action string and read the same extra key.
        Intent i = new Intent("ACTION_NOTIFICATION_COUNTERS_CHANGED");
        i.putExtra("EXTRA_NOTIFICATION_COUNTS", countResponse);
        mContext.sendBroadcast(i);
    }

    private class MarkReadCallback implements NetworkActionCallback<ResponseOk> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
            ResponseOk responseOk = result.getData();
            if (responseOk.getError() == null && responseOk.isStatusOK()) {
                // if notifications marked as read remotely, update them (cleanup) locally
                update(mContext);
            }
        }
    }

    public CountResponse getNotificationCounts() {
        return mCountResponse;
    }
}
