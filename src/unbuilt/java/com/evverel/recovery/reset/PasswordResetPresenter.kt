/*
 * Drives the password-reset screen. resetPassword hands the new password to PasswordValidator,
 * whose listener reports failures to the view, and only a passing, matching pair goes on to the
 * repository. If no access token is stored, the reset is deferred: the token and password are kept
 * in fields, an access token is fetched, and onAccessTokenReady completes the reset. Repository
 * results arrive through the Callback methods; destroy nulls the view, so callbacks that arrive
 * later skip every view update.
 */
package com.evverel.recovery.reset

import android.text.TextUtils
import com.evverel.core.storage.LocalStorage
import com.evverel.network.error.APIError
import com.evverel.util.validation.password.PasswordValidator

class PasswordResetPresenter(
    private var view: PasswordResetView?,
    private var repository: PasswordResetRepository,
    private val localStorage: LocalStorage
) : PasswordResetRepository.Callback {

    /**
     * Hold the reset inputs only across the access-token fetch; onAccessTokenReady reads them
     * back.
     */
    private var resetToken = ""
    private var newPasswordValue = ""

    fun resetPassword(token: String, password: String?, passwordConfirmation: String?) {

        PasswordValidator(object : PasswordValidator.PasswordValidationListener {
            override fun onPasswordEmpty() {
                view?.showEmptyPasswordError()
            }

            override fun onPasswordTooShort() {
                view?.showShortPasswordError()
            }

            override fun onInvalidCharactersIncluded() {
                view?.showInvalidCharacterError()
            }

            override fun onPasswordTooWeak() {
                view?.showWeakPasswordError()
            }

            override fun onPasswordOK() {
                // Matching is checked only once the password itself passes, so a pair whose
                // password fails validation reports that failure instead of the mismatch.
                if (password != passwordConfirmation) view?.showInconsistentPasswordError() else proceedPasswordReset(
                    token,
                    password!!,
                    passwordConfirmation!!
                )
            }
        }).validatePassword(password)
    }

    private fun proceedPasswordReset(resetToken: String, newPassword: String, passwordConfirmation: String) {
        view?.showLoading()
        // Reset calls need an access token; a null or empty stored token triggers a fetch first.
        if (TextUtils.isEmpty(localStorage.accessToken)) {
            this.resetToken = resetToken
            this.newPasswordValue = newPassword
            repository.fetchAccessToken(this)
        } else {
            repository.resetPassword(resetToken, newPassword, passwordConfirmation, this)
        }
    }

    fun destroy() {
        view = null
    }

    override fun onAccessTokenReady(token: String) {
        localStorage.accessToken = token
        // The stored password is sent as its own confirmation, which holds because
        // proceedPasswordReset is only reached when both values were equal.
        repository.resetPassword(resetToken, newPasswordValue, newPasswordValue, this)
    }

    override fun onPasswordResetDone() {
        view?.hideLoading()
        view?.showSuccessfulPasswordReset()
    }

    override fun onNetworkError(error: APIError) {
        view?.hideLoading()
        // An "invalid_token" error id gets the dedicated expired-token message; every other error
        // shows its message resource as a toast.
        if (error.errorId == "invalid_token") {
            view?.showExpiredTokenError()
        } else {
            view?.showToastMessage(error.errorMessageResource)
        }
    }
}
