/*
 * Validates the entered birthday, then signs the user up through the repository and reports
 * progress to the View. validateBirthday checks the fields in order and builds a strict Calendar.
 * It rejects underage dates, fills userData with a generated password and a formatted date, and
 * calls signupOpenFunnel with signupCallBack. On success the user is logged in locally; the flow
 * then finishes at once, or first saves credentials through the SmartLockManager, whose listener
 * finishes the same way. setSmartLockManager must run before sign-up succeeds for the credential
 * path to be taken.
 */
package com.evverel.openfunnel.birthday

import com.evverel.R
import com.evverel.core.storage.LocalStorage
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.openfunnel.OpenFunnelUserData
import com.evverel.signup.AnonUtil
import com.evverel.smartlock.OnSaveCredentialsListener
import com.evverel.smartlock.SmartLockManager
import com.evverel.util.datetime.DateTimeUtils
import java.util.Calendar

class BirthdayOpenFunnelPresenter(
        private val userData: OpenFunnelUserData,
        private val localNotificationCode: String?,
        private val view: BirthdayOpenFunnelContract.View,
        private val localStorage: LocalStorage,
        val repository: BirthdayOpenFunnelRepository
) : BirthdayOpenFunnelContract.Presenter {

    /**
     * Null until setSmartLockManager runs; it decides whether success finishes directly or through
     * credential saving.
     */
    private var smartLockManager: SmartLockManager? = null

    override fun setSmartLockManager(smartLockManager: SmartLockManager) {
        // Once credential saving ends, this listener repeats the finish steps of the path without
        // a SmartLockManager.
        smartLockManager.setCredentialsListener(object : OnSaveCredentialsListener {
            override fun onActionFinish() {
                localStorage.installReferrer = ""
                view.hideLoadingView()
                view.onRegistrationFinish()
            }
        })
        this.smartLockManager = smartLockManager
    }

    override fun onCapchaDataLoaded(captchaKey: String, captchaData: String) {
        repository.signupOpenFunnelWithCapcha(captchaKey, captchaData)
    }

    override fun onCapchaDataFailed() {
        view.hideLoadingView()
        view.showErrorMessage(R.string.errors_generic_error)
    }

    override fun validateBirthday(day: String, month: Int, year: String) {
        view.clearErrorDay()
        view.clearErrorMonth()
        view.clearErrorYear()
        // Only the first failing field gets an error, and later fields are not checked.
        if (!isDayValid(day)) {
            view.showErrorDayInvalid()
        } else if (month < 0) {
            view.clearErrorDay()
            view.showErrorMonthInvalid()
        } else if (!isYearValid(year)) {
            view.clearErrorMonth()
            view.showErrorYearInvalid()
        } else {
            view.clearErrorYear()
            val calendar = Calendar.getInstance()
            calendar[Calendar.DAY_OF_MONTH] = day.toInt()
            calendar[Calendar.MONTH] = month
            calendar[Calendar.YEAR] = year.toInt()
            // Non-lenient mode makes the date computation in isBirthDateValid throw instead of
            // rolling over, for example day 31 with month 1 (February).
            calendar.isLenient = false
            if (isBirthDateValid(calendar)) {
                // A date later than DateTimeUtils.getMinAge() counts as too young, so sign-up is
                // not started.
                if (calendar.after(DateTimeUtils.getMinAge())) {
                    view.showUnderageRegistrationDialog()
                } else {
                    updateUserData(calendar)
                    view.showLoadingView()
                    repository.signupOpenFunnel(userData, localNotificationCode, signupCallBack)
                }
            }
        }
    }

    /**
     * Built at construction and passed along with each signupOpenFunnel call.
     */
    private val signupCallBack = object : BirthdayOpenFunnelRepository.CallBack {
            override fun onCapchaRequired() {
                view.onCapchaRequired()
            }

            override fun onInvalidCapcha() {
                repository.checkCaptchaRequired()
            }

            override fun onError(code: Int) {
                view.hideLoadingView()
                view.showErrorMessage(code)
            }

            override fun onSuccessSignUp(response: ResponseWrapper<LoginResponse>) {
                val user = response.result?.user
                if (user != null) {
                    localStorage.initializeUser(response.result)
                    view.initializeLoggedInUser(user)
                    // Stores the password generated in updateUserData, since the user never typed
                    // it.
                    localStorage.openFunnelTempPassword = userData.password
                    if (smartLockManager == null) {
                        localStorage.installReferrer = ""
                        view.hideLoadingView()
                        view.onRegistrationFinish()
                    } else {
                        val credential = SmartLockManager.prepareCredentials(userData.userId, userData.password, user.avatarThumbUrl)
                        // Finishing is left to the listener set in setSmartLockManager.
                        smartLockManager!!.saveUserCredentials(credential)
                    }
                } else {
                    view.hideLoadingView()
                    view.showErrorMessage(R.string.errors_generic_error)
                }
            }
        }

    private fun isDayValid(day: String): Boolean {
        // The bounds cover 0 to 31 whatever the month; month length is enforced later by the
        // strict Calendar.
        return day.isNotEmpty() && day.toInt() in 0..31
    }

    private fun isYearValid(year: String): Boolean {
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        // Accepts 1901 through the current year, so "1900" fails.
        return year.isNotEmpty() && year.toInt() <= currentYear && year.toInt() > 1900
    }

    private fun isBirthDateValid(calendar: Calendar): Boolean {
        return try {
            // Reading time forces the strict Calendar to compute, which throws on an impossible
            // field.
            calendar.time
            true
        } catch (e: Exception) {
            // The exception message names the bad field, so a bad day maps to the day error and
            // anything else to a general message.
            if (e.message == "DAY_OF_MONTH") {
                view.showErrorDayInvalid()
            } else {
                view.showErrorMessage(R.string.settings_unsubscribe_failure_title)
            }
            false
        }
    }

    private fun updateUserData(calendar: Calendar) {
        // A newly generated password replaces any earlier one, so each sign-up attempt gets a
        // fresh one.
        userData.password = AnonUtil.generatePassword()
        userData.birthDate = DateTimeUtils.formatDate(calendar.timeInMillis)
    }
}
