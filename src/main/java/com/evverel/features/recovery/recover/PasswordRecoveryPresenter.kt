/*
 * Drives password recovery by validating the email through a callback, fetching an access token,
 * asking the repository to reset the password, and mapping the result onto the view. Each stage
 * starts only from the callback of the stage before it, and the email is kept in a field between
 * validation and the reset request.
 */
package com.evverel.features.recovery.recover

import com.evverel.network.error.APIError
import com.evverel.util.email.EmailUtils
import com.evverel.util.email.EmailValidatorCallback

class PasswordRecoveryPresenter(
    private var view: PasswordRecoveryContract.PasswordRecoveryView?,
    private val repository: RecoverPasswordRepository,
) : PasswordRecoveryContract.PasswordRecoveryUserAction, RecoverPasswordRepository.Callback,
    EmailValidatorCallback {

    private var emailAddress: String = ""

    /**
     * After this, every view call is skipped by the null-safe operator, so network callbacks that
     * arrive late change nothing on screen.
     */
    fun onDestroy() {
        view = null
    }

    override fun resetPassword(email: String?) {
        emailAddress = email ?: ""
        validateEmail(emailAddress)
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

    private fun performPasswordReset(accessToken: String) {
        view?.showLoading()
        repository.resetPassword(emailAddress, accessToken, this)
        // The repository has already received the address, so clearing it here only stops it from
        // being reused by a later token callback.
        emailAddress = ""
    }

    override fun onPasswordResetSuccessful() {
        view?.hideLoading()
        view?.showSuccessfulMessage()
    }

    override fun onError(error: APIError) {
        view?.hideLoading()
        // For example, the errorId attempt_limit shows the limit error, while any id not listed
        // falls back to a toast with the error's own message resource.
        when (error.errorId) {
            "user_not_found" -> view?.showEmailNotFoundError()
            "invalid_email" -> view?.showIncorrectEmailPatternError()
            "attempt_limit" -> view?.showAttemptLimitError()
            "permission_denied" -> view?.showPermissionDeniedError()
            else -> view?.showToast(error.errorMessageResource)
        }
    }
}
