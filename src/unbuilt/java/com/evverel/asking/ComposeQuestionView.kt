/*
 * Screen operations the presenter drives; showError takes a string resource id.
 */
package com.evverel.asking

interface ComposeQuestionView {
    fun showLoading()

    fun hideLoading()

    fun shoutoutSent()

    fun questionSent()

    fun showError(errorStringRes: Int)
}
