/*
 * Sends a share request for an item: its id goes through questionId, together with two boolean
 * flags under "tw" and "vk". The reply is parsed as ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class ShareItemRequest extends BaseRequest<ResponseOk> {

    private final String itemId;
    private final boolean twitter;
    private final boolean vk;

    public ShareItemRequest(final String itemId, final boolean twitter, final boolean vk, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.itemId = itemId;
        this.twitter = twitter;
        this.vk = vk;
    }

    @Override
    public RequestData getRequestData() {
        // RequestData sends these values either in the URL query or inside the "json" field,
        // depending on the method of USERS_ANSWER_SHARE.
        final PayloadBuilder payloadBuilder = new PayloadBuilder()
                .questionId(itemId)
                .custom("tw", twitter)
                .custom("vk", vk);
        final RequestData requestData = new RequestData(RequestDefinition.USERS_ANSWER_SHARE);
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
