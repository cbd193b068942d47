/*
 * Registers an account through an external sign-in service, building the whole payload once in the
 * constructor. The same payload is reused each time getRequestData targets REGISTER_EXTERNAL with
 * a LoginResponse parser. The init block first adds the user object and device identifiers. It
 * then maps the registration type to a service name sent beside the access token, and adds the
 * optional referrer, invite token and funnel source. Last comes the src event name. Construction
 * throws IllegalArgumentException for any registration type outside the four handled.
 */
package com.evverel.network.request.registration

import com.evverel.core.initialization.Initializer
import com.evverel.features.signup.view.OnSignUpTriggerListener
import com.evverel.features.signup.view.RegistrationType
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

/**
 * Main difference between this and [NativeSignUpRequest] is that this request's payload
 * uses external sign in service's credentials.
 */
class ExternalRegistrationRequest(
    registrationType: RegistrationType,
    accessToken: String,
    data: OnSignUpTriggerListener.SignUpData,
    funnelNotifSource: String?,
    callback: NetworkActionCallback<LoginResponse>?,
    installReferrer: String?,
    inviteToken: String?
) : BaseRequest<LoginResponse>(callback) {

    /**
     * Built once in init; every RequestData from getRequestData receives this same builder
     * instance.
     */
    private val payloadBuilder: PayloadBuilder

    init {
        payloadBuilder = PayloadBuilder().`object`(USER, data.user)
            .gmtOffset()
            .deviceId()
            .guid()
            .advertisingId()

        val signInService: String
        // Each handled type maps to a service string, for example GOOGLE to "google", sent under
        // "service" with the access token under "data". Any other type throws, so no request
        // object is created.
        when (registrationType) {
            RegistrationType.FACEBOOK -> {
                signInService = "fb"
                payloadBuilder.custom(EXTERNAL_SERVICE_KEY, signInService)
                    .custom(EXTERNAL_DATA_KEY, accessToken)
            }
            RegistrationType.VK -> {
                signInService = "vk"
                payloadBuilder.custom(EXTERNAL_SERVICE_KEY, signInService)
                    .custom(EXTERNAL_DATA_KEY, accessToken)
            }
            RegistrationType.INSTAGRAM -> {
                signInService = "instagram"
                payloadBuilder.custom(EXTERNAL_SERVICE_KEY, signInService)
                    .custom(EXTERNAL_DATA_KEY, accessToken)
            }
            RegistrationType.GOOGLE -> {
                signInService = "google"
                payloadBuilder.custom(EXTERNAL_SERVICE_KEY, signInService)
                    .custom(EXTERNAL_DATA_KEY, accessToken)
            }
            else -> throw IllegalArgumentException("unknown registrationType: $registrationType in ExternalRegistrationRequest")
        }
        // Read from the Initializer singleton at construction time and sent under "adid",
        // separately from the builder's advertisingId() call above.
        val advertisingId = Initializer.instance().advertisingId
        payloadBuilder.custom(ADVERTISING_ID_KEY, advertisingId)
        // The referrer, invite token and funnel source are each skipped when null or empty, so an
        // empty string is never sent for them.
        if (!installReferrer.isNullOrEmpty()) {
            payloadBuilder.custom(INSTALL_REFERRER_KEY, installReferrer)
        }
        if (!inviteToken.isNullOrEmpty()) {
            payloadBuilder.inviteToken(inviteToken)
        }
        if (!funnelNotifSource.isNullOrEmpty()) {
            payloadBuilder.funnelNotifSource(funnelNotifSource)
        }
        // The source uses the chosen type's regEventName via src(), so it differs per external
        // service.
        val regSrc = registrationType.regEventName
        payloadBuilder.src(regSrc)
    }

    override fun getRequestData(): RequestData {
            return RequestData(RequestDefinition.REGISTER_EXTERNAL).apply {
                // The qualified this is needed because inside apply the bare name refers to
                // RequestData's own payloadBuilder property.
                payloadBuilder = this@ExternalRegistrationRequest.payloadBuilder
            }
        }
    override fun getParsingClass(): Class<LoginResponse> = LoginResponse::class.java

    companion object {
        private const val EXTERNAL_DATA_KEY = "data"
        private const val EXTERNAL_SERVICE_KEY = "service"
        private const val USER = "user"
        private const val ADVERTISING_ID_KEY = "adid"
        private const val INSTALL_REFERRER_KEY = "referrer"
    }
}
