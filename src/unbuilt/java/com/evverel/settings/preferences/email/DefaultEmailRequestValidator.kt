/*
 * Checks a change-email request. The email format is judged by EmailUtils. The password goes
 * through a new PasswordValidator only when local storage says the user has a password; otherwise
 * the listener gets onPasswordOK at once.
 */
package com.evverel.settings.preferences.email

import com.evverel.core.storage.LocalStorage
import com.evverel.util.email.EmailUtils
import com.evverel.util.validation.password.PasswordValidator

class DefaultEmailRequestValidator(private val localStorage: LocalStorage) : EmailRequestValidator {

    override fun validateEmail(email: String?): Boolean = EmailUtils.isValidEmail(email)

    override fun validatePassword(password: String?, callback: PasswordValidator.PasswordValidationListener) {
        // Users without a password set skip password validation
        if (hasUserPasswordSet()) {
            PasswordValidator(callback).validatePassword(password)
        } else {
            callback.onPasswordOK()
        }
    }

    private fun hasUserPasswordSet() = localStorage.isUserHavingPassword()
}
