/*
 * Builds the request that completes a password reset. The reset token and the new password typed
 * twice are sent as token, pass and pass_confirm to SETTINGS_PASSWORD_RESET, and the reply is
 * parsed as ResponseOk.
 */
package com.evverel.network.request.password

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class ResetPasswordRequest(private val resetToken: String, private val newPassword: String, private val passwordConfirmation: String, callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.SETTINGS_PASSWORD_RESET)

        // Both password values go out as given, with no comparison of pass and pass_confirm in
        // this class.
        data.payloadBuilder = PayloadBuilder()
            .custom("token", resetToken)
            .custom("pass", newPassword)
            .custom("pass_confirm", passwordConfirmation)

        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
