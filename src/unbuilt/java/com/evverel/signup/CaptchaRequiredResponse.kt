/*
 * Gson-mapped captcha challenge, read from captcha_key and captcha_type; both may be null.
 */
package com.evverel.signup

import com.google.gson.annotations.SerializedName

data class CaptchaRequiredResponse(
        @SerializedName("captcha_key") private var captchaKey: String? = null,

        @SerializedName("captcha_type") private var captchaType: String? = null
)
