/*
 * Follows all users behind an earlier request in one call. execute builds a FollowAllRequest from
 * the stored RequestDefinition. It passes the request a UiNetworkActionCallback that wraps this
 * class's own callback together with a UiAvailabilityChecker built from the fragment. When the
 * response arrives, the inner callback broadcasts that friends were added and then forwards the
 * whole response to the submit callback.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.evverel.network.RequestDefinition;
import com.evverel.network.request.follow.FollowAllRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.network.response.UiNetworkActionCallback;
import com.evverel.network.response.follow.FollowshipsResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.user.FollowingBroadcastReceiver;

public class FollowAllAction implements Action<Fragment> {

    /**
     * Defaults to a no-op, and withSubmitCallback replaces null with a new no-op, so
     * onNetworkActionDone never calls through a null field.
     */
    private OnSubmitDoneCallback callback = new EmptyCallback();
    private final RequestDefinition lastRequest;

    public FollowAllAction(final RequestDefinition lastRequest) {
        this.lastRequest = lastRequest;
    }

    public FollowAllAction withSubmitCallback(OnSubmitDoneCallback callback) {
        this.callback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void execute(Fragment fragment) {
        // The context is taken from the fragment when execute runs, and the callback keeps it for
        // the broadcast.
        new FollowAllRequest(lastRequest, new UiNetworkActionCallback<>(new UiAvailabilityChecker(fragment), getFollowAllActionCallback(fragment.getContext()))).execute();
    }

    private class EmptyCallback implements OnSubmitDoneCallback {
        @Override
        public void onSubmitDone(ResponseWrapper<FollowshipsResponse> response) {
        }
    }

    public interface OnSubmitDoneCallback {

        void onSubmitDone(ResponseWrapper<FollowshipsResponse> response);
    }

    protected class FollowAllNetworkActionCallback implements NetworkActionCallback<FollowshipsResponse> {

        private Context context;

        public FollowAllNetworkActionCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<FollowshipsResponse> response) {
            notifyFriendsAdded(context);

            // The submit callback gets the full wrapper, so it can inspect any error itself.
            callback.onSubmitDone(response);
        }
    }


    /**
     * Package-private hook, so only subclasses in the same package can override the broadcast.
     */
    void notifyFriendsAdded(Context context) {
        FollowingBroadcastReceiver.notifyFriendsAdded(context);
    }


    protected FollowAllNetworkActionCallback getFollowAllActionCallback(Context context) {
        return new FollowAllNetworkActionCallback(context);
    }
}
