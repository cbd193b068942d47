/*
 * Declares profile data operations that deliver their results through a DataCallback instead of
 * return values.
 */
package com.evverel.profile

import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError

internal interface ProfileRepository {
    fun fetchUserProfile(userId: String, callback: DataCallback)
    fun fetchSelfProfileForce(callback: DataCallback)
    fun unblockUser(userId: String, callback: DataCallback)
    fun fetchQuickIntroReply(callback: DataCallback)

    interface DataCallback {
        fun onUserLoaded(result: User)
        // Receives the result of fetchSelfProfileForce, kept separate from onUserLoaded so the two
        // fetches can be told apart.
        fun onSelfUserLoaded(result: User)
        fun onUnblockCompleted()
        fun onError(error: APIError)
        fun onQuickReplyReceived(questionText: String)
    }
}
