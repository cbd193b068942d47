/*
 * Callbacks a password-reset screen implements to show or hide loading and to report each
 * validation error, an expired token, success or a message.
 */
package com.evverel.features.recovery.reset

interface PasswordResetView {
    fun showLoading()
    fun hideLoading()
    fun showEmptyPasswordError()
    fun showShortPasswordError()
    fun showWeakPasswordError()
    fun showInconsistentPasswordError()
    fun showInvalidCharacterError()
    fun showSuccessfulPasswordReset()
    fun showExpiredTokenError()
    fun showToastMessage(messageResId: Int)
}
