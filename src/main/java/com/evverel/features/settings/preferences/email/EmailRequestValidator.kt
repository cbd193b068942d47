/*
 * Checks for an email change: the email result is returned, while the password result goes to the
 * listener.
 */
package com.evverel.features.settings.preferences.email

import com.evverel.util.validation.password.PasswordValidator.PasswordValidationListener

interface EmailRequestValidator {
    fun validateEmail(email: String?): Boolean
    fun validatePassword(password: String?, callback: PasswordValidationListener)
}
