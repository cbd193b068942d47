package com.evverel.network.request;

import com.evverel.models.LoginResponse;
import com.evverel.network.RequestData;
import com.evverel.network.Requestable;
import com.evverel.network.model.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

/**
 * Facebook sign-in through the generic AUTHORIZE_EXTERNAL endpoint with service "fb", not
 * AUTHORIZE_FACEBOOK.
 */
public class FacebookAuthorizationRequest implements Requestable<LoginResponse> {
    private final String mAccessToken;

    public FacebookAuthorizationRequest(String accessToken) {
        mAccessToken = accessToken;
    }

    @Override
    public RequestData getRequestData() {
        // Unlike ExternalLoginRequest, this payload also carries a guid.
        PayloadBuilder builder = new PayloadBuilder()
                .custom("service", "fb")
                .custom("data", mAccessToken)
                .deviceId()
                .guid();
        RequestData request = new RequestData(RequestDefinition.AUTHORIZE_EXTERNAL);
        request.setPayloadBuilder(builder);
        return request;
    }

    @Override
    public Class<LoginResponse> getParsingType() {
        return LoginResponse.class;
    }
}
