/*
 * Lists the screen updates PasswordResetPresenter issues: loading toggles, one error per
 * validation failure or mismatch, expired-token and success states, and a toast by string
 * resource.
 */
package com.evverel.recovery.reset

interface PasswordResetView {
    fun showLoading()
    fun hideLoading()
    fun showShortPasswordError()
    fun showWeakPasswordError()
    fun showInvalidCharacterError()
    fun showInconsistentPasswordError()
    fun showToastMessage(messageRes: Int)
    fun showSuccessfulPasswordReset()
    fun showExpiredTokenError()
    fun showEmptyPasswordError()
}
