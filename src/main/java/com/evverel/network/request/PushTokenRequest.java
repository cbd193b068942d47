/*
 * Sends an external service's access token, and optionally its secret, to the CONNECT_EXTERNAL
 * endpoint and expects a ResponseOk. The caller names the service; that name goes into the payload
 * and also picks the error mapper, so "fb" failures are mapped by FacebookErrorMapper and every
 * other service uses the parent's mapper.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.error.ErrorMapper;
import com.evverel.network.error.social.FacebookErrorMapper;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public class PushTokenRequest extends BaseRequest<ResponseOk> {

    private final String accessToken;
    private final String accessTokenSecret;
    private final String service;

    public PushTokenRequest(final String service, final String accessToken,
                            final NetworkActionCallback<ResponseOk> callback) {
        // Passes an empty secret, which validTokenSecret treats as absent, so no "secret" key is
        // sent.
        this(service, accessToken, "", callback);
    }

    public PushTokenRequest(final String service, final String accessToken,
                            final String accessTokenSecret,
                            final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.service = service;
        this.accessToken = accessToken;
        this.accessTokenSecret = accessTokenSecret;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

    @Override
    protected ErrorMapper getErrorMapper() {
        // A switch on a String throws NullPointerException when service is null, so service must
        // be set; each call for "fb" creates a fresh mapper.
        switch (service) {
            case "fb":
                return new FacebookErrorMapper();
            default:
                return super.getErrorMapper();
        }
    }

    @Override
    public RequestData getRequestData() {
        final PayloadBuilder payloadBuilder = new PayloadBuilder()
                .custom("service", service)
                .custom("data", accessToken);

        // Only a non-null, non-empty secret is added; null and "" both leave the key out.
        if (validTokenSecret()) {
            payloadBuilder.custom("secret", accessTokenSecret);
        }

        final RequestData requestData = new RequestData(RequestDefinition.CONNECT_EXTERNAL);
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    private boolean validTokenSecret() {
        return !TextUtils.isEmpty(accessTokenSecret);
    }
}
