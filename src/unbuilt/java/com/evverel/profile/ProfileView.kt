/*
 * Lists the screen operations the presenter calls; showErrorMessage takes a string resource id,
 * such as one from an APIError or R.string.
 */
package com.evverel.profile

import com.evverel.model.domain.user.User

internal interface ProfileView {
    fun onProfileUpdated(user: User)
    fun applyCurrentUser(user: User)
    fun onUnblockCompleted()
    fun setRefreshing(state: Boolean)
    fun showErrorMessage(messageRes: Int)
    fun onQuickIntroReplyReceived(questionText: String)
    fun showPromoDialog()
    fun onAccountDisabled()
}
