/*
 * Builds a SETTINGS_PASSWORD_RECOVER request carrying an email and attaches the temporary access
 * token given to the constructor, expecting a ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class RecoverPasswordRequest extends BaseRequest<ResponseOk> {

    private final String userEmail;
    private final String temporalAccessToken;

    public RecoverPasswordRequest(final String userEmail, final String temportalAccessToken, final NetworkActionCallback<ResponseOk> responseListener) {
        super(responseListener);

        this.userEmail = userEmail;
        this.temporalAccessToken = temportalAccessToken;
    }

    @Override
    public RequestData getRequestData() {
        final PayloadBuilder payloadBuilder = new PayloadBuilder().custom("email", userEmail);
        final RequestData request = new RequestData(RequestDefinition.SETTINGS_PASSWORD_RECOVER);
        request.setPayloadBuilder(payloadBuilder);
        // The token is set on the RequestData itself rather than in the payload map, so it never
        // appears among the PayloadBuilder's keys.
        request.setTemporaryAccessToken(temporalAccessToken);
        return request;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
