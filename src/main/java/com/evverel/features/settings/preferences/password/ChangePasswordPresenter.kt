/*
 * Checks a password change in up to two chained passes, then submits it. changePassword checks the
 * old password only when LocalStorage says one exists. That listener's onPasswordOK starts the
 * new-password check, and its onPasswordOK shows loading and calls the repository. Each listener
 * is built per call and captures both passwords, so the presenter keeps no state between steps.
 * The Callback methods hide loading before showing the outcome.
 */
package com.evverel.features.settings.preferences.password

import com.evverel.network.error.APIError
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.validation.password.PasswordValidator
import com.evverel.util.validation.password.PasswordValidator.PasswordValidationListener

class ChangePasswordPresenter(
    private val view: ChangePasswordView,
    private val repository: ChangePasswordRepository,
    private val localStorage: LocalStorage
) : ChangePasswordRepository.Callback {

    fun changePassword(oldPassword: String, newPassword: String) {
        // Example: a user with no password set skips straight to checking newPassword, and the old
        // value is still passed through to the repository as given.
        if (localStorage.isUserHavingPassword) {
            PasswordValidator(oldPasswordValidationCallback(oldPassword, newPassword)).validatePassword(oldPassword)
        } else {
            performNewPasswordCheck(oldPassword, newPassword)
        }
    }

    /**
     * The new password is checked by the same PasswordValidator class as the old one.
     */
    private fun performNewPasswordCheck(oldPassword: String, newPassNew: String) {
        PasswordValidator(newPasswordValidationCallback(oldPassword, newPassNew))
            .validatePassword(newPassNew)
    }

    private fun performPasswordChange(oldPassword: String, newPass: String) {
        view.showLoading()
        repository.changePassword(oldPassword, newPass, this)
    }

    override fun onPasswordChanged() {
        view.hideLoading()
        view.showSuccessfulPasswordChange()
    }

    override fun onErrorChangingPassword(error: APIError) {
        view.hideLoading()
        // An incorrect-password error points at the current-password field, not the generic
        // message resource.
        if (error.isIncorrectPasswordError) {
            view.showCurrentPasswordError()
        } else {
            view.showErrorChangingPassword(error.errorMessageResource)
        }
    }

    /**
     * Any rule failure on the old password shows the same current-password error, except empty
     * input, which gets its own message.
     */
    private fun oldPasswordValidationCallback(oldPassword: String, newPassword: String): PasswordValidationListener {
        return object : PasswordValidationListener {
            override fun onPasswordEmpty() {
                view.showCurrentPasswordEmptyError()
            }

            override fun onPasswordTooShort() {
                view.showCurrentPasswordError()
            }

            override fun onInvalidCharactersIncluded() {
                view.showCurrentPasswordError()
            }

            override fun onPasswordTooWeak() {
                view.showCurrentPasswordError()
            }

            override fun onPasswordOK() {
                performNewPasswordCheck(oldPassword, newPassword)
            }
        }
    }

    /**
     * Short, invalid-character and weak new passwords each get a distinct error; only onPasswordOK
     * moves on to the network call.
     */
    private fun newPasswordValidationCallback(oldPassword: String, newPassNew: String): PasswordValidationListener {
        return object : PasswordValidationListener {
            override fun onPasswordEmpty() {
                view.showCurrentPasswordEmptyError()
            }

            override fun onPasswordTooShort() {
                view.showShortNewPasswordError()
            }

            override fun onInvalidCharactersIncluded() {
                view.showIncorrectCharInNewPasswordError()
            }

            override fun onPasswordTooWeak() {
                view.showWeakNewPasswordError()
            }

            override fun onPasswordOK() {
                performPasswordChange(oldPassword, newPassNew)
            }
        }
    }

}
