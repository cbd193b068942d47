/*
 * Follows or unfollows a user on click. execute chooses the request type from the user's friend
 * flag and hands the request to the shared network maker with this object as its callback.
 * onNetworkActionDone then passes the response's status to a submit callback, which is a no-op
 * unless one is set.
 */
package com.evverel.adapter.clickactions;

import android.support.annotation.NonNull;

import com.evverel.models.ResponseOk;
import com.evverel.models.user.User;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.FollowRequest;
import com.evverel.network.utils.ResponseWrapper;

public class FollowAction implements Action, NetworkActionCallback<ResponseOk> {

    private final User mUser;
    private OnSubmitDoneCallback mCallback;

    public FollowAction(@NonNull User user) {
        mCallback = new EmptyCallback();
        mUser = user;
    }

    public FollowAction withSubmitCallback(OnSubmitDoneCallback callback) {
        // Null is swapped for the no-op callback so the response handler never calls through null;
        // returns this for chaining.
        this.mCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void execute() {
        FollowRequest.Type followType;
        // A user already marked as a friend is unfollowed, anyone else is followed.
        if (mUser.isFriend()) {
            followType = FollowRequest.Type.UNFOLLOW;
        } else {
            followType = FollowRequest.Type.FOLLOW;
        }

        FollowRequest followRequest = new FollowRequest(mUser.getUid(), followType);
        NetworkActionMaker.MAKE.networkRequest(followRequest, this);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
        mCallback.onSubmitDone(result.getData().isStatusOK());
    }

    public interface OnSubmitDoneCallback {
        void onSubmitDone(boolean submitSuccessful);
    }

    /**
     * Empty implementation of the callback interfaces
     */
    private class EmptyCallback implements OnSubmitDoneCallback {

        @Override
        public void onSubmitDone(boolean submitSuccessful) {
            //no implementation
        }
    }
}
