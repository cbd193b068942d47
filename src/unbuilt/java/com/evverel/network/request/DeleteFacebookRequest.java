/*
 * Removes the account's Facebook connection under CONNECT_FACEBOOK_DELETE with no payload, and
 * passes the parsed ResponseOk reply to the callback.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class DeleteFacebookRequest extends BaseRequest<ResponseOk> {
    public DeleteFacebookRequest(NetworkActionCallback<ResponseOk> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(RequestDefinition.CONNECT_FACEBOOK_DELETE);
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
