/*
 * Checks an email with EmailUtils and, when it is valid, sends it through the repository. The
 * request is a join request or a waitlist request, depending on the isVipProgressEnabled
 * configuration flag. Both requests report back through one shared callback, which updates the
 * view. The flag is read again on success, so the next screen follows the flag's value at that
 * moment.
 */
package com.evverel.features.vipprogress.viplanding

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.user.UserManager
import com.evverel.network.error.APIError
import com.evverel.util.email.EmailUtils
import com.evverel.util.email.EmailValidatorCallback
import org.koin.java.KoinJavaComponent

class VipLandingPresenterImpl(
        val view: VipLandingContract.View,
        val repository: VipLandingRepository = VipLandingRepositoryImpl(),
        val userManager: UserManager = KoinJavaComponent.inject<UserManager>(UserManager::class.java).value) : VipLandingContract.Presenter {

    override fun sendEmail(email: String) {
        // Clears any error from the last attempt before the new check can show another one.
        view.hideError()
        validateEmail(email)
    }

    private fun validateEmail(email: String) {
        EmailUtils.validateEmail(email, object : EmailValidatorCallback {
            override fun onEmailEmpty() {
                view.showInputError(R.string.errors_email_empty)
            }

            override fun onInvalidEmailPattern() {
                view.showInputError(R.string.errors_wrong_email_format)
            }

            override fun onEmailOK() {
                // Loading shows only once the email passes the checks; both result paths in
                // emailSendCallback hide it again.
                view.showLoading()
                if (isVipProgressEnable()) {
                    repository.sendEmailForVipProgress(email, emailSendCallback)
                } else {
                    repository.sendEmailForWaitList(email, emailSendCallback)
                }
            }
        })
    }

    private fun isVipProgressEnable() = AppConfiguration.instance().isVipProgressEnabled

    /**
     * A single instance serves both the join and waitlist requests, so success and error handling
     * are the same for both.
     */
    private val emailSendCallback = object : VipLandingRepository.Callback {

        override fun onSuccess() {
            // The current user is refreshed before the view leaves the screen.
            userManager.forceUpdateCurrentUser()
            view.hideLoading()
            if (isVipProgressEnable()) {
                view.openVipProgress()
            } else {
                view.backToMain()
            }
        }

        override fun onSendingError(error: APIError) {
            view.hideLoading()
            // Server ids "user_exists" and "email_exists" both show the inline "email taken"
            // message under the field; any other error shows a long toast with the error's own
            // message resource.
            when (error.errorId) {
                "user_exists", "email_exists" -> view.showInputError(R.string.errors_vip_email_taken)
                else -> view.showToastError(error.errorMessageResource)
            }
        }

    }
}
