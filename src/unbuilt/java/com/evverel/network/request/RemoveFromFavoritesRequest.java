/*
 * Builds a REMOVE_FROM_FAVORITES request sending the user id under "uid", expecting a ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class RemoveFromFavoritesRequest extends BaseRequest<ResponseOk> {

    private final String userId;

    public RemoveFromFavoritesRequest(final String userId, final NetworkActionCallback<ResponseOk> callback) {
        super(callback);

        this.userId = userId;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData request = new RequestData(RequestDefinition.REMOVE_FROM_FAVORITES);
        final PayloadBuilder payloadBuilder = new PayloadBuilder().username(userId);
        request.setPayloadBuilder(payloadBuilder);
        // Drops only that user's cached details, keyed by the same id, each time the data is
        // built.
        FetchUserDetailsRequest.invalidateCache(userId);
        return request;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
