/*
 * Presenter for the birthday step. validateBirthday checks the day, month and year, rejects
 * impossible and underage dates, then fills userData and starts sign-up with signupCallBack. The
 * repository replies through that callback: a captcha request produces a nonce for the view, and
 * the captcha result comes back through onCaptchaDataLoaded. On success the presenter stores the
 * user and finishes, either at once or after saving credentials when setSmartLockManager was
 * called first.
 */
package com.evverel.features.openfunnel.birthday

import android.util.Base64
import com.evverel.R
import com.evverel.features.openfunnel.OpenFunnelUserData
import com.evverel.features.signup.AnonUtil
import com.evverel.features.smartlock.OnSaveCredentialsListener
import com.evverel.features.smartlock.SmartLockManager
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.datetime.DateTimeUtils
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR

class BirthdayOpenFunnelPresenter(
    private val userData: OpenFunnelUserData,
    private val localNotificationCode: String?,
    private val view: BirthdayOpenFunnelContract.View,
    private val localStorage: LocalStorage,
    val repository: BirthdayOpenFunnelRepository
) : BirthdayOpenFunnelContract.Presenter {

    /**
     * Stays null unless setSmartLockManager has run, and decides whether success saves credentials
     * before finishing.
     */
    private var smartLockManager: SmartLockManager? = null

    private val signupCallBack = object : BirthdayOpenFunnelRepository.CallBack {
        override fun onCapchaRequired() {
            // Falls back to a fixed text when user id or birth date is missing
            val capchaNonce = (if (userData.userId.isNotEmpty() && userData.birthDate.isNotEmpty())
                "${userData.userId}_${userData.birthDate}" else "EvveRel is awesome").toByteArray()
            // URL-safe, unwrapped Base64, as the integrity API requires.
            val nonce = Base64.encodeToString(capchaNonce, Base64.URL_SAFE or Base64.NO_WRAP)
            // For example, user id u1 and birth date d give the bytes of u1_d before encoding.
            view.onCapchaRequired(nonce)
        }

        override fun onInvalidCapcha() {
            // Starts a fresh captcha check instead of reporting an error, and the loading view
            // stays shown.
            repository.checkCaptchaRequired()
        }

        override fun onError(messageId: Int) {
            view.hideLoadingView()
            view.showErrorMessage(messageId)
        }

        override fun onSuccessSignUp(response: ResponseWrapper<LoginResponse>) {
            val authUser = response.result?.user
            if (authUser != null) {
                localStorage.initializeUser(response.result)
                view.initializeLoggedInUser(authUser)
                // This is the password that updateUserData generated into userData.
                localStorage.setOpenFunnelTempPassword(userData.password)
                // With a SmartLockManager, finishing waits for its listener's onActionFinish. Both
                // branches end by clearing the install referrer, hiding the loading view and
                // finishing registration.
                if (smartLockManager != null) {
                    val credential = SmartLockManager.prepareCredentials(
                            userData.userId, userData.password, authUser.avatarThumbUrl)
                    smartLockManager!!.saveUserCredentials(credential)
                } else {
                    localStorage.setInstallReferrer("")
                    view.hideLoadingView()
                    view.onRegistrationFinish()
                }
            } else {
                view.hideLoadingView()
                view.showErrorMessage(R.string.errors_generic_error)
            }
        }
    }

    override fun setSmartLockManager(smartLockManager: SmartLockManager) {
        smartLockManager.credentialsListener = (createOnSaveCredentialsListener())
        this.smartLockManager = smartLockManager
    }

    /**
     * Retries sign-up with the captcha answer. This call takes no callback of its own.
     */
    override fun onCaptchaDataLoaded(captchaKey: String, captchaData: String) {
        repository.signupOpenFunnelWithCapcha(captchaKey, captchaData)
    }

    override fun onCaptchaDataFailed() {
        view.hideLoadingView()
        view.showErrorMessage(R.string.errors_generic_error)
    }

    override fun onCaptchaDataCanceled() {
        view.hideLoadingView()
    }

    /**
     * All errors are cleared first, so each call leaves at most one field error showing.
     */
    override fun validateBirthday(day: String, month: Int, year: String) {
        view.clearErrorDay()
        view.clearErrorMonth()
        view.clearErrorYear()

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

            // The calendar starts from now, so the time-of-day fields keep their current values
            // and only the day, month and year are replaced.
            val birthdayCal = Calendar.getInstance().apply {
                set(DAY_OF_MONTH, day.toInt())
                set(MONTH, month)
                set(YEAR, year.toInt())
                // Non-lenient mode makes an impossible date throw when the time is computed
                // instead of rolling over. For example, day 31 with month 1 (February) throws.
                isLenient = false
            }

            if (isBirthDateValid(birthdayCal)) {
                // A birthday later than the cut-off from DateTimeUtils.getMinAge() counts as
                // underage, and sign-up is not started.
                if (birthdayCal.after(DateTimeUtils.getMinAge())) {
                    view.showUnderageRegistrationDialog()
                } else {
                    // userData must be filled before signupOpenFunnel, which reads it, and before
                    // the callbacks use its id and password.
                    updateUserData(birthdayCal)
                    view.showLoadingView()
                    repository.signupOpenFunnel(userData, localNotificationCode, signupCallBack)
                }
            }
        }
    }

    /**
     * Expects digits, because toInt throws on any other text, and accepts 0 to 31. Month lengths
     * are checked later by the calendar.
     */
    private fun isDayValid(day: String) = day.isNotEmpty() && day.toInt() >= 0 && day.toInt() <= 31

    /**
     * The year must be after 1900 and no later than the current year, so 1900 fails and 1901
     * passes.
     */
    private fun isYearValid(year: String) = year.isNotEmpty() && year.toInt() <= Calendar.getInstance().get(YEAR) && year.toInt() > 1900

    /**
     * Reading calendar.time forces validation, and a non-lenient Calendar then throws
     * IllegalArgumentException naming the bad field. DAY_OF_MONTH, as for 30 February, shows the
     * day error, and any other field shows the settings_unsubscribe_failure_title message.
     */
    private fun isBirthDateValid(calendar: Calendar): Boolean {
        var isValid = true
        try {
            calendar.time
        } catch (e: Exception) {
            isValid = false
            if (e.message == "DAY_OF_MONTH") {
                view.showErrorDayInvalid()
            } else {
                view.showErrorMessage(R.string.settings_unsubscribe_failure_title)
            }
        }
        return isValid
    }

    private fun updateUserData(date: Calendar) {
        // Every successful validation generates a new password, replacing any earlier one.
        userData.password = AnonUtil.generatePassword()
        userData.birthDate = DateTimeUtils.formatDate(date.timeInMillis)
    }

    /**
     * Registered in setSmartLockManager. It completes registration once the credential save
     * finishes, with the same steps as the branch without SmartLock.
     */
    private fun createOnSaveCredentialsListener() = object : OnSaveCredentialsListener() {
        override fun onActionFinish() {
            localStorage.setInstallReferrer("")
            view.hideLoadingView()
            view.onRegistrationFinish()
        }
    }
}
