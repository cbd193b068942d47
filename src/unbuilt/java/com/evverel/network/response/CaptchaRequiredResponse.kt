/*
 * Reply that may ask for a captcha, holding its key and type.
 */
package com.evverel.network.response

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

data class CaptchaRequiredResponse(
    @SerializedName("captcha_key") val captchaKey: String,
    @SerializedName("captcha_type") val captchaType: String
) {
    /**
     * A captcha is needed only when the key is non-empty; TextUtils.isEmpty treats null as empty
     * too.
     */
    fun shouldUseCaptcha(): Boolean {
        return !TextUtils.isEmpty(captchaKey)
    }
}
