/*
 * Sign-up backend for the birthday step. Outcomes come back through CallBack as captcha needed,
 * captcha rejected, an error message id, or a login response.
 */
package com.evverel.openfunnel.birthday

import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.openfunnel.OpenFunnelUserData

interface BirthdayOpenFunnelRepository {
    fun checkCaptchaRequired()
    fun signupOpenFunnel(user: OpenFunnelUserData, localNotificationCode: String?, callBack: CallBack)
    /**
     * Unlike signupOpenFunnel, this takes only the captcha answer.
     */
    fun signupOpenFunnelWithCapcha(captchaKey: String, captchaData: String)

    interface CallBack {
        fun onCapchaRequired()
        fun onInvalidCapcha()
        fun onError(code: Int)
        fun onSuccessSignUp(response: ResponseWrapper<LoginResponse>)
    }
}
