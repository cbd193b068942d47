/*
 * Builds a login through an outside service. The caller supplies the service name and that
 * service's access token, which getRequestData sends as "service" and "data", along with the
 * device id, to AUTHORIZE_EXTERNAL. The reply is parsed as LoginResponse.
 */
package com.evverel.network.request;

import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.request.base.RequestData;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.PayloadBuilder;

public class ExternalLoginRequest extends BaseRequest<LoginResponse> {
    private final String mService;
    private final String mAccessToken;

    public ExternalLoginRequest(String service, String accessToken) {
        super(null);
        mService = service;
        mAccessToken = accessToken;
    }

    @Override
    public RequestData getRequestData() {
        // The payload is rebuilt on every call from the two stored strings, which are not checked
        // for null.
        PayloadBuilder builder = new PayloadBuilder()
                .custom("service", mService)
                .custom("data", mAccessToken)
                .deviceId();
        RequestData request = new RequestData(RequestDefinition.AUTHORIZE_EXTERNAL);
        request.setPayloadBuilder(builder);
        return request;
    }

    @Override
    public Class<LoginResponse> getParsingClass() {
        return LoginResponse.class;
    }
}
