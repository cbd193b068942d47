/*
 * Display operations a compose-question screen implements: loading, resource-based errors, send
 * confirmations and anonymity state.
 */
package com.evverel.features.asking

import androidx.annotation.StringRes

interface ComposeQuestionView {
    fun hideLoading()
    fun showError(@StringRes errorMessage: Int)
    fun questionSent()
    fun shoutoutSent()
    fun showLoading()
    fun displayAnonymityState(isAnonymous: Boolean)
}
