/*
 * Sends the old and new password to the password-change endpoint and expects a ResponseOk reply.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class ChangePasswordRequest extends BaseRequest<ResponseOk> {
    private final String oldPassword;
    private final String newPassword;

    public ChangePasswordRequest(String oldPassword, String newPassword, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.SETTINGS_PASSWORD_CHANGE);
        // The payload holds exactly two custom fields, "old" and "new", with the values as given.
        final PayloadBuilder payloadBuilder = new PayloadBuilder().custom("old", oldPassword).custom("new", newPassword);
        requestData.setPayloadBuilder(payloadBuilder);
        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
