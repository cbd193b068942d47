/*
 * Screen operations the email presenter calls to show progress, success, errors and message
 * resources.
 */
package com.evverel.settings.preferences.email

interface ChangeEmailView {

    fun showEmailChangeSuccessMessage()

    fun showToastMessage(message: Int)

    fun showIncorrectPasswordError()

    fun showInvalidEmailError()

    fun showLoading()

    fun hideLoading()
}
