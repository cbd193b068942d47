package com.evverel.network.request;

import com.evverel.models.LoginResponse;
import com.evverel.network.RequestData;
import com.evverel.network.Requestable;
import com.evverel.network.model.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

/**
 * Signs in through an external service named by the caller. The token goes in "data" along with
 * the device id.
 */
public class ExternalLoginRequest implements Requestable<LoginResponse> {
    private final String mService;
    private final String mAccessToken;

    public ExternalLoginRequest(String service, String accessToken) {
        mService = service;
        mAccessToken = accessToken;
    }

    @Override
    public RequestData getRequestData() {
        // A new builder is made on each call, so repeated getRequestData calls do not share
        // payload state.
        PayloadBuilder builder = new PayloadBuilder()
                .custom("service", mService)
                .custom("data", mAccessToken)
                .deviceId();
        RequestData request = new RequestData(RequestDefinition.AUTHORIZE_EXTERNAL);
        request.setPayloadBuilder(builder);
        return request;
    }

    @Override
    public Class<LoginResponse> getParsingType() {
        return LoginResponse.class;
    }
}
