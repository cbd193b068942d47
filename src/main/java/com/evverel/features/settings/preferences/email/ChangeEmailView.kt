/*
 * Screen operations the email presenter calls; showToastMessage takes a string resource id, not
 * text.
 */
package com.evverel.features.settings.preferences.email

import androidx.annotation.StringRes

interface ChangeEmailView {
    fun showLoading()
    fun hideLoading()
    fun showToastMessage(@StringRes messageRes: Int)
    fun showInvalidEmailError()
    fun showIncorrectPasswordError()
    fun showEmailChangeSuccessMessage()
}
