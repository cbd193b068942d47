/*
 * Unblocks one user by id and reports the outcome. The action is its own network callback: execute
 * passes itself to UnblockUserRequest. onNetworkActionDone then routes to onUnblockDone or
 * onUnblockError depending on whether the response carries an error.
 */
package com.evverel.core.adapter.clickactions;

import com.evverel.network.error.APIError;
import com.evverel.network.request.user.UnblockUserRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;

public class UnblockUserAction extends SimpleAction implements NetworkActionCallback<ResponseOk> {

    private final String userId;
    /**
     * Defaults to a no-op, and withCallback maps null back to one, so the routing never calls
     * through null. The field is read when the response arrives, not when execute runs.
     */
    private OnUnblockActionDoneCallback callback = new EmptyCallback();

    public UnblockUserAction(String userId) {
        this.userId = userId;
    }

    public UnblockUserAction withCallback(OnUnblockActionDoneCallback callback) {
        this.callback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void execute() {
        new UnblockUserRequest(userId, this).execute();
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

    @Override
    public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
        APIError error = response.error;
        if (error == null) {
            callback.onUnblockDone();
        } else {
            callback.onUnblockError(error);
        }
    }
}
