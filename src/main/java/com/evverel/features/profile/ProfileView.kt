/*
 * Defines what the presenter drives on the screen: loading and refreshing indicators, error
 * messages by resource id or text, profile results, and notices for unblocking, disabled accounts
 * and quick intro replies.
 */
package com.evverel.features.profile

import com.evverel.model.domain.user.User

interface ProfileView {
    fun showLoading()
    fun hideLoading()
    fun showErrorMessage(messageResId: Int)
    fun showErrorMessage(message: String)
    fun onAccountDisabled()
    fun onProfileUpdated(user: User)
    fun applyCurrentUser(user: User)
    fun setRefreshing(refreshing: Boolean)
    fun onUnblockCompleted()
    fun onQuickIntroReplyReceived(questionText: String)
    fun pullToRefreshTriggered(): Boolean
}
