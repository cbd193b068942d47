/*
 * Validates an entered email, sends it to the VIP progress join or the waitlist service depending
 * on configuration, and reports the outcome to the view. `sendEmail` clears any error and then
 * validates. Field problems become inline errors, while a valid address starts loading and goes to
 * the repository. Both sends share one result callback, which hides loading and then navigates or
 * shows an error. The repository and UserManager default to the concrete implementation and the
 * Koin-provided instance.
 */
package com.evverel.vipprogress.viplanding

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.network.error.APIError
import com.evverel.user.UserManager
import com.evverel.util.email.EmailUtils
import com.evverel.util.email.EmailValidatorCallback

import org.koin.java.KoinJavaComponent

class VipLandingPresenterImpl(
    val view: VipLandingContract.View,
    val repository: VipLandingRepository = VipLandingRepositoryImpl(),
    val userManager: UserManager = KoinJavaComponent.inject<UserManager>(UserManager::class.java).value
) {

    /**
     * Shared by both send paths. On success it refreshes the current user before navigating, and
     * it re-reads the mode at completion to choose the destination.
     */
    private val emailSendCallback = object : VipLandingRepository.Callback {

        override fun onSuccess() {
            userManager.forceUpdateCurrentUser()
            view.hideLoading()
            if (isVipProgressEnable()) view.openVipProgress() else view.backToMain()
        }

        override fun onSendingError(error: APIError) {
            view.hideLoading()
            // These two error ids mean the address is already registered and produce an inline
            // message. Any other failure shows the API's own message resource as a toast.
            if(error.errorId == "user_exists" || error.errorId == "email_exists") view.showInputError(R.string.errors_vip_email_taken)
            else view.showToastError(error.errorMessageResource)
        }
    }

    fun sendEmail(email: String) {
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
}
