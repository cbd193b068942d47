/*
 * Builds a BLACKLIST_DEL request whose single payload field uses the pair's first element as key
 * and second as value, expecting a ResponseOk.
 */
package com.evverel.network.request;

import android.util.Pair;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class RemoveBlacklistItemRequest extends BaseRequest<ResponseOk> {

    private Pair<String, String> item;

    public RemoveBlacklistItemRequest(final Pair<String, String> item, final NetworkActionCallback<ResponseOk> callback) {
        super(callback);

        this.item = item;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData request = new RequestData(RequestDefinition.BLACKLIST_DEL);
        // item must not be null, and item.first must not be null either: a null key is accepted
        // here but makes PayloadBuilder.get() throw, since its TreeMap rejects null keys.
        final PayloadBuilder payloadBuilder = new PayloadBuilder().custom(item.first, item.second);
        request.setPayloadBuilder(payloadBuilder);
        return request;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
