/*
 * Sends the user activation request with no payload and parses the reply as ResponseOk. Caching
 * and execution come from BaseRequest.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class ActivateUserRequest extends BaseRequest<ResponseOk> {

    public ActivateUserRequest(NetworkActionCallback<ResponseOk> callback) {
        super(callback);
    }

    @Override
    public RequestData getRequestData() {
        return new RequestData(RequestDefinition.USERS_ACTIVATE);
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
