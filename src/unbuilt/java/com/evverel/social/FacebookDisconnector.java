/*
 * Acts as the second stage of a Facebook disconnect. It poses as the caller's
 * OnDisconnectedListener, and when told the service is disconnected it sends a
 * DeleteFacebookRequest. The real listener hears of success only after that request finishes, and
 * errors from either stage go straight to it.
 */
package com.evverel.social;

import com.evverel.network.error.APIError;
import com.evverel.network.request.DeleteFacebookRequest;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;

public class FacebookDisconnector implements NetworkActionCallback<ResponseOk>, SocialNetworkConnector.OnDisconnectedListener {

    private final SocialNetworkConnector.OnDisconnectedListener onDisconnectedListener;

    public FacebookDisconnector(final SocialNetworkConnector.OnDisconnectedListener onDisconnectedListener) {
        this.onDisconnectedListener = onDisconnectedListener;
    }

    @Override
    public void onServiceDisconnected() {
        // Passes itself as the callback, so the request's outcome arrives in onNetworkActionDone.
        new DeleteFacebookRequest(this).execute();
    }

    @Override
    public void onError(final APIError error) {
        onDisconnectedListener.onError(error);
    }

    @Override
    public void onNetworkActionDone(final ResponseWrapper<ResponseOk> wrapper) {
        // Any error in the wrapper wins; success is reported only when error is null.
        if (wrapper.error != null) {
            onDisconnectedListener.onError(wrapper.error);
        } else {
            onDisconnectedListener.onServiceDisconnected();
        }
    }

}
