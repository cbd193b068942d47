/*
 * Signs up a user in the birthday open funnel: it builds registration data from the user's input,
 * fetches an access token, then sends a native sign-up request and reports the outcome through the
 * caller's callback. signupOpenFunnel must run first, because it stores the callback and sign-up
 * data that the captcha entry points and every network callback read. A captcha retry reuses the
 * stored data with the captcha fields added and repeats the token fetch. Each step is
 * asynchronous: the token callback starts the sign-up request, and that request's callback chooses
 * between success, invalid captcha and error.
 */
package com.evverel.openfunnel.birthday

import com.evverel.configuration.AppConfiguration
import com.evverel.core.view.signup.OnSignUpTriggerListener
import com.evverel.gdpr.GDPRManager
import com.evverel.network.request.auth.FetchAccessTokenRequest
import com.evverel.network.request.registration.CheckCaptchaRequiredRequest
import com.evverel.network.request.registration.NativeSignUpRequest
import com.evverel.network.request.token.BaseTokenCallback
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.request.util.cache.Cacheable
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.response.registration.CaptchaRequiredResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.openfunnel.OpenFunnelUserData
import com.evverel.user.RegisterData
import com.evverel.util.log.Logger

class BirthdayOpenFunnelRepositoryImpl(
        private val userLanguage: String,
        private val installReferrer: String?,
        private val inviteToken: String,
        private val appConfiguration: AppConfiguration,
        private val gdprManager: GDPRManager
): BirthdayOpenFunnelRepository {

    /**
     * Both lateinit fields are set only by signupOpenFunnel, so reading them before it has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: BirthdayOpenFunnelRepository.CallBack
    private lateinit var signUpData: OnSignUpTriggerListener.SignUpData
    private var localNotificationCode: String? = null

    override fun signupOpenFunnel(userData: OpenFunnelUserData, localNotificationCode: String?, callback: BirthdayOpenFunnelRepository.CallBack) {
        this.callback = callback
        signUpData = getSignUpData(userData)
        this.localNotificationCode = localNotificationCode
        fetchAccessToken()
    }

    override fun checkCaptchaRequired() {
        CheckCaptchaRequiredRequest(getCaptchaRequiredCallback()).execute(Cacheable.CachePolicy.NO_CACHE)
    }

    /**
     * Mutates the stored SignUpData in place, so the retry sends the original user data plus the
     * captcha answer.
     */
    override fun signupOpenFunnelWithCapcha(captchaKey: String, captchaData: String) {
        signUpData.apply {
            this.captchaKey = captchaKey
            this.captchaData = captchaData
        }
        fetchAccessToken()
    }

    private fun fetchAccessToken() {
        FetchAccessTokenRequest(getAccessTokenCallback()).execute()
    }

    private fun getSignUpData(data: OpenFunnelUserData): OnSignUpTriggerListener.SignUpData {
        val registerData = RegisterData().apply {
            uid = data.userId
            fullName = data.fullName
            email = data.email
            birthDate = data.birthDate
            lang = userLanguage
        }
        Logger.d("LangLogger", "Birthday open funnel: Set user lang = ${registerData.lang}")
        // Consents are filled only when GDPR is enabled and its checkboxes are hidden; otherwise
        // registerData keeps its default consents.
        if (appConfiguration.isGDPREnabled && appConfiguration.isHidingGDPRCheckboxesEnabled) {
            registerData.consents = gdprManager.allApprovedConsents
        }
        return OnSignUpTriggerListener.SignUpData(data.password, registerData)
    }

    private fun getAccessTokenCallback(): BaseTokenCallback {
        return object : BaseTokenCallback() {
            override fun onNetworkActionDone(response: ResponseWrapper<AccessTokenResponse>) {
                // The base handling runs first; only a non-null result chains the sign-up request,
                // and if both result and error are null the caller hears nothing.
                super.onNetworkActionDone(response)
                if (response.result != null) {
                    NativeSignUpRequest(signUpData, localNotificationCode, getRegistrationCallback(), installReferrer, inviteToken).execute()
                } else if (response.error != null) {
                    callback.onError(response.error.errorMessageResource)
                }
            }
        }
    }

    private fun getCaptchaRequiredCallback(): NetworkActionCallback<CaptchaRequiredResponse> {
        return NetworkActionCallback {
            if (it.result != null) {
                callback.onCapchaRequired()
            } else {
                // A null result is taken to mean error is set; if both are null, the !! throws
                // NullPointerException.
                callback.onError(it.error!!.errorMessageResource)
            }
        }
    }

    private fun getRegistrationCallback(): NetworkActionCallback<LoginResponse> {
        return NetworkActionCallback {
            if (it.result != null) {
                callback.onSuccessSignUp(it)
            } else {
                // With a null error no callback fires; an invalid captcha goes to onInvalidCapcha
                // so the caller can ask again, and any other error passes its message resource.
                it.error?.apply {
                    if (isInvalidCaptcha) {
                        callback.onInvalidCapcha()
                    } else {
                        callback.onError(it.error.errorMessageResource)
                    }
                }
            }
        }
    }
}
