/*
 * Unblocks one user. execute sends an UnblockUserRequest with this object as its network callback.
 * onNetworkActionDone then routes the reply to the done or error method of an
 * OnUnblockActionDoneCallback. That callback defaults to a no-op, and withCallback swaps a null
 * argument for the no-op.
 */
package com.evverel.core.clickactions;

import androidx.annotation.NonNull;

import com.evverel.network.error.APIError;
import com.evverel.network.request.user.UnblockUserRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class UnblockUserAction extends SimpleAction implements NetworkActionCallback<ResponseOk> {

    private final String userId;
    private OnUnblockActionDoneCallback callback = new EmptyCallback();

    public UnblockUserAction(@NonNull String userId) {
        this.userId = userId;
    }

    public UnblockUserAction withCallback(OnUnblockActionDoneCallback callback) {
        this.callback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void execute() {
        // Passes this as the callback, so the reply comes back to onNetworkActionDone on this same
        // instance.
        new UnblockUserRequest(userId, this).execute();
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
        // Exactly one of the two methods runs for each reply, chosen by whether error is null. On
        // failure the APIError is passed through as it is.
        if (response.error == null) {
            callback.onUnblockDone();
        } else {
            callback.onUnblockError(response.error);
        }
    }

    private class EmptyCallback implements OnUnblockActionDoneCallback {

        @Override
        public void onUnblockDone() {
        }

        @Override
        public void onUnblockError(APIError error) {
        }
    }

    public interface OnUnblockActionDoneCallback {
        void onUnblockDone();
        void onUnblockError(APIError error);
    }
}
