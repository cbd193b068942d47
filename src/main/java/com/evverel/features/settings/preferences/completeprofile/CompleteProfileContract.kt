/*
 * Defines the contract for completing a profile. The presenter takes a new email and password plus
 * the old password, and the view reports loading, validation errors, toasts and success.
 */
package com.evverel.features.settings.preferences.completeprofile

import androidx.annotation.StringRes

interface CompleteProfileContract {

    interface Presenter {

        fun applyNewEmailAndPassword(email: String, password: String, oldPassword: String)

        fun destroy()
    }

    interface View {

        fun showLoading()

        fun hideLoading()

        fun showEmptyPasswordError()

        fun showInvalidEmailError()

        fun showBadPasswordError()

        fun showWeekPasswordError()

        fun showInvalidCharactersPasswordError()

        fun showTooShortPasswordError()

        fun showToastMessage(@StringRes stringRes: Int)

        fun onCompleteProfileSuccessfully()
    }
}
