/*
 * Reuses BaseFollowingRequest with the given username and callback, differing only in pointing at
 * FRIENDS_DEL.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class UnfollowRequest extends BaseFollowingRequest {

    public UnfollowRequest(final String username, final NetworkActionCallback<ResponseOk> callback) {
        super(username, callback);
    }

    @Override
    protected RequestDefinition request() {
        return RequestDefinition.FRIENDS_DEL;
    }
}
