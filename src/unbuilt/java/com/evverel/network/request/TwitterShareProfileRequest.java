/*
 * A share-profile request that targets MY_PROFILE_SHARE_TWITTER. All request building and
 * ResponseOk parsing come from ShareProfileRequest.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class TwitterShareProfileRequest extends ShareProfileRequest {

    public TwitterShareProfileRequest(final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
    }

    @Override
    RequestDefinition request() {
        return RequestDefinition.MY_PROFILE_SHARE_TWITTER;
    }
}
