/*
 * Asks REGISTER_EXTERNAL_STATE for a user's registration state on an external service. It sends
 * the type's regEventName as "service", the user id as "data" and the GMT offset. The reply is
 * parsed into User.
 */
package com.evverel.network.request.registration

import com.evverel.features.signup.view.RegistrationType
import com.evverel.model.domain.user.User
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class GetExternalStateRegistrationRequest(
    registrationType: RegistrationType,
    userId: String, callback: NetworkActionCallback<User>?
) : BaseRequest<User>(callback) {

    /**
     * Built once at construction, so every getRequestData call attaches this same builder.
     */
    private val payloadBuilder: PayloadBuilder = PayloadBuilder()
        .custom(SERVICE, registrationType.regEventName)
        .custom(DATA, userId)
        .gmtOffset()

    override fun getRequestData(): RequestData {
            return RequestData(RequestDefinition.REGISTER_EXTERNAL_STATE).apply {
                // The qualified this picks the class field; inside apply the bare name is
                // RequestData's property.
                payloadBuilder = this@GetExternalStateRegistrationRequest.payloadBuilder
            }
        }

    override fun getParsingClass(): Class<User> = User::class.java

    private companion object {
        const val DATA = "data"
        const val SERVICE = "service"
    }
}
