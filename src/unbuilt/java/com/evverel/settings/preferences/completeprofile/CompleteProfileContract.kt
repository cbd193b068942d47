/*
 * Pairs a profile-completion presenter with its view: the presenter takes the email and passwords,
 * and the view shows loading, success, a toast or one specific validation error.
 */
package com.evverel.settings.preferences.completeprofile

import androidx.annotation.StringRes

interface CompleteProfileContract {

    interface Presenter {
        /**
         * Both the new password and the old one are passed.
         */
        fun applyNewEmailAndPassword(email: String, newPassword: String, oldPassword: String)

        fun destroy()
    }

    interface View {
        fun showToastMessage(@StringRes textResId: Int)

        fun onCompleteProfileSuccessfully()

        fun showLoading()

        fun hideLoading()

        fun showInvalidEmailError()

        fun showWeekPasswordError()

        fun showInvalidCharactersPasswordError()

        fun showTooShortPasswordError()

        fun showBadPasswordError()

        fun showEmptyPasswordError()
    }
}
