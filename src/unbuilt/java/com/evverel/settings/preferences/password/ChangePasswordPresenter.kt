/*
 * Runs the change-password flow as a chain of validation callbacks. When local storage says the
 * user already has a password, the old password is validated first, and only its onPasswordOK
 * moves on to the new one. Otherwise validation starts with the new password. A passing new
 * password shows loading and calls the repository. The repository callbacks, implemented here,
 * hide loading and report the result. Each listener is an anonymous object that captures both
 * passwords, so the presenter keeps no request state in fields.
 */
package com.evverel.settings.preferences.password

import com.evverel.core.storage.LocalStorage
import com.evverel.network.error.APIError
import com.evverel.util.validation.password.PasswordValidator

class ChangePasswordPresenter(
    private val view: ChangePasswordView,
    private val repository: ChangePasswordRepository,
    private val localStorage: LocalStorage
) : ChangePasswordRepository.Callback {

    fun changePassword(oldPassword: String, newPassword: String) {
        if (localStorage.isUserHavingPassword()) {
            // For example, a user with a password who leaves the old field empty gets
            // showCurrentPasswordEmptyError, and the new password is never checked.
            PasswordValidator(oldPasswordValidationCallback(oldPassword, newPassword)).validatePassword(oldPassword)
        } else {
            performNewPasswordCheck(oldPassword, newPassword)
        }
    }

    private fun performNewPasswordCheck(oldPassword: String, newPassword: String) {
        PasswordValidator(newPasswordValidationCallback(oldPassword, newPassword)).validatePassword(newPassword)
    }

    /**
     * Reached only through the new-password listener's onPasswordOK, so every request sent here
     * has passed validation.
     */
    private fun performPasswordChange(oldPassword: String, newPassword: String) {
        view.showLoading()
        repository.changePassword(oldPassword, newPassword, this)
    }

    override fun onPasswordChanged() {
        view.hideLoading()
        view.showSuccessfulPasswordChange()
    }

    override fun onErrorChangingPassword(error: APIError) {
        view.hideLoading()
        // An API error flagged as an incorrect password is shown on the current-password field.
        // Any other error shows its own message resource.
        if (error.isIncorrectPasswordError) {
            view.showCurrentPasswordError()
        } else {
            view.showErrorChangingPassword(error.errorMessageResource)
        }
    }

    /**
     * Any failed rule on the old password maps to the generic current-password error, except an
     * empty one, which has its own message.
     */
    private fun oldPasswordValidationCallback(
        oldPassword: String,
        newPassword: String
    ): PasswordValidator.PasswordValidationListener {
        return object : PasswordValidator.PasswordValidationListener {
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
     * Too-short, invalid-character and too-weak failures on the new password each get their own
     * message. Passing leads to the network request.
     */
    private fun newPasswordValidationCallback(
        oldPassword: String,
        newPassword: String
    ): PasswordValidator.PasswordValidationListener {
        return object : PasswordValidator.PasswordValidationListener {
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
                performPasswordChange(oldPassword, newPassword)
            }
        }
    }
}
