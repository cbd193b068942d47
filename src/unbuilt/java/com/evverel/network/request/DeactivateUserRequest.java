/*
 * Deactivates the current account under DEACTIVATE_ACCOUNT. The password given at construction is
 * sent as the only payload field, "pass", and the reply is parsed into ResponseOk for the
 * callback.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class DeactivateUserRequest extends BaseRequest<ResponseOk> {
    private final String password;

    public DeactivateUserRequest(String password, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.password = password;
    }

    @Override
    public RequestData getRequestData() {
        RequestData data = new RequestData(RequestDefinition.DEACTIVATE_ACCOUNT);
        data.setPayloadBuilder(
                new PayloadBuilder()
                        .custom("pass", password)
        );
        return data;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
