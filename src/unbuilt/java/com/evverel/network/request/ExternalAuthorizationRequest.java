/*
 * Signs in through an external service. The service name and its access token are sent along with
 * the device id, guid and advertising id, and the LoginResponse goes to the callback. A token
 * secret and a local notification code are added only when they are present.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.LoginResponse;

public class ExternalAuthorizationRequest extends BaseRequest<LoginResponse> {
    private final String accessToken;
    private final String accessTokenSecret;
    private final String serviceName;
    private final String localNotificationCode;

    public ExternalAuthorizationRequest(String accessToken, String serviceName, String localNotificationCode, NetworkActionCallback<LoginResponse> callback) {
        // The shorter form passes an empty secret, which validTokenSecret rejects, so no "secret"
        // field is sent.
        this(accessToken, "", serviceName, localNotificationCode, callback);
    }

    public ExternalAuthorizationRequest(String accessToken, String accessTokenSecret, String serviceName, String localNotificationCode, NetworkActionCallback<LoginResponse> callback) {
        super(callback);
        this.accessToken = accessToken;
        this.accessTokenSecret = accessTokenSecret;
        this.serviceName = serviceName;
        this.localNotificationCode = localNotificationCode;
    }

    @Override
    public RequestData getRequestData() {
        PayloadBuilder builder = new PayloadBuilder()
                .custom("service", serviceName)
                .custom("data", accessToken)
                .deviceId()
                .guid()
                .advertisingId();

        if (validTokenSecret()) {
            builder.custom("secret", accessTokenSecret);
        }
        // The notification code is recorded as the funnel source only when it is neither null nor
        // empty.
        if (!TextUtils.isEmpty(localNotificationCode)) {
            builder.funnelNotifSource(localNotificationCode);
        }
        RequestData data = new RequestData(RequestDefinition.AUTHORIZE_EXTERNAL);
        data.setPayloadBuilder(builder);
        return data;
    }

    /**
     * True only for a secret that is neither null nor empty.
     */
    private boolean validTokenSecret() {
        return !TextUtils.isEmpty(accessTokenSecret);
    }

    @Override
    public Class<LoginResponse> getParsingClass() {
        return LoginResponse.class;
    }
}
