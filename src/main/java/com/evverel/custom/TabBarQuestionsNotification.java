package com.evverel.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.models.Count;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.notifications.mark.QuestionReadMark;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.notification.utils.PushNotificationManager;

/**
 * Process-wide single instance for the questions tab badge; unlike the action bar items it sets no
 * click listener.
 */
public enum TabBarQuestionsNotification {

    INSTANCE;

    public void initialize(View actionItem) {
        mContext = actionItem.getContext();
        mQuestionsCounter = (TextView) actionItem.findViewById(R.id.textViewNotificationQuestions);
        // Restores the cached count onto the newly found view.
        updateCounter(mLastQuestionsCount);
    }

    /**
     * Context from the caller is used only when none was set by initialize.
     */
    public void update(Context context) {
        if (mContext == null) {
            mContext = context;
        }
        RequestDefinition request = RequestDefinition.NOTIFICATIONS_QUESTIONS_COUNT;
        NetworkActionMaker.MAKE.networkRequest(mContext, request, new NetworkActionCallback<Count>() {

            @Override
            public void onNetworkActionDone(ResponseWrapper<Count> result) {
                if (result.getData().getError() == null) {
                    updateCounter(result.getData().getCount());
                }
            }
        }, Count.class);
    }

    public void markRead() {
        // The system notification is dismissed on every call, even when the cached count is zero
        // and no request is sent.
        PushNotificationManager.instance().dismissNotifications(mContext, new QuestionReadMark());
        if (mLastQuestionsCount > 0) {
            RequestDefinition request = RequestDefinition.NOTIFICATIONS_QUESTIONS_MARK_READ;
            NetworkActionMaker.MAKE.networkRequest(mContext, request, new NetworkActionCallback<ResponseOk>() {

                @Override
                public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
                    // Only a confirmed success re-fetches the count, which then updates the badge
                    // through update.
                    if (result.getData().getError() == null && result.getData().isStatusOK()) {
                        update(mContext);
                    }
                }

            }, ResponseOk.class);
        }
    }

    /**
     * Reflects the last count received, not a live server value.
     */
    public boolean hasUnreadNotifications() {
        return mLastQuestionsCount > 0;
    }

    private void updateCounter(int count) {
        mLastQuestionsCount = count;
        if (mQuestionsCounter != null) {
            // Counts of zero or less hide the badge.
            mQuestionsCounter.setVisibility(mLastQuestionsCount > 0 ? View.VISIBLE : View.GONE);
            mQuestionsCounter.setText(String.valueOf(mLastQuestionsCount));
        }
    }

    private Context mContext;
    private int mLastQuestionsCount = 0;
    private TextView mQuestionsCounter;
}
