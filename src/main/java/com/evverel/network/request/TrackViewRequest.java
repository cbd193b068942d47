/*
 * Sends a view-tracking hit to whichever RequestDefinition the caller passes, with no payload, and
 * expects a ResponseOk back. A temporary access token is added only when one is given.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.base.RequestData;

public class TrackViewRequest extends BaseRequest<ResponseOk> {

    private final RequestDefinition trackViewEndpoint;
    private final String temporaryAccessToken;

    public TrackViewRequest(final RequestDefinition trackViewEndpoint, final String temporaryAccessToken,
                            final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.trackViewEndpoint = trackViewEndpoint;
        this.temporaryAccessToken = temporaryAccessToken;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(trackViewEndpoint);
        // TextUtils.isEmpty treats both null and "" as absent, so either sends the request without
        // a temporary token instead of setting a blank one.
        if (!TextUtils.isEmpty(temporaryAccessToken)) {
            requestData.setTemporaryAccessToken(temporaryAccessToken);
        }
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
