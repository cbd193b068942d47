package com.evverel.network.response.registration

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * Response object informing that captcha is required to pass registration.
 */
data class CaptchaRequiredResponse(@SerializedName("captcha_key") val captchaKey: String,
                            @SerializedName("captcha_type") val captchaType: String) {
    /**
     * Captcha applies only for a non-empty captchaKey, and captchaType is never checked here.
     */
    fun shouldUseCaptcha(): Boolean{
        return !TextUtils.isEmpty(captchaKey)
    }
}
