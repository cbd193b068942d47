/*
 * Sends a password reset: the reset token plus the new password and its confirmation. The reply is
 * parsed as ResponseOk. A new RequestData and builder are created on every getRequestData call.
 */
package com.evverel.network.request;

import com.evverel.network.RequestDefinition;
import com.evverel.network.response.ResponseOk;

public class ResetPasswordRequest extends BaseRequest<ResponseOk> {

    private final String resetToken;
    private final String newPassword;
    private final String passwordConfirmation;

    public ResetPasswordRequest(final String resetToken, final String newPassword, final String passwordConfirmation, NetworkActionCallback<ResponseOk> callback) {
        super(callback);
        this.resetToken = resetToken;
        this.newPassword = newPassword;
        this.passwordConfirmation = passwordConfirmation;
    }

    @Override
    public RequestData getRequestData() {
        final RequestData requestData = new RequestData(RequestDefinition.SETTINGS_PASSWORD_RESET);

        final PayloadBuilder builder = new PayloadBuilder();
        // The payload keys are "token", "pass" and "pass_confirm". The chain's return value is
        // discarded, and the builder variable itself is attached on the next line.
        builder.custom("token", this.resetToken)
                .custom("pass", this.newPassword)
                .custom("pass_confirm", this.passwordConfirmation);
        requestData.setPayloadBuilder(builder);

        return requestData;
    }

    @Override
    public Class<ResponseOk> getParsingClass() {
        return ResponseOk.class;
    }
}
