/*
 * Chains a second step onto the shared disconnect. It acts as the listener for the service
 * removal, sends a Facebook delete request when that succeeds, and reports to the wrapped
 * listener. The wrapped listener hears of success only after both requests succeed; an error from
 * either step is passed on.
 */
package com.evverel.features.social.facebook;

import androidx.annotation.NonNull;

import com.evverel.features.social.SocialNetworkConnector;
import com.evverel.network.error.APIError;
import com.evverel.network.request.social.DeleteFacebookRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class FacebookDisconnector implements SocialNetworkConnector.OnDisconnectedListener, NetworkActionCallback<ResponseOk> {
    private final SocialNetworkConnector.OnDisconnectedListener onDisconnectedListener;

    public FacebookDisconnector(@NonNull SocialNetworkConnector.OnDisconnectedListener onDisconnectedListener) {
        this.onDisconnectedListener = onDisconnectedListener;
    }

    @Override
    public void onServiceDisconnected() {
        // This object is also the delete request's callback, handled in onNetworkActionDone.
        new DeleteFacebookRequest(this).execute();
    }

    @Override
    public void onError(APIError error) {
        onDisconnectedListener.onError(error);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
        APIError error = responseWrapper.error;
        if (error != null) {
            onDisconnectedListener.onError(error);
        } else {
            onDisconnectedListener.onServiceDisconnected();
        }
    }
}
