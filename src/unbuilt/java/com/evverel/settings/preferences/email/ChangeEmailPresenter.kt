/*
 * Drives the change-email screen in stages: the email format is checked first, then the password
 * goes to the validator, and only its onPasswordOK starts the repository call. The email and
 * password are kept in fields between validation and the request, so applyNewEmail must run before
 * onPasswordOK. Repository results hide the loading state and show success, a password error or a
 * toast.
 */
package com.evverel.settings.preferences.email

import com.evverel.core.storage.LocalStorage
import com.evverel.network.error.APIError
import com.evverel.util.validation.password.PasswordValidator

class ChangeEmailPresenter(
    private val view: ChangeEmailView,
    private val repository: ChangeEmailRepository,
    localStorage: LocalStorage
) : ChangeEmailRepository.Callback, PasswordValidator.PasswordValidationListener {

    /**
     * Mutable, so it can be replaced after construction; by default it is built from the
     * constructor's localStorage.
     */
    var emailRequestValidator: EmailRequestValidator = DefaultEmailRequestValidator(localStorage)

    var email: String = ""

    var password: String = ""

    fun applyNewEmail(email: String, password: String) {
        if (emailRequestValidator.validateEmail(email)) {
            // Stored because onPasswordOK takes no arguments and reads these fields to build the
            // request.
            this.email = email
            this.password = password
            emailRequestValidator.validatePassword(password, this)
        } else {
            view.showInvalidEmailError()
        }
    }

    override fun onEmailChangedSuccessfully() {
        view.hideLoading()
        view.showEmailChangeSuccessMessage()
    }

    override fun onApiError(error: APIError) {
        view.hideLoading()
        if (error.isIncorrectPasswordError) {
            view.showIncorrectPasswordError()
        } else {
            view.showToastMessage(error.errorMessageResource)
        }
    }

    /**
     * Each of the four validation failures shows the same incorrect-password error.
     */
    override fun onPasswordEmpty() {
        view.showIncorrectPasswordError()
    }

    override fun onPasswordTooShort() {
        view.showIncorrectPasswordError()
    }

    override fun onInvalidCharactersIncluded() {
        view.showIncorrectPasswordError()
    }

    override fun onPasswordTooWeak() {
        view.showIncorrectPasswordError()
    }

    override fun onPasswordOK() {
        view.showLoading()
        repository.changeEmail(email, password, this)
    }
}
