package com.evverel.features.login

import com.evverel.core.auth.EntranceMethod

/**
 * View / Activity that can show Login Form / Login Via Social
 */
interface LoginView {

    fun proceedToMain()

    fun showLoading()

    fun hideLoading()

    fun showActivationRequiredDialog(okRunnable: () -> Unit)

    fun showSuspendedDialog()

    fun onLoginError(errorRes: Int)

    /**
     * password is nullable, so implementations must handle an existing email given without one.
     */
    fun onExistingEmail(email: String, password: String?)

    fun onSocialDismiss(provider: EntranceMethod)
}
