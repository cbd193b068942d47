/*
 * Sends a new email address together with the account password to the MY_PROFILE_EMAIL_PUT
 * endpoint and expects a ResponseOk reply, delivered through the optional callback handed to
 * BaseRequest.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class UpdateEmailRequest(private val newEmail: String, private val password: String, callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {
    override fun getRequestData(): RequestData = RequestData(RequestDefinition.MY_PROFILE_EMAIL_PUT).also {
        it.payloadBuilder = PayloadBuilder().custom(EMAIL_KEY, newEmail).custom(PASSWORD_KEY, password)
    }

    override fun getParsingClass() = ResponseOk::class.java

    companion object {
        /**
         * These are the payload field names; the password goes out under "pass", so renaming
         * either constant changes the keys in the sent payload.
         */
        private const val EMAIL_KEY = "email"
        private const val PASSWORD_KEY = "pass"
    }
}
