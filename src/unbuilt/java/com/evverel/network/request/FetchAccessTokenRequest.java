/*
 * Requests an access token under the TOKEN definition, sending only the device id and the
 * advertising id; the AccessTokenResponse is passed to the callback.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.AccessTokenResponse;

public class FetchAccessTokenRequest extends BaseRequest<AccessTokenResponse> {
    public FetchAccessTokenRequest(NetworkActionCallback<AccessTokenResponse> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        PayloadBuilder builder = new PayloadBuilder()
                .deviceId()
                .advertisingId();
        RequestData data = new RequestData(RequestDefinition.TOKEN);
        data.setPayloadBuilder(builder);
        return data;
    }

    @Override
    public Class<AccessTokenResponse> getParsingClass() {
        return AccessTokenResponse.class;
    }
}
