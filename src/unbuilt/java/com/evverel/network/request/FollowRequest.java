/*
 * Sends a FRIENDS_PUT request for a user through BaseFollowingRequest and records a "follow"
 * analytics event whenever a response is delivered. The caller's callback, which may be null, is
 * wrapped so that it runs first and the event is tracked after it.
 */
package com.evverel.network.request;

import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;

import org.koin.java.KoinJavaComponent;

public class FollowRequest extends BaseFollowingRequest {

    public FollowRequest(final String userId,
                         final FollowSource source) {
        this(userId, source, null);
    }

    public FollowRequest(final String userId,
                         final FollowSource followSource,
                         final NetworkActionCallback<ResponseOk> callback) {
        // The base class gets null here, and the wrapper is assigned to the inherited field
        // afterwards, because an inner-class instance can't be created before super returns.
        super(userId, followSource.getSource(), null);
        this.callback = new WrappedNetworkActionCallback(callback);
    }

    @Override
    protected RequestDefinition request() {
        return RequestDefinition.FRIENDS_PUT;
    }

    private class WrappedNetworkActionCallback implements NetworkActionCallback<ResponseOk> {

        private NetworkActionCallback<ResponseOk> originalCallback;

        public WrappedNetworkActionCallback(final NetworkActionCallback<ResponseOk> origin) {
            this.originalCallback = origin;
        }

        @Override
        public void onNetworkActionDone(final ResponseWrapper<ResponseOk> response) {
            if (originalCallback != null) {
                originalCallback.onNetworkActionDone(response);
            }
            // The event is tracked on every completed call, whatever the response holds.
            KoinJavaComponent.<FirebaseStatisticManager>get(FirebaseStatisticManager.class)
                    .trackEvent("follow");
        }
    }
}
