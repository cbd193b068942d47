/*
 * Declares the callbacks a login screen provides for its loading state, dialogs, errors and the
 * move to the main screen.
 */
package com.evverel.login

import com.evverel.statistics.gtm.definitions.EntranceMethod

interface LoginView {
    fun proceedToMain()
    fun showLoading()
    fun hideLoading()
    fun showActivationRequiredDialog(action: () -> Unit)
    fun showSuspendedDialog()
    fun onSocialDismiss(loginMethod: EntranceMethod)
    fun onExistingEmail(email: String, login: String)
    fun onLoginError(errorId: Int)
}
