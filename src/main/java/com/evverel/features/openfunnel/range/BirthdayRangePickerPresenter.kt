/*
 * Turns the age-range choice into a profile update: it shows loading, asks the repository to
 * update the birthday, and on the callback hides loading, then either clears the
 * incomplete-registration flag and finishes the picker or shows the error's message resource.
 */
package com.evverel.features.openfunnel.range

import com.evverel.core.user.UserUpdateCallback
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.datetime.DateTimeUtils

internal class BirthdayRangePickerPresenter(private val view: BirthdayRangePickerContract.View,
                                            private val repository: BirthdayRangePickerRepository,
                                            private val localStorage: LocalStorage) : BirthdayRangePickerContract.Presenter {

    override fun onRangeSelected(isUnderEighteenSelected: Boolean) {
        view.showLoading()
        // Under eighteen sends null, so the stored birth date is kept; otherwise the date from
        // getYearsAndOneDayBefore(18) is formatted and sent.
        val birthday = if (isUnderEighteenSelected) null else DateTimeUtils.formatDate(DateTimeUtils.getYearsAndOneDayBefore(18).timeInMillis)
        repository.updateUserBirthday(birthday, object : UserUpdateCallback() {
            override fun onSuccess(user: User) {
                view.hideLoading()
                // Cleared only after the server accepts the update, so a failed request leaves the
                // short-registration session marked incomplete.
                localStorage.isIncompleteShortRegistrationSession = false
                view.onRangePickerFinish()
            }

            override fun onError(error: APIError) {
                view.hideLoading()
                // The picker is not finished here, so the user can pick a range again.
                view.showErrorMessage(error.errorMessageResource)
            }
        })
    }
}
