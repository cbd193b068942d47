/*
 * MVP contract for the birthday step. The view shows field errors, loading, the captcha and the
 * outcome, while the presenter validates the date and passes captcha results on.
 */
package com.evverel.features.openfunnel.birthday

import com.evverel.features.smartlock.SmartLockManager
import com.evverel.model.domain.user.User

interface BirthdayOpenFunnelContract {
    interface View {
        fun showErrorDayInvalid()
        fun showErrorMonthInvalid()
        fun showErrorYearInvalid()
        fun clearErrorDay()
        fun clearErrorMonth()
        fun clearErrorYear()
        fun showLoadingView()
        fun hideLoadingView()
        fun initializeLoggedInUser(user: User)
        fun onCapchaRequired(nonce: String)
        fun showErrorMessage(messageId: Int)
        fun showUnderageRegistrationDialog()
        fun onRegistrationFinish()
    }

    interface Presenter {
        /**
         * This call is optional: without it, sign-up finishes without saving credentials.
         */
        fun setSmartLockManager(smartLockManager: SmartLockManager)
        fun onCaptchaDataLoaded(captchaKey: String, captchaData: String)
        fun onCaptchaDataFailed()
        /**
         * month goes straight into Calendar.MONTH, so it is zero-based.
         */
        fun validateBirthday(day: String, month: Int, year: String)
        fun onCaptchaDataCanceled()
    }
}
