package com.evverel.features.recovery.reset

import android.text.TextUtils
import com.evverel.network.error.APIError
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.validation.password.PasswordValidator

/**
 * Class to handle prepare valid password data which will be sent to backend
 * in order to reset user account password and handle backend response
 *
 */
internal class PasswordResetPresenter(
    private var view: PasswordResetView?,
    private var repository: PasswordResetRepository,
    private val localStorage: LocalStorage
) : PasswordResetRepository.Callback {

    /**
     * Hold the reset inputs while an access token is fetched; onAccessTokenReady reads them back.
     */
    private var resetToken = ""
    private var newPasswordValue = ""

    /**
     * Method to validate input password before it will be sent to backend
     * for a password reset, also checks that password and password confirmation match
     *
     * @param token        password reset token
     * @param password     new password
     * @param confirmation new password confirmation
     */
    fun resetPassword(token: String, password: String?, confirmation: String?) {
        val validator = PasswordValidator(object : PasswordValidator.PasswordValidationListener {
            override fun onPasswordEmpty() {
                view?.showEmptyPasswordError()
            }

            override fun onPasswordTooShort() {
                view?.showShortPasswordError()
            }

            override fun onPasswordOK() {
                if (password != confirmation) {
                    view?.showInconsistentPasswordError()
                } else {
                    // Reached only when password and confirmation are equal.
                    proceedPasswordReset(token, password!!, confirmation!!)
                }
            }

            override fun onInvalidCharactersIncluded() {
                view?.showInvalidCharacterError()
            }

            override fun onPasswordTooWeak() {
                view?.showWeakPasswordError()
            }
        })
        validator.validatePassword(password)
    }

    fun destroy() {
        // Every view call is null-safe, so callbacks arriving after destroy reach no view.
        view = null
    }

    private fun proceedPasswordReset(resetToken: String, newPasswordValue: String, passwordConf: String) {
        view?.showLoading()
        // Without a stored access token the reset is deferred, and the inputs are kept so it can
        // resume after the fetch.
        if (TextUtils.isEmpty(localStorage.getAccessToken())) {
            this.resetToken = resetToken
            this.newPasswordValue = newPasswordValue
            repository.fetchAccessToken(this)
        } else {
            repository.resetPassword(resetToken, newPasswordValue, passwordConf, this)
        }
    }

    override fun onAccessTokenReady(token: String) {
        // Storing the token lets later resets skip the fetch.
        localStorage.setAccessToken(token)
        // The password is sent again as the confirmation, since the two matched when validated.
        repository.resetPassword(resetToken, newPasswordValue, newPasswordValue, this)
    }

    override fun onPasswordResetDone() {
        view?.hideLoading()
        view?.showSuccessfulPasswordReset()
    }

    override fun onNetworkError(error: APIError) {
        view?.hideLoading()
        // The "invalid_token" error is shown as an expired token; any other error shows its
        // message resource.
        if (error.errorId == "invalid_token") {
            view?.showExpiredTokenError()
        } else {
            view?.showToastMessage(error.errorMessageResource)
        }
    }

}
