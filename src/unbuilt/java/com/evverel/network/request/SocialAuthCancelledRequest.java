/*
 * Reports a dismissed social sign-in by sending "screen_src" and "soc_src" to
 * TRACK_SOCIAL_DISMISS. The request carries its own access token, which RequestData uses in place
 * of the stored one when it is non-empty. The three-argument constructor supplies a callback that
 * only logs the outcome, for callers that need no result.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.log.Logger;

public class SocialAuthCancelledRequest extends BaseRequest<ResponseOk> {

    private final String screen;
    private final String socialNetwork;
    private final String temporalAccessToken;

    public SocialAuthCancelledRequest(final String screen, final String sourceSocialNetwork, final String temporalAccessToken) {
        this(screen, sourceSocialNetwork, temporalAccessToken, new EmptyCallback());
    }

    public SocialAuthCancelledRequest(final String screen,
                                      final String sourceSocialNetwork,
                                      final String temporalAccessToken,
                                      final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.screen = screen;
        this.socialNetwork = sourceSocialNetwork;
        this.temporalAccessToken = temporalAccessToken;
    }

    @Override
    public RequestData getRequestData() {
        RequestData requestData = new RequestData(RequestDefinition.TRACK_SOCIAL_DISMISS);
        requestData.setPayloadBuilder(new PayloadBuilder()
                .custom("screen_src", screen)
                .custom("soc_src", socialNetwork));
        // A null or empty token leaves the stored access token in the X-Access-Token header.
        requestData.setTemporaryAccessToken(temporalAccessToken);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

    private static class EmptyCallback implements NetworkActionCallback<ResponseOk> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
            // Logs success when a result is present, and otherwise logs the error id. When neither
            // is set, nothing is logged.
            if (responseWrapper.result != null)
                Logger.d("TrackSocialDismiss", "Social dismiss track success");
            else if (responseWrapper.error != null)
                Logger.e("TrackSocialDismiss", "Error making social dismiss call: " + responseWrapper.error.getErrorId());
        }
    }
}
