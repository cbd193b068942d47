package com.evverel.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.NotificationsListActivity;
import com.evverel.models.Count;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.ResponseWrapper;

/**
 * Process-wide single instance; the last count and counter view survive re-creation of the action
 * bar, so a newly inflated item shows the cached count at once.
 */
public enum ActionBarAnswersNotification implements View.OnClickListener {

    INSTANCE;

    public void initialize(View actionItem) {
        mContext = actionItem.getContext();
        mAnswersCounter = (TextView) actionItem.findViewById(R.id.textViewNotificationAnswers);
        // Replays the cached count onto the new view, so the badge is right before the next
        // network reply arrives.
        updateCounter(mLastAnswersCount);
        actionItem.setOnClickListener(this);
    }

    /**
     * The passed context is used only when initialize has not run yet; otherwise the action item's
     * context keeps being used.
     */
    public void update(Context context) {
        if (mContext == null) {
            mContext = context;
        }
        RequestDefinition request = RequestDefinition.NOTIFICATIONS_ANSWERS_COUNT;
        NetworkActionMaker.MAKE.networkRequest(mContext, request, new NetworkActionCallback<Count>() {

            @Override
            public void onNetworkActionDone(ResponseWrapper<Count> result) {
                // On an error response the previous count and badge stay as they were.
                if (result.getData().getError() == null) {
                    updateCounter(result.getData().getCount());
                }
            }
        }, Count.class);
    }

    private void updateCounter(int count) {
        mLastAnswersCount = count;
        if (mAnswersCounter != null) {
            // A count of zero or less hides the badge entirely instead of showing "0".
            mAnswersCounter.setVisibility(mLastAnswersCount > 0 ? View.VISIBLE : View.GONE);
            mAnswersCounter.setText(String.valueOf(mLastAnswersCount));
        }
    }

    /**
     * The mark-read request is skipped when nothing is unread; no callback is given, so the local
     * count is not reset here.
     */
    public void markRead() {
        if (mLastAnswersCount > 0) {
            RequestDefinition request = RequestDefinition.NOTIFICATIONS_ANSWERS_MARK_READ;
            NetworkActionMaker.MAKE.networkRequest(mContext, request, null, ResponseOk.class);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, NotificationsListActivity.class);
        intent.putExtra("requestId", NotificationsListActivity.REQUEST_ID_ANSWERS);
        mContext.startActivity(intent);
        // Runs after the activity is started, and uses the count held before any reset.
        markRead();
    }

    private Context mContext;
    private int mLastAnswersCount = 0;
    private TextView mAnswersCounter;
}
