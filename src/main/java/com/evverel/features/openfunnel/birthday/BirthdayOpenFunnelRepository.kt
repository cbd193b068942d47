/*
 * Data source for the birthday sign-up. signupOpenFunnel starts registration and reports through
 * CallBack, while checkCaptchaRequired and signupOpenFunnelWithCapcha drive the captcha path and
 * take no callback.
 */
package com.evverel.features.openfunnel.birthday

import com.evverel.features.openfunnel.OpenFunnelUserData
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.utils.ResponseWrapper

interface BirthdayOpenFunnelRepository {

    fun checkCaptchaRequired()

    fun signupOpenFunnel(userData: OpenFunnelUserData, localNotificationCode: String?, callBack: CallBack)

    fun signupOpenFunnelWithCapcha(captchaKey: String, captchaData: String)

    /**
     * onCapchaRequired and onInvalidCapcha steer the captcha loop. The response passed to
     * onSuccessSignUp may still have a null result.
     */
    interface CallBack {
        fun onCapchaRequired()
        fun onInvalidCapcha()
        fun onError(messageId: Int)
        fun onSuccessSignUp(response: ResponseWrapper<LoginResponse>)
    }
}
