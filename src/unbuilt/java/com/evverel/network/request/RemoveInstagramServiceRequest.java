/*
 * Builds a CONNECT_INSTAGRAM_DELETE request and expects a ResponseOk; no payload builder is
 * attached to the RequestData, so none of the fields a PayloadBuilder adds, such as "ts" and "rt",
 * are set here.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class RemoveInstagramServiceRequest extends BaseRequest<ResponseOk> {

    public RemoveInstagramServiceRequest(final NetworkActionCallback<ResponseOk> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(RequestDefinition.CONNECT_INSTAGRAM_DELETE);
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
