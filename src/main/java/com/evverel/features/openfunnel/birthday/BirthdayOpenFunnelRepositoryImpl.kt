/*
 * Signs a user up for the birthday open funnel by chaining network calls: signupOpenFunnel stores
 * the callback, the built sign-up data and the notification code, then fetches an access token,
 * and only a token result starts the native sign-up request. After a captcha is obtained,
 * signupOpenFunnelWithCapcha writes it into the stored sign-up data and repeats the same
 * token-then-sign-up chain. Every outcome is reported through the stored callback, so
 * signupOpenFunnel must run before checkCaptchaRequired or the captcha retry.
 */
package com.evverel.features.openfunnel.birthday

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.features.gdpr.GDPRManager
import com.evverel.features.openfunnel.OpenFunnelUserData
import com.evverel.features.signup.view.OnSignUpTriggerListener
import com.evverel.model.data.RegisterData
import com.evverel.network.cache.Cacheable
import com.evverel.network.request.registration.CheckCaptchaRequiredRequest
import com.evverel.network.request.registration.NativeSignUpRequest
import com.evverel.network.request.token.BaseTokenCallback
import com.evverel.network.request.token.FetchAccessTokenRequest
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.response.registration.CaptchaRequiredResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.util.log.Logger

class BirthdayOpenFunnelRepositoryImpl(
    private val userLanguage: String,
    private val installReferrer: String?,
    private val inviteToken: String,
    private val appConfiguration: AppConfiguration,
    private val gdprManager: GDPRManager,
) : BirthdayOpenFunnelRepository {

    /**
     * Set only in signupOpenFunnel; being lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: BirthdayOpenFunnelRepository.CallBack
    private lateinit var signUpData: OnSignUpTriggerListener.SignUpData
    private var localNotificationCode: String? = null

    override fun signupOpenFunnel(
        userData: OpenFunnelUserData,
        localNotificationCode: String?,
        callback: BirthdayOpenFunnelRepository.CallBack,
    ) {
        this.callback = callback
        this.signUpData = getSignUpData(userData)
        this.localNotificationCode = localNotificationCode
        fetchAccessToken()
    }

    override fun checkCaptchaRequired() {
        CheckCaptchaRequiredRequest(getCaptchaRequiredCallback()).execute(Cacheable.CachePolicy.NO_CACHE)
    }

    override fun signupOpenFunnelWithCapcha(captchaKey: String, captchaData: String) {
        // Mutates the same SignUpData built in signupOpenFunnel, so the retry resends the original
        // user fields plus the captcha.
        this.signUpData.captchaKey = captchaKey
        this.signUpData.captchaData = captchaData
        fetchAccessToken()
    }

    private fun fetchAccessToken() {
        FetchAccessTokenRequest(getAccessTokenCallback()).execute()
    }

    private fun getSignUpData(data: OpenFunnelUserData): OnSignUpTriggerListener.SignUpData {
        val registrationData = RegisterData().apply {
            this.uid = data.userId
            this.fullName = data.fullName
            this.email = data.email
            this.birthDate = data.birthDate
            this.lang = userLanguage

            // Only a non-null assumedBirthday is copied, into both shortReg and assumedBirthday;
            // otherwise RegisterData keeps its defaults for both.
            data.assumedBirthday?.let {
                shortReg = it
                assumedBirthday = it
            }

            Logger.d("LangLogger", "Birthday open funnel: Set user lang = $lang")

            // Consents are pre-filled with every approved consent only when GDPR and hidden
            // checkboxes are both enabled.
            if (appConfiguration.isGDPREnabled && appConfiguration.isHidingGDPRCheckboxesEnabled) {
                consents = gdprManager.allApprovedConsents
            }
        }

        return OnSignUpTriggerListener.SignUpData(data.password, registrationData)
    }

    private fun getAccessTokenCallback(): BaseTokenCallback {
        return object : BaseTokenCallback() {
            override fun onNetworkActionDone(response: ResponseWrapper<AccessTokenResponse>) {
                super.onNetworkActionDone(response)
                // signUpData is read when the token arrives, not when the request started, so
                // captcha fields set by the retry are included.
                response.result?.let {
                    NativeSignUpRequest(
                        signUpData,
                        localNotificationCode,
                        getRegistrationCallback(),
                        installReferrer,
                        inviteToken,
                    ).execute()
                } ?: run {
                    // If the response carries neither a result nor an error, no callback fires.
                    response.error?.let {
                        callback.onError(it.errorMessageResource)
                    }
                }
            }
        }
    }

    private fun getCaptchaRequiredCallback() = NetworkActionCallback<CaptchaRequiredResponse> { response ->
        response.result?.let {
            // The result's contents are not inspected; any non-null result is reported as captcha
            // required.
            callback.onCapchaRequired()
        } ?: run {
            callback.onError(response.error!!.errorMessageResource)
        }
    }

    private fun getRegistrationCallback() = NetworkActionCallback<LoginResponse> { response ->
        response.result?.let {
            // The whole wrapper is passed on, not just the login result.
            callback.onSuccessSignUp(response)
        } ?: run {
            response.error?.let {
                // An invalid captcha goes to its own callback so the caller can fetch a new
                // captcha and retry through signupOpenFunnelWithCapcha; other errors pass their
                // message resource to onError.
                if (it.isInvalidCaptcha) {
                    callback.onInvalidCapcha()
                } else {
                    callback.onError(it.errorMessageResource)
                }
            }
        }
    }
}
