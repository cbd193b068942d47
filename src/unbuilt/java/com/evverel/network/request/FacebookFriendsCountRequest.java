/*
 * Requests the Facebook friends count through the SEARCH_FACEBOOK_COUNT definition with no
 * payload; the reply is parsed into FacebookFriendsCountResponse and passed to the callback.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.FacebookFriendsCountResponse;

public class FacebookFriendsCountRequest extends BaseRequest<FacebookFriendsCountResponse> {
    public FacebookFriendsCountRequest(NetworkActionCallback<FacebookFriendsCountResponse> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(RequestDefinition.SEARCH_FACEBOOK_COUNT);
    }

    @Override
    public Class<FacebookFriendsCountResponse> getParsingClass() {
        return FacebookFriendsCountResponse.class;
    }
}
