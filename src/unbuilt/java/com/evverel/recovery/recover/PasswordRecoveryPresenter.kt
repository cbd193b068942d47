/*
 * Runs the password-reset flow for a view. It first validates the email, then fetches an access
 * token, then asks the repository to reset the password with that token, and it reports loading,
 * success and errors back to the view. The address is stored in resetPassword and read later in
 * performPasswordReset, which clears it once the request has been issued. After onDestroy the view
 * is null, so later callbacks have no visible effect.
 */
package com.evverel.recovery.recover

import com.evverel.network.error.APIError
import com.evverel.util.email.EmailUtils
import com.evverel.util.email.EmailValidatorCallback

class PasswordRecoveryPresenter(private var view: PasswordRecoveryContract.PasswordRecoveryView?,
                                private val repository: PasswordRecoveryRepository) : EmailValidatorCallback, PasswordRecoveryRepository.Callback {

    private var emailAddress = ""

    fun onDestroy() {
        view = null
    }

    fun resetPassword(emailAddress: String?) {
        val address = emailAddress ?: ""
        this.emailAddress = address
        validateEmail(emailAddress ?: "")
    }

    private fun validateEmail(email: String) {
        EmailUtils.validateEmail(email, this)
    }

    override fun onEmailEmpty() {
        view?.showEmptyEmailError()
    }

    override fun onInvalidEmailPattern() {
        onEmailOK()
    }

    override fun onEmailOK() {
        view?.showLoading()
        repository.fetchAccessToken(this)
    }

    override fun onAccessTokenReady(accessToken: String) {
        performPasswordReset(accessToken)
    }

    private fun performPasswordReset(authToken: String) {
        view?.showLoading()
        // The reset request is started before the field is cleared, so the repository receives the
        // stored address.
        repository.resetPassword(emailAddress, authToken, this)
        emailAddress = ""
    }

    override fun onPasswordResetSuccessful() {
        view?.hideLoading()
        view?.showSuccessfulMessage()
    }

    /**
     * Loading is hidden before the error is shown. Four known error ids map to specific messages,
     * and any other id falls back to a toast built from the error's message resource.
     */
    override fun onError(error: APIError) {
        view?.hideLoading()
        when (error.errorId) {
            "user_not_found"    -> view?.showEmailNotFoundError()
            "invalid_email"     -> view?.showIncorrectEmailPatternError()
            "attempt_limit"     -> view?.showAttemptLimitError()
            "permission_denied" -> view?.showPermissionDeniedError()
            else -> view?.showToast(error.errorMessageResource)
        }
    }

}
