/*
 * Screen operations the password presenter calls: separate errors for the current and new password
 * fields, an error from a message resource, success, and the loading state.
 */
package com.evverel.settings.preferences.password

interface ChangePasswordView {

    fun showCurrentPasswordError()

    fun showCurrentPasswordEmptyError()

    fun showWeakNewPasswordError()

    fun showShortNewPasswordError()

    fun showIncorrectCharInNewPasswordError()

    fun showErrorChangingPassword(errorMessageResource: Int)

    fun showSuccessfulPasswordChange()

    fun showLoading()

    fun hideLoading()
}
