/*
 * Follows the same login path as ExternalLoginRequest, but the service is fixed to "fb" and the
 * payload also carries a guid. The caller's access token goes under "data", the call targets
 * AUTHORIZE_EXTERNAL, and the reply is parsed as LoginResponse.
 */
package com.evverel.network.request;

import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

public class FacebookAuthorizationRequest extends BaseRequest<LoginResponse> {
    private final String mAccessToken;

    public FacebookAuthorizationRequest(String accessToken) {
        super(null);
        mAccessToken = accessToken;
    }

    @Override
    public RequestData getRequestData() {
        // Unlike ExternalLoginRequest, guid() is added here, so the two payloads differ by that
        // field.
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
    public Class<LoginResponse> getParsingClass() {
        return LoginResponse.class;
    }
}
