/*
 * Declares the data-access operations of an answer chat: loading, sending and deleting messages,
 * deleting a whole chat, and fetching the related question and user. Chat operations report back
 * through one Callback object that has a success and a failure method for each operation. Question
 * and user lookups take the shared NetworkActionCallback instead. SimpleCallback lets a caller
 * override only the methods it cares about.
 */
package com.evverel.features.answerchat.repo

import com.evverel.network.error.APIError
import com.evverel.network.response.chat.AnswerChatMessagesResponse
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.callback.NetworkActionCallback

interface AnswerChatRepository {

    /**
     * Only qid and callback are required; by default page is 25 and the cursor and timestamp
     * arguments are null, and implementations inherit these defaults.
     */
    fun fetchChatMessages(qid: String, lastId: Long? = null,
                         beforeId: Long? = null, page: Int = 25,
                         timestamp: Int? = null, callback: Callback,
    )

    fun sendMessage(qid: String, text: String, isAnon: Boolean = false,
        callback: Callback)

    fun deleteMessages(messageIds: List<String>, callback: Callback)

    fun deleteChat(qid: String, callback: Callback)

    fun loadQuestion(questionId: String, callback: NetworkActionCallback<QuestionsResponse>)

    fun loadUserInfo(userId: String, callback: NetworkActionCallback<UserResponse>)

    interface Callback {
        fun onItemsLoaded(response: AnswerChatMessagesResponse, fromCache: Boolean)
        fun onNetworkError(error: APIError)

        fun onMessageDeliverySuccess()
        fun onMessageDeliveryError(error: APIError)

        fun onMessageDeletedSuccess()
        fun onMessageDeleteError(error: APIError)

        fun onChatDeletedSuccess()
        fun onChatDeleteError(error: APIError)
    }

    /**
     * Every method is empty, so a subclass that overrides one pair silently ignores all other
     * events.
     */
    open class SimpleCallback : Callback {
        override fun onItemsLoaded(response: AnswerChatMessagesResponse, isCachedResponse: Boolean) {
            // no op
        }

        override fun onNetworkError(error: APIError) {
            // no op
        }

        override fun onMessageDeliverySuccess() {
            // no op
        }

        override fun onMessageDeliveryError(error: APIError) {
            // no op
        }

        override fun onMessageDeletedSuccess() {
            // no op
        }

        override fun onMessageDeleteError(error: APIError) {
            // no op
        }

        override fun onChatDeletedSuccess() {
            // no op
        }

        override fun onChatDeleteError(error: APIError) {
            // no op
        }
    }
}
