/*
 * Registers an account with a password directly against REGISTER, building the payload once in the
 * constructor and attaching that builder on each getRequestData call. Replies parse to
 * LoginResponse, and failures are mapped by FacebookErrorMapper. The init block adds the user
 * object, password and device identifiers first. Then come optional fields, each added only when
 * present, and finally the EVVEREL source name.
 */
package com.evverel.network.request.registration

import android.text.TextUtils

import com.evverel.core.initialization.Initializer
import com.evverel.features.signup.view.OnSignUpTriggerListener
import com.evverel.features.signup.view.RegistrationType
import com.evverel.network.error.ErrorMapper
import com.evverel.network.error.social.FacebookErrorMapper
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

/**
 * Main difference between this and [ExternalRegistrationRequest] is that this request's payload
 * uses evverel site directly (not via third party site credentials).
 */
class NativeSignUpRequest(
    data: OnSignUpTriggerListener.SignUpData,
    funnelNotifSource: String?,
    callback: NetworkActionCallback<LoginResponse>?,
    referrer: String?,
    inviteToken: String?
) : BaseRequest<LoginResponse>(callback) {

    private val payloadBuilder: PayloadBuilder

    init {
        payloadBuilder = PayloadBuilder()
            .`object`(USER, data.user)
            .gmtOffset()
        // Adds the password and device identifiers, plus "adid" read from the Initializer
        // singleton at construction time.
        payloadBuilder
            .password(data.password)
            .gmtOffset()
            .deviceId()
            .guid()
            .advertisingId()
            .custom(ADVERTISING_ID_KEY, Initializer.instance().advertisingId)
        // The username is added only for a non-empty uid; TextUtils.isEmpty is true for null, so
        // the !! cannot throw here.
        if (!TextUtils.isEmpty(data.user.uid)) {
            payloadBuilder.username(data.user.uid!!)
        }
        // The captcha key and the captcha data are checked separately, so either one can be sent
        // without the other.
        if (!TextUtils.isEmpty(data.captchaKey)) {
            payloadBuilder.custom(CAPTCHA_KEY, data.captchaKey)
        }
        if (!TextUtils.isEmpty(data.captchaData)) {
            payloadBuilder.custom(CAPTCHA_DATA, data.captchaData)
        }
        if (!referrer.isNullOrEmpty()) {
            payloadBuilder.custom(INSTALL_REFERRER_KEY, referrer)
        }
        if (!inviteToken.isNullOrEmpty()) {
            payloadBuilder.inviteToken(inviteToken)
        }
        // Both this value and shortReg are sent whenever they are non-null, whatever the value.
        if (data.user.assumedBirthday != null) {
            payloadBuilder.custom(ASSUMED_BIRTHDAY_KEY, data.user.assumedBirthday!!)
        }
        if (data.user.shortReg != null) {
            payloadBuilder.custom(SHORT_REG_KEY, data.user.shortReg!!)
        }
        if (!funnelNotifSource.isNullOrEmpty()) {
            payloadBuilder.funnelNotifSource(funnelNotifSource)
        }
        // The source is always the EVVEREL event name, which marks this as a native sign-up.
        val source = RegistrationType.EVVEREL.regEventName
        payloadBuilder.source(source)
    }

    /**
     * Errors from this request are translated with FacebookErrorMapper.
     */
    override fun getErrorMapper(): ErrorMapper = FacebookErrorMapper()

    override fun getRequestData(): RequestData {
            return RequestData(RequestDefinition.REGISTER).apply {
                payloadBuilder = this@NativeSignUpRequest.payloadBuilder
            }
        }

    override fun getParsingClass(): Class<LoginResponse> = LoginResponse::class.java

    companion object {
        private const val USER = "user"
        private const val CAPTCHA_KEY = "captcha_key"
        private const val CAPTCHA_DATA = "captcha_data"
        private const val INSTALL_REFERRER_KEY = "referrer"
        private const val ADVERTISING_ID_KEY = "adid"
        private const val SHORT_REG_KEY = "short_reg"
        private const val ASSUMED_BIRTHDAY_KEY = "assumed_birthday"
    }
}
