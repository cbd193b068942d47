/*
 * Declares only a view for password recovery, with one callback for each email or permission
 * failure, loading toggles and a success message.
 */
package com.evverel.recovery.recover

interface PasswordRecoveryContract {

    interface PasswordRecoveryView {
        fun showEmptyEmailError()
        fun showIncorrectEmailPatternError()
        fun showEmailNotFoundError()
        fun showAttemptLimitError()
        fun showPermissionDeniedError()
        fun showLoading()
        fun hideLoading()
        /**
         * Takes an Int id rather than text.
         */
        fun showToast(messageId: Int)
        fun showSuccessfulMessage()
    }
}
