/*
 * Share-profile request that only picks the endpoint: request() returns MY_PROFILE_SHARE_FB, and
 * the callback goes straight to ShareProfileRequest.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class FacebookShareProfileRequest extends ShareProfileRequest {

    public FacebookShareProfileRequest(final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
    }

    @Override
    RequestDefinition request() {
        return RequestDefinition.MY_PROFILE_SHARE_FB;
    }
}
