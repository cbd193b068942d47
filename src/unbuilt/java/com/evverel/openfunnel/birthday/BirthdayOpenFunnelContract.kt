/*
 * Pairs the birthday step's View and Presenter: the presenter drives loading, field errors,
 * captcha and underage prompts through View, and the screen feeds it the input.
 */
package com.evverel.openfunnel.birthday

import com.evverel.model.domain.user.User
import com.evverel.smartlock.SmartLockManager

interface BirthdayOpenFunnelContract {

    interface View {
        fun showLoadingView()
        fun hideLoadingView()
        fun showErrorMessage(messageId: Int)
        fun onRegistrationFinish()
        fun onCapchaRequired()
        fun clearErrorDay()
        fun clearErrorMonth()
        fun clearErrorYear()
        fun showErrorDayInvalid()
        fun showErrorMonthInvalid()
        fun showErrorYearInvalid()
        fun showUnderageRegistrationDialog()
        fun initializeLoggedInUser(user: User)
    }

    interface Presenter {
        fun setSmartLockManager(smartLockManager: SmartLockManager)
        fun onCapchaDataLoaded(captchaKey: String, captchaData: String)
        fun onCapchaDataFailed()
        /**
         * Day and year arrive as raw text, and month as a Calendar month index where January is 0.
         */
        fun validateBirthday(day: String, month: Int, year: String)
    }
}
