/*
 * Holds a login result, made up of a user, a status string and two token fields, with helpers that
 * pick the token and classify the user.
 */
package com.evverel.login

import android.text.TextUtils
import com.evverel.user.User

class LoginResponse(
        var user: User? = null,
        var status: String? = null,
        private val accessToken: String? = null,
        var at: String? = null
) {

    /**
     * Falls back to at when accessToken is null or empty, so accessToken "" with at "x" yields
     * "x".
     */
    fun getToken(): String? = if (TextUtils.isEmpty(accessToken)) {
        this.at
    } else {
        accessToken
    }

    /**
     * Matches only the exact, case-sensitive status "new", so "New" returns false.
     */
    fun isNewUser(): Boolean = !TextUtils.isEmpty(status) && status.equals("new")

    /**
     * Returns false when user is null, so a missing user never counts as deactivated.
     */
    fun isDeactivatedUser(): Boolean = user != null && !user!!.isActive

    fun isValid(): Boolean = user != null && !TextUtils.isEmpty(status)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginResponse) return false
        return user == other.user &&
                status == other.status &&
                accessToken == other.accessToken &&
                at == other.at
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null reference returns 0, so null fields hash without throwing.
        var result = user.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + at.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginResponse(user=$user, status=$status, accessToken=$accessToken, at=$at)"
    }
}
