/*
 * Checks the email synchronously, then the password through PasswordValidationListener callbacks,
 * and only on onPasswordOK starts a two-step server update. The email change runs first, and its
 * success callback starts the password change. The fields hold the inputs across these
 * asynchronous steps. Every view call goes through view?, so nothing reaches the screen after
 * destroy.
 */
package com.evverel.features.settings.preferences.completeprofile

import com.evverel.features.settings.preferences.email.EmailRequestValidator
import com.evverel.network.error.APIError
import com.evverel.util.validation.password.PasswordValidator

class CompleteProfilePresenter(
    private var view: CompleteProfileContract.View?,
    private val repository: CompleteProfileRepository,
    private val emailRequestValidator: EmailRequestValidator
) : CompleteProfileContract.Presenter,
    PasswordValidator.PasswordValidationListener, CompleteProfileRepository.Callback {

    /**
     * Overwritten only after the email passes, so a rejected email leaves the previous attempt's
     * values in place.
     */
    private var email: String = ""
    private var newPassword: String = ""
    private var oldPassword: String = ""

    override fun applyNewEmailAndPassword(email: String, newPassword: String, oldPassword: String) {
        val emailValid = emailRequestValidator.validateEmail(email)
        if (emailValid) {
            this.email = email
            this.newPassword = newPassword
            this.oldPassword = oldPassword
            emailRequestValidator.validatePassword(newPassword, this)
        } else {
            view?.showInvalidEmailError()
        }
    }

    override fun onPasswordEmpty() {
        view?.showEmptyPasswordError()
    }

    override fun onPasswordTooShort() {
        view?.showTooShortPasswordError()
    }

    override fun onInvalidCharactersIncluded() {
        view?.showInvalidCharactersPasswordError()
    }

    override fun onPasswordTooWeak() {
        view?.showWeekPasswordError()
    }

    override fun onPasswordOK() {
        view?.showLoading()
        // The old password authorizes the email change and is used again for the password change
        // that follows.
        repository.changeEmail(email, oldPassword, this)
    }

    override fun onEmailChangedSuccessfully() {
        repository.changePassword(oldPassword, newPassword, this)
    }

    override fun onPasswordChangedSuccessfully() {
        view?.hideLoading()
        view?.onCompleteProfileSuccessfully()
    }

    override fun onApiError(error: APIError) {
        view?.hideLoading()
        // A failure in either step ends loading; if the email step fails, the password change is
        // never requested.
        view?.showToastMessage(error.errorMessageResource)
    }

    override fun destroy() {
        view = null
    }
}
