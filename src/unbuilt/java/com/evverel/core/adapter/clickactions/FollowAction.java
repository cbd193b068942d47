/*
 * Toggles whether the current user follows someone. execute sends an unfollow or a follow request
 * depending on the item's current flag. The network callback then broadcasts the change, flips the
 * flag and reports to an optional submit callback. The FollowerItem is mutable state read in
 * execute and again in the callback, so its flag decides both the request and the broadcast.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;

import com.evverel.network.request.follow.FollowRequest;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.network.request.follow.UnfollowRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.user.FollowingBroadcastReceiver;

public class FollowAction implements Action<Context> {

    private final FollowerItem follower;
    private final FollowSource triggerSource;
    /**
     * Starts as a no-op so the callback can be called without null checks; withSubmitCallback also
     * maps null back to a no-op.
     */
    private OnSubmitDoneCallback callback = new EmptyCallback();

    public FollowAction(FollowerItem follower, FollowSource triggerSource) {
        this.follower = follower;
        this.triggerSource = triggerSource;
    }

    public FollowAction withSubmitCallback(OnSubmitDoneCallback callback) {
        this.callback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void execute(Context context) {
        if (follower.isFollower()) {
            new UnfollowRequest(follower.getFollowerId(), getFollowActionCallback(context)).execute();
        } else {
            // Only follow requests carry the trigger source; unfollow sends just the id.
            new FollowRequest(follower.getFollowerId(), triggerSource, getFollowActionCallback(context)).execute();
        }
    }

    /**
     * Protected factory, so subclasses can supply their own network callback.
     */
    protected FollowNetworkActionCallback getFollowActionCallback(Context context) {
        return new FollowNetworkActionCallback(context);
    }

    private class EmptyCallback implements OnSubmitDoneCallback {
        @Override
        public void onSubmitDone(boolean successful) {
        }
    }

    public interface OnSubmitDoneCallback {

        void onSubmitDone(boolean successful);
    }

    protected class FollowNetworkActionCallback implements NetworkActionCallback<ResponseOk> {

        private Context context;

        public FollowNetworkActionCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
            // Checked before markAsFollower, so the flag still shows the state before the request:
            // an item that was followed sends the removed broadcast, and one that was not sends
            // the added broadcast.
            if (follower.isFollower()) {
                FollowAction.this.notifyFriendRemoved(context);
            } else {
                notifyFriendAdded(context);
            }

            // Flipping after the broadcast keeps the item in step for the next execute. Success is
            // reported as the absence of an error in the response wrapper.
            follower.markAsFollower(!follower.isFollower());
            callback.onSubmitDone(response.error == null);
        }
    }


    protected void notifyFriendRemoved(Context context) {
        FollowingBroadcastReceiver.notifyFriendRemoved(context, follower);
    }


    protected void notifyFriendAdded(Context context) {
        FollowingBroadcastReceiver.notifyFriendAdded(context, follower);
    }
}
