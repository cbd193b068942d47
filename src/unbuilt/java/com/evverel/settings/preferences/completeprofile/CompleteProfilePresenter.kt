/*
 * Checks and applies an email and password change as two chained server steps. The email is
 * checked first, at call time. If it passes, the three values are saved in fields and the password
 * check reports back through the listener methods. `onPasswordOK` starts the email request, and
 * its success callback starts the password request. Every view call is null-safe, so after
 * `destroy` the UI is no longer touched.
 */
package com.evverel.settings.preferences.completeprofile

import com.evverel.network.error.APIError
import com.evverel.settings.preferences.email.EmailRequestValidator
import com.evverel.util.validation.password.PasswordValidator

class CompleteProfilePresenter(
    private var view: CompleteProfileContract.View?,
    private val repository: CompleteProfileRepository,
    private val emailRequestValidator: EmailRequestValidator
) : CompleteProfileContract.Presenter, PasswordValidator.PasswordValidationListener, CompleteProfileRepository.Callback {


    /**
     * These fields carry the values from `applyNewEmailAndPassword` to the callbacks that run
     * later; a second apply call before the chain ends overwrites them.
     */
    private var email = ""
    private var newPassword = ""
    private var oldPassword = ""

    override fun applyNewEmailAndPassword(email: String, newPassword: String, oldPassword: String) {
        if (emailRequestValidator.validateEmail(email)) {

            this.email = email
            this.newPassword = newPassword
            this.oldPassword = oldPassword

            // The result comes back through the `PasswordValidationListener` methods on this
            // presenter, not as a return value.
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
        // The email change is authorised with the old password, not the new one.
        repository.changeEmail(email, oldPassword, this)
    }

    /* Repository Callbacks */

    override fun onEmailChangedSuccessfully() {
        // Runs only after the email change succeeded, so an error here reaches `onApiError` after
        // the email request has already gone through.
        repository.changePassword(oldPassword, newPassword, this)
    }

    override fun onPasswordChangedSuccessfully() {
        view?.hideLoading()
        view?.onCompleteProfileSuccessfully()
    }

    override fun onApiError(error: APIError) {
        view?.hideLoading()
        view?.showToastMessage(error.errorMessageResource)
    }

    override fun destroy() {
        view = null
    }
}
