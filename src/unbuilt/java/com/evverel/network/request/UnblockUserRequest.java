/*
 * Calls BLACKLIST_DEL with the user id sent as the username payload field, and parses the reply as
 * ResponseOk.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class UnblockUserRequest extends BaseRequest<ResponseOk> {

    private final String userId;

    public UnblockUserRequest(final String userId, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.BLACKLIST_DEL);
        requestData.setPayloadBuilder(new PayloadBuilder().username(userId));
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }

    @Override
    public void execute() {
        // The invalidation runs before super.execute(), so it happens regardless of how the
        // request turns out.
        FetchUserDetailsRequest.invalidateCache(userId);
        super.execute();
    }
}
