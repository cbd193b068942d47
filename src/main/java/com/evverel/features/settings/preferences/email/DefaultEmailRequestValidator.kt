/*
 * Email format is checked by EmailUtils, and password rules apply only when LocalStorage says the
 * user already has a password.
 */
package com.evverel.features.settings.preferences.email

import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.email.EmailUtils
import com.evverel.util.validation.password.PasswordValidator
import com.evverel.util.validation.password.PasswordValidator.PasswordValidationListener

class DefaultEmailRequestValidator(private val localStorage: LocalStorage): EmailRequestValidator {

    override fun validateEmail(email: String?): Boolean {
        return EmailUtils.isValidEmail(email)
    }

    /**
     * With no stored password, any input, even null or empty, is reported OK at once, so the
     * presenter goes straight to the network request.
     */
    override fun validatePassword(password: String?, callback: PasswordValidationListener) {
        if (hasUserPasswordSet()) {
            PasswordValidator(callback).validatePassword(password)
        } else {
            callback.onPasswordOK()
        }
    }

    private fun hasUserPasswordSet(): Boolean {
        return localStorage.isUserHavingPassword
    }
}
