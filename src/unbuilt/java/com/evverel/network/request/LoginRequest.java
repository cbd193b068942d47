/*
 * Builds the AUTHORIZE request from a username and password, together with the device id, guid and
 * advertising id, and parses the reply as LoginResponse.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.LoginResponse;

public class LoginRequest extends BaseRequest<LoginResponse> {

    private final String username;
    private final String password;
    private final String localNotificationCode;

    public LoginRequest(final String username,
                        final String password,
                        final String localNotificationCode,
                        final NetworkActionCallback<LoginResponse> callback) {
        super(callback);
        this.username = username;
        this.password = password;
        this.localNotificationCode = localNotificationCode;
    }

    @Override
    public RequestData getRequestData() {
        final PayloadBuilder builder = new PayloadBuilder()
                .username(username)
                .password(password)
                .deviceId()
                .guid()
                .advertisingId();

        // TextUtils.isEmpty treats null and "" alike, so the funnel notification source is added
        // only when a code was actually given.
        if (!TextUtils.isEmpty(localNotificationCode)) {
            builder.funnelNotifSource(localNotificationCode);
        }

        // The payload is built again on every call, so the stored credentials are read afresh each
        // time the request data is built.
        RequestData requestData = new RequestData(RequestDefinition.AUTHORIZE);
        requestData.setPayloadBuilder(builder);
        return requestData;
    }

    @Override
    public Class<LoginResponse> getParsingClass() {
        return LoginResponse.class;
    }
}
