/*
 * Sends a user's sign-up details for an external service to REGISTER_EXTERNAL_STATE_PUT and
 * expects ResponseOk. Unlike the Get counterpart, the payload is rebuilt on every getRequestData
 * call from the stored fields, so each call yields a new builder.
 */
package com.evverel.network.request.registration

import com.evverel.features.signup.view.OnSignUpTriggerListener
import com.evverel.features.signup.view.RegistrationType
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class PutExternalStateRegistrationRequest(
    private val registrationType: RegistrationType,
    private val userId: String,
    private val signUpData: OnSignUpTriggerListener.SignUpData,
    private val pushToken: String?,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
            return RequestData(RequestDefinition.REGISTER_EXTERNAL_STATE_PUT).apply {
                // The user object goes under "user", the external user id under "data", and the
                // type's regEventName through service().
                val payload = PayloadBuilder().`object`(USER, signUpData.user)
                    .gmtOffset()
                    .custom(DATA, userId)
                    .service(registrationType.regEventName)
                // The push token is added only when non-null and non-empty; otherwise the payload
                // has no token.
                if (!pushToken.isNullOrEmpty()) {
                    payload.token(pushToken)
                }

                // Inside apply this assigns RequestData's payloadBuilder property, not a field of
                // this class.
                payloadBuilder = payload
            }
        }
    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java

    private companion object {
        const val USER = "user"
        const val DATA = "data"
    }
}
