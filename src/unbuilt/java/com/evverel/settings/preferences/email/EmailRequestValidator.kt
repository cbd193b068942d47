/*
 * Checks for an email change: the email result is returned, while password results arrive through
 * listener callbacks.
 */
package com.evverel.settings.preferences.email

import com.evverel.util.validation.password.PasswordValidator

interface EmailRequestValidator {

    fun validateEmail(email: String?): Boolean

    fun validatePassword(password: String?, callback: PasswordValidator.PasswordValidationListener)
}
