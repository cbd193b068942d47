/*
 * Declares profile data operations whose results come back through a DataCallback rather than as
 * return values. A single callback object receives loaded users, errors, unblock completion and
 * quick intro replies.
 */
package com.evverel.features.profile

import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError

interface ProfileRepository {

    /**
     * Fetches user profile.
     */
    fun fetchUserProfile(userId: String?, callback: DataCallback?)
    fun unblockUser(userId: String?, callback: DataCallback?)
    fun fetchSelfProfile(callback: DataCallback?)

    fun fetchQuickIntroReply(callback: DataCallback?)

    interface DataCallback {
        fun onUserLoaded(user: User)
        fun onSelfUserLoaded(user: User)
        fun onError(error: APIError)
        fun onUnblockCompleted()
        fun onQuickReplyReceived(questionText: String)
    }
}
