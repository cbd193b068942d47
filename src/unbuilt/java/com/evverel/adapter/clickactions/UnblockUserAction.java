/*
 * Unblocks one user. execute sends an unblock request for the stored id through the shared network
 * maker with this object as its callback. onNetworkActionDone maps the response to a boolean for
 * the done callback, which is a no-op unless one is set via withCallback.
 */
package com.evverel.adapter.clickactions;

import android.content.Context;
import android.widget.Toast;

import com.evverel.models.ResponseOk;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.UnblockUserRequest;
import com.evverel.network.utils.ResponseWrapper;

public class UnblockUserAction implements Action, NetworkActionCallback<ResponseOk> {
    private final Context mContext;
    private final String mUserId;
    private OnUnblockActionDoneCallback mCallback;

    public UnblockUserAction(Context context, String userId) {
        // Both values are required: the id goes into the request and the context shows error
        // toasts.
        if (context == null || userId == null) {
            throw new IllegalArgumentException();
        }
        mContext = context;
        mUserId = userId;
        mCallback = new EmptyCallback();
    }

    public UnblockUserAction withCallback(OnUnblockActionDoneCallback callback) {
        mCallback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void execute() {
        Requestable<ResponseOk> unblockUserRequest = new UnblockUserRequest(mUserId);
        NetworkActionMaker.MAKE.networkRequest(unblockUserRequest, this);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
        // Success needs both no error and an OK status.
        if (result.getData().getError() == null && result.getData().isStatusOK()) {
            mCallback.onUnblockDone(true);
        } else if (result.getData().getError() != null) {
            mCallback.onUnblockDone(false);
            Toast.makeText(mContext, result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
        } else {
            // No error but a status that is not OK also gives false, without any message.
            mCallback.onUnblockDone(false);
        }
    }

    public interface OnUnblockActionDoneCallback {
        void onUnblockDone(boolean successfulUnblock);
    }

    /**
     * Empty implementation of the callback interface
     */
    private class EmptyCallback implements OnUnblockActionDoneCallback {
        @Override
        public void onUnblockDone(boolean successfulUnblock) {
            //intentionally left blank
        }
    }
}
