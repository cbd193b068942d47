/*
 * Sends one FollowAllRequest built from a stored RequestDefinition. Its reply goes to a
 * UiNetworkActionCallback, which pairs a UiAvailabilityChecker for the fragment with a
 * FollowAllNetworkActionCallback. That inner callback broadcasts through
 * FollowingBroadcastReceiver that friends were added. It then hands the whole response wrapper to
 * an OnSubmitDoneCallback, which defaults to a no-op.
 */
package com.evverel.core.clickactions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evverel.features.follow.FollowingBroadcastReceiver;
import com.evverel.network.request.follow.FollowAllRequest;
import com.evverel.network.response.follow.FollowshipsResponse;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.network.utils.UiNetworkActionCallback;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class FollowAllAction implements Action<Fragment> {

    private final RequestDefinition lastRequest;

    private OnSubmitDoneCallback callback = new EmptyCallback();

    public FollowAllAction(@NonNull RequestDefinition lastRequest) {
        this.lastRequest = lastRequest;
    }

    public FollowAllAction withSubmitCallback(OnSubmitDoneCallback callback) {
        // A null argument is replaced by the no-op, and this is returned for chaining.
        this.callback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void execute(@NonNull Fragment fragment) {
        // The context is read from the fragment here at execute time, and the inner callback keeps
        // it until the reply arrives.
        new FollowAllRequest(lastRequest,
                new UiNetworkActionCallback<>(
                        new UiAvailabilityChecker(fragment),
                        getFollowAllActionCallback(fragment.getContext()))
        ).execute();
    }

    /**
     * Package-private, so code in this package can override the broadcast.
     */
    void notifyFriendsAdded(Context context) {
        FollowingBroadcastReceiver.notifyFriendsAdded(context);
    }

    protected FollowAllNetworkActionCallback getFollowAllActionCallback(Context context) {
        return new FollowAllNetworkActionCallback(context);
    }

    protected class FollowAllNetworkActionCallback implements NetworkActionCallback<FollowshipsResponse> {

        private Context context;

        public FollowAllNetworkActionCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<FollowshipsResponse> response) {
            // The broadcast does not look at response.error. The wrapper is passed on unchanged,
            // so the receiver checks error or body itself.
            notifyFriendsAdded(context);
            callback.onSubmitDone(response);
        }
    }

    private class EmptyCallback implements OnSubmitDoneCallback {

        @Override
        public void onSubmitDone(ResponseWrapper<FollowshipsResponse> response) {
        }
    }

    public  interface OnSubmitDoneCallback {

        void onSubmitDone(ResponseWrapper<FollowshipsResponse> response);

    }
}
