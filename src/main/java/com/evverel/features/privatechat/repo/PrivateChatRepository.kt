/*
 * Declares the private chat data operations. Each one reports its outcome asynchronously through a
 * Callback passed in, not through a return value. Message loading and buddy info lookups share
 * onNetworkError for failures, while sending, deleting and reporting each have their own error
 * method.
 */
package com.evverel.features.privatechat.repo

import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.response.chat.PrivateChatResponse

interface PrivateChatRepository {

    /**
     * No-op base for Callback, so a caller can subclass it and override only the outcomes it cares
     * about.
     */
    open class SimpleCallback : Callback {
        override fun onItemsLoaded(response: PrivateChatResponse, fromCache: Boolean) {}
        override fun onMessageDeliverySuccess(chatId: String, messageId: String) {}
        override fun onMessageDeliveryError(error: APIError) {}
        override fun onChatDeletedSuccess() {}
        override fun onChatDeleteError(error: APIError) {}
        override fun onMessageDeletedSuccess() {}
        override fun onMessageDeleteError(error: APIError) {}
        override fun onChatReportedSuccess() {}
        override fun onChatReportedError(error: APIError) {}
        override fun onChatBlockedSuccess() {}
        override fun onUserInfoLoaded(user: User) {}
        override fun onNetworkError(error: APIError) {}
    }

    /**
     * Receives the results of the operations below. Loading and user info failures arrive on
     * onNetworkError; the other operations use their own error methods.
     */
    interface Callback {
        fun onItemsLoaded(response: PrivateChatResponse, fromCache: Boolean)
        fun onMessageDeliverySuccess(chatId: String, messageId: String)
        fun onMessageDeliveryError(error: APIError)
        fun onChatDeletedSuccess()
        fun onChatDeleteError(error: APIError)
        fun onMessageDeletedSuccess()
        fun onMessageDeleteError(error: APIError)
        fun onChatReportedSuccess()
        fun onChatReportedError(error: APIError)
        fun onChatBlockedSuccess()
        fun onUserInfoLoaded(user: User)
        fun onNetworkError(error: APIError)
    }

    /**
     * Pages through a chat's messages. limit defaults to 25, and the two timestamps and the offset
     * are optional bounds that stay null when not given.
     */
    fun fetchChatMessages(
        uid: String = "",
        chatId: String = "",
        newestLoadedItemTimeStamp: Long? = null,
        oldestLoadedItemTimeStamp: Long? = null,
        limit: Int = 25,
        offset: Int? = null,
        callback: Callback
    )

    /**
     * trackingSrc has no default and comes after callback, so callers must always pass it, using
     * null when there is no source.
     */
    fun sendMessage(
        uid: String = "",
        chatId: String = "",
        text: String,
        isAnonymous: Boolean = false,
        callback: Callback,
        trackingSrc: String?
    )

    fun deleteMessages(messageIds: List<String>, callback: Callback)

    fun deleteChat(chatId: String, callback: Callback)

    fun reportPrivateChat(chatId: String, callback: Callback)

    fun loadChatBuddyInfo(userId: String, callback: Callback)
}
