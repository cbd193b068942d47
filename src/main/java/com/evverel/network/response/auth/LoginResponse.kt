/*
 * Pairs a login user and status string with a token sent as accessToken or at; getters classify
 * the result as new, deactivated or valid.
 */
package com.evverel.network.response.auth

import android.text.TextUtils
import com.evverel.model.domain.user.User
import com.evverel.network.error.ResponseError

data class LoginResponse(
        var user: User? = null,
        var status: String? = null,
        var accessToken: String? = null,
        var at: String? = null
) : ResponseError() {
    val isNewUser: Boolean
        get() = !TextUtils.isEmpty(status) && status.equals("new")

    /**
     * A null user gives false.
     */
    val isDeactivatedUser: Boolean
        get() = user?.isActive() == false

    /**
     * Both a null and an empty accessToken fall back to at.
     */
    fun getToken() = when (TextUtils.isEmpty(accessToken)) {
        true -> at
        else -> accessToken
    }

    fun isValid() = user != null && !TextUtils.isEmpty(status)
}
