/*
 * Screen operations the password presenter calls: loading state, per-field validation errors,
 * success, and a server error given as a string resource id.
 */
package com.evverel.features.settings.preferences.password

import androidx.annotation.StringRes

interface ChangePasswordView {
    fun showLoading()
    fun hideLoading()
    fun showCurrentPasswordEmptyError()
    fun showCurrentPasswordError()
    fun showShortNewPasswordError()
    fun showIncorrectCharInNewPasswordError()
    fun showWeakNewPasswordError()
    fun showSuccessfulPasswordChange()
    fun showErrorChangingPassword(@StringRes errorMessageRes: Int)
}
