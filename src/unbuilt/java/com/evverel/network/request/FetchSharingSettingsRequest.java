/*
 * Sends a request to SETTINGS_SHARING_GET with no payload and no cache key, and parses the reply
 * as SocialSettingsResponse; the caller's callback goes straight to the base class.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.SocialSettingsResponse;

public class FetchSharingSettingsRequest extends BaseRequest<SocialSettingsResponse> {

    public FetchSharingSettingsRequest(final NetworkActionCallback<SocialSettingsResponse> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(RequestDefinition.SETTINGS_SHARING_GET);
    }

    @Override
    public Class<SocialSettingsResponse> getParsingClass() {
        return SocialSettingsResponse.class;
    }
}
