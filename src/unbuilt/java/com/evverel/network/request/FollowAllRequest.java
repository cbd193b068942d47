/*
 * Maps a search-source request definition to its matching follow-all definition, sends it, and
 * parses the result as FollowshipsResponse.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.FollowshipsResponse;

public class FollowAllRequest extends BaseRequest<FollowshipsResponse> {

    private final RequestDefinition requestDefinition;

    public FollowAllRequest(final RequestDefinition requestDefinition,
                            final NetworkActionCallback<FollowshipsResponse> callback) {
        super(callback);
        this.requestDefinition = requestDefinition;
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(followAllRequest());
    }

    @Override
    public Class<FollowshipsResponse> getParsingClass() {
        return FollowshipsResponse.class;
    }

    private RequestDefinition followAllRequest() {
        // Facebook, Twitter, VK and phone-contact searches map to their follow-all counterparts,
        // so SEARCH_VK becomes FOLLOW_ALL_VK. Any other definition passes through unchanged and is
        // sent as given, and a null requestDefinition makes this switch throw
        // NullPointerException.
        switch (requestDefinition) {
            case SEARCH_FACEBOOK:
                return RequestDefinition.FOLLOW_ALL_FB;
            case SEARCH_TWITTER:
                return RequestDefinition.FOLLOW_ALL_TW;
            case SEARCH_VK:
                return RequestDefinition.FOLLOW_ALL_VK;
            case SEARCH_PHONE_CONTACTS:
                return RequestDefinition.FOLLOW_ALL_PHONE_CONTACTS;
            default:
                return requestDefinition;
        }
    }
}
