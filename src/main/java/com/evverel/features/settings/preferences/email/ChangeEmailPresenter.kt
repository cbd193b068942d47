/*
 * Drives the change-email screen in two steps: applyNewEmail checks the address at once, then
 * hands the password to the validator, whose listener calls land back on this presenter. An OK
 * password shows loading and calls the repository, and the Callback methods hide loading before
 * showing the outcome. The email and password fields carry the input from applyNewEmail to
 * onPasswordOK, so applyNewEmail has to run before the validator reports OK.
 */
package com.evverel.features.settings.preferences.email

import com.evverel.network.error.APIError
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.validation.password.PasswordValidator.PasswordValidationListener

class ChangeEmailPresenter(private val view: ChangeEmailView,
                           private val repository: ChangeEmailRepository,
                           localStorage: LocalStorage)
    : ChangeEmailRepository.Callback, PasswordValidationListener {

    /**
     * Public and mutable so another validator can be assigned; the default one reads LocalStorage.
     */
    var emailRequestValidator: EmailRequestValidator = DefaultEmailRequestValidator(localStorage)
    var email: String = ""
    var password: String = ""

    /**
     * An invalid email stops here without storing anything or checking the password.
     */
    fun applyNewEmail(email: String, password: String) {
        if (emailRequestValidator.validateEmail(email)) {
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
