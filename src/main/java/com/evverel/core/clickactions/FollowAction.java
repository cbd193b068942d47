/*
 * Toggles whether the user follows the person in one FollowerItem, over the network. execute sends
 * an unfollow request when the item is flagged as followed and a follow request otherwise, and
 * both are answered by a fresh FollowNetworkActionCallback. When the response has no error, that
 * callback broadcasts the change through FollowingBroadcastReceiver and inverts the item's flag.
 * The FollowerItem is therefore shared state that the next execute reads. An optional
 * OnSubmitDoneCallback is told the outcome on success and on failure.
 */
package com.evverel.core.clickactions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evverel.features.follow.FollowingBroadcastReceiver;
import com.evverel.network.request.follow.FollowRequest;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.network.request.follow.UnfollowRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class FollowAction implements Action<Context> {

    private final FollowerItem follower;
    /**
     * Starts as a no-op, so the response handler can call it without a null check.
     */
    private OnSubmitDoneCallback callback = new EmptyCallback();
    private final FollowSource triggerSource;

    public FollowAction(@NonNull FollowerItem follower, FollowSource triggerSource) {
        this.follower = follower;
        this.triggerSource = triggerSource;
    }

    public FollowAction(@NonNull  FollowerItem follower) {
        // Uses FollowSource.EMPTY as the trigger source.
        this(follower, FollowSource.EMPTY);
    }

    public FollowAction withSubmitCallback(OnSubmitDoneCallback callback) {
        // A null argument falls back to the no-op callback. Returns this so the call can be
        // chained after the constructor.
        this.callback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void execute(@NonNull Context context) {
        // Only the follow request carries the trigger source; the unfollow request sends just the
        // id.
        if (follower.isFollower()) {
            new UnfollowRequest(follower.getFollowerId(), getFollowActionCallback(context)).execute();
        } else {
            new FollowRequest(follower.getFollowerId(), triggerSource, getFollowActionCallback(context)).execute();
        }
    }

    /**
     * Protected so a subclass can supply its own callback. Each execute gets a new instance bound
     * to the context it was given.
     */
    protected FollowNetworkActionCallback getFollowActionCallback(Context context) {
        return new FollowNetworkActionCallback(context);
    }

    /**
     * Protected hooks that the response callback calls, so a subclass can replace or extend the
     * broadcasts.
     */
    protected void notifyFriendRemoved(Context context) {
        FollowingBroadcastReceiver.notifyFriendRemoved(context, follower);
    }

    protected void notifyFriendAdded(Context context) {
        FollowingBroadcastReceiver.notifyFriendAdded(context, follower);
    }

    private class EmptyCallback implements OnSubmitDoneCallback {

        @Override
        public void onSubmitDone(boolean successful) {
        }
    }

    public  interface OnSubmitDoneCallback {

        void onSubmitDone(boolean succesful);

    }

    protected class FollowNetworkActionCallback implements NetworkActionCallback<ResponseOk> {
        private Context context;

        public FollowNetworkActionCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {

            // The flag is read before it is flipped, so the broadcast matches the request that was
            // sent. Broadcast and flip run only when the response carries no error.
            if (response.error == null) {
                if (follower.isFollower()) {
                    notifyFriendRemoved(context);
                } else {
                    notifyFriendAdded(context);
                }

                follower.markAsFollower(!follower.isFollower());
            }
            // Runs whether or not the request failed: it passes true only when error is null,
            // otherwise false.
            callback.onSubmitDone(response.error == null);
        }
    }
}
