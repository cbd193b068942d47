/*
 * Adds a user to favorites, optionally with a tag, and expects a ResponseOk reply.
 */
package com.evverel.network.request;

import android.text.TextUtils;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class AddToFavoritesRequest extends BaseRequest<ResponseOk> {
    private final String userId;
    private final String tag;

    public AddToFavoritesRequest(String userId, String tag, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.userId = userId;
        this.tag = tag;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.ADD_TO_FAVORITES);
        final PayloadBuilder payloadBuilder = new PayloadBuilder();
        payloadBuilder.username(userId);
        // isEmpty treats both null and "" as no tag, and then no type field is sent.
        if (!TextUtils.isEmpty(tag)) {
            payloadBuilder.type(tag);
        }
        requestData.setPayloadBuilder(payloadBuilder);
        // Runs every time the request data is built. Cacheable.getCache builds it on each execute,
        // so the user's cached details are dropped at least once per send.
        FetchUserDetailsRequest.invalidateCache(userId);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
