/*
 * Keeps one app-wide likes counter for an action bar item. initialize binds the item's counter
 * text and click handling, and update fetches the count from the network and writes it through
 * updateCounter. A click opens the likes notifications list and then asks the server to mark the
 * likes read. The last count lives in the enum so a newly bound view can show it at once, and the
 * view is held through a WeakReference so the singleton alone does not keep it reachable.
 */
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

import java.lang.ref.WeakReference;

public enum ActionBarLikesNotification implements View.OnClickListener {

    INSTANCE;

    public void initialize(View actionItem) {
        mContext = actionItem.getContext().getApplicationContext();
        mLikesCounterRef = new WeakReference<TextView>((TextView) actionItem.findViewById(R.id.textViewNotificationLikes));
        // Replays the last known count so a newly bound view is correct before any update response
        // arrives.
        updateCounter(mLastLikesCount);
        actionItem.setOnClickListener(this);
    }

    /**
     * The application context of the given context is kept only if initialize has not already supplied one.
     */
    public void update(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        RequestDefinition request = RequestDefinition.NOTIFICATIONS_PERKS_COUNT;
        NetworkActionMaker.MAKE.networkRequest(mContext, request, new NetworkActionCallback<Count>() {

            @Override
            public void onNetworkActionDone(ResponseWrapper<Count> result) {
                // A response with an error leaves the previous count and badge unchanged.
                if (result.getData().getError() == null) {
                    updateCounter(result.getData().getCount());
                }
            }
        }, Count.class);
    }

    public void markRead() {
        // The mark-read request is sent only when the last known count is positive, so a click
        // with nothing unread costs no request.
        if (mLastLikesCount > 0) {
            RequestDefinition request = RequestDefinition.NOTIFICATIONS_PERKS_MARK_READ;
            NetworkActionMaker.MAKE.networkRequest(mContext, request, null, ResponseOk.class);
        }
    }

    private void updateCounter(int count) {
        mLastLikesCount = count;
        TextView likesCounter = mLikesCounterRef != null ? mLikesCounterRef.get() : null;
        if (likesCounter != null) {
            // A count of zero or less hides the badge; the text is still written so it is current
            // if the badge is shown again.
            likesCounter.setVisibility(mLastLikesCount > 0 ? View.VISIBLE : View.GONE);
            likesCounter.setText(String.valueOf(mLastLikesCount));
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, NotificationsListActivity.class);
        intent.putExtra("requestId", NotificationsListActivity.REQUEST_ID_LIKES);
        context.startActivity(intent);
        markRead();
    }

    private Context mContext;
    private int mLastLikesCount = 0;
    private WeakReference<TextView> mLikesCounterRef;
}
