/*
 * Declares the two sides of the password recovery screen: the view reports each outcome, error and
 * loading change, and the user-action side receives an email, which may be null, to reset.
 */
package com.evverel.features.recovery.recover

import androidx.annotation.StringRes

interface PasswordRecoveryContract {
    interface PasswordRecoveryView {
        fun showSuccessfulMessage()

        fun showEmailNotFoundError()

        fun showIncorrectEmailPatternError()

        fun showAttemptLimitError()

        fun showPermissionDeniedError()

        fun showEmptyEmailError()

        fun showLoading()

        fun hideLoading()

        fun showToast(@StringRes messageRes: Int)
    }

    interface PasswordRecoveryUserAction {
        fun resetPassword(email: String?)
    }
}
