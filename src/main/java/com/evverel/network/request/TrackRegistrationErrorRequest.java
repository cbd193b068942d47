/*
 * Reports a registration failure to the TRACK_REGISTRATION_ERROR endpoint. The error code is the
 * only payload entry, sent under "error_code", and the temporary access token is attached to the
 * request data. The reply is parsed as ResponseOk, and a caller that passes no callback gets one
 * that only logs the outcome.
 */
package com.evverel.network.request;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.log.Logger;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public class TrackRegistrationErrorRequest extends BaseRequest<ResponseOk> {

    private final String errorCode;
    private final String temporalAccessToken;

    public TrackRegistrationErrorRequest(final String errorCode, final String temporalAccessToken) {
        // Fire-and-forget form: the default EmptyCallback only writes a log line, so the caller
        // never sees the result.
        this(errorCode, temporalAccessToken, new EmptyCallback());
    }

    public TrackRegistrationErrorRequest(final String errorCode, final String temporalAccessToken,
                                         final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.errorCode = errorCode;
        this.temporalAccessToken = temporalAccessToken;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.TRACK_REGISTRATION_ERROR);
        final PayloadBuilder payloadBuilder = new PayloadBuilder().custom("error_code", errorCode);
        requestData.setPayloadBuilder(payloadBuilder);
        // The token is set without any emptiness check, unlike TrackViewRequest, which skips empty
        // tokens.
        requestData.setTemporaryAccessToken(temporalAccessToken);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

    /**
     * Logs success when a result came back, otherwise logs the error id; if the wrapper has
     * neither, it does nothing.
     */
    private static class EmptyCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(final ResponseWrapper<ResponseOk> response) {
            if (response.result != null) {
                Logger.d("TrackRegistrationError", "Registration error track success");
            } else if (response.error != null) {
                Logger.e("TrackRegistrationError", "Error making registration error call: " +
                        response.error.getErrorId());
            }
        }
    }
}
