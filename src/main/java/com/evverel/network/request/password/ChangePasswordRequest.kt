/*
 * Builds a password change request to SETTINGS_PASSWORD_CHANGE. The old and new passwords go into
 * the payload under two custom keys, and the reply is parsed as ResponseOk.
 */
package com.evverel.network.request.password

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class ChangePasswordRequest(private val oldPassword: String, private val newPassword: String, callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.SETTINGS_PASSWORD_CHANGE)

        // Both values are sent exactly as given; this class does no comparison or length check.
        data.payloadBuilder = PayloadBuilder()
            .custom(OLD, oldPassword)
            .custom(NEW, newPassword)

        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }

    companion object {
        /**
         * Payload key names; changing them changes the field names in the sent payload.
         */
        private const val OLD = "old"
        private const val NEW = "new"
    }
}
