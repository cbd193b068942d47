/*
 * Chains the server-side removal of a Facebook link onto a base disconnect. Once the first step
 * reports success, a DeleteFacebookRequest is sent, and its response decides whether the wrapped
 * listener hears success or an error. A failure in the first step is passed straight on, and no
 * request is sent.
 */
package com.evverel.social.facebook;

import com.evverel.network.error.APIError;
import com.evverel.network.request.social.DeleteFacebookRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.social.SocialNetworkConnector;

public class FacebookDisconnector implements SocialNetworkConnector.OnDisconnectedListener, NetworkActionCallback<ResponseOk> {

    private final SocialNetworkConnector.OnDisconnectedListener onDisconnectedListener;

    public FacebookDisconnector(final SocialNetworkConnector.OnDisconnectedListener onDisconnectedListener) {
        this.onDisconnectedListener = onDisconnectedListener;
    }

    @Override
    public void onServiceDisconnected() {
        new DeleteFacebookRequest(this).execute();
    }

    @Override
    public void onError(final APIError apiError) {
        onDisconnectedListener.onError(apiError);
    }


    @Override
    public void onNetworkActionDone(final ResponseWrapper<ResponseOk> responseWrapper) {
        final APIError error = responseWrapper.error;
        // A response with no error object counts as success.
        if (error != null) {
            onDisconnectedListener.onError(error);
        } else {
            onDisconnectedListener.onServiceDisconnected();
        }
    }
}
