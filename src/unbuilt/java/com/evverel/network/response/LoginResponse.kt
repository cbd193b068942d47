/*
 * Wraps a login reply with checks on its status and user, and picks which token field to use.
 */
package com.evverel.network.response

import android.text.TextUtils
import com.evverel.model.domain.user.User

data class LoginResponse(
    var user: User? = null,
    var status: String? = null,
    var accessToken: String? = null,
    var at: String? = null
) {
    val isNewUser: Boolean
        get() = !TextUtils.isEmpty(status) && status.equals("new")

    val isDeactivatedUser: Boolean
        get() = user != null && !user!!.isActive

    /**
     * Prefers accessToken and falls back to at when accessToken is null or empty.
     */
    val token: String?
        get() = if (TextUtils.isEmpty(accessToken)) at else accessToken


    val isValid: Boolean
        get() = user != null && !TextUtils.isEmpty(status)
}
