/*
 * Declares the data source for thread chatting: paged fetches of thread and inbox items, sending a
 * text answer, and loading a single question or a user. Thread fetches and answer sending report
 * through ThreadChattingCallback. Question and user loads use the generic NetworkActionCallback
 * instead.
 */
package com.evverel.features.thread.chatting

import com.evverel.model.domain.inbox.Question
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.thread.InboxThreadResponse
import com.evverel.network.response.thread.ThreadResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.callback.NetworkActionCallback

interface ThreadChattingRepository {

    /**
     * Unlike fetchThreadItems, this call has no user id, offset or background flag; sinceId and
     * maxId are nullable here too.
     */
    fun fetchThreadInboxItems(threadId: String?,
                              sinceId: Long?,
                              maxId: Long?,
                              limit: Int,
                              callback: ThreadChattingCallback)

    /**
     * sinceId, maxId and offset are nullable.
     */
    fun fetchThreadItems(userId: String?,
                         threadId: String?,
                         sinceId: Long?,
                         maxId: Long?,
                         limit: Int,
                         offset: Int?,
                         withBackground: Boolean,
                         callback: ThreadChattingCallback)

    fun sendThreadQuestionTextAnswer(question: WallQuestion, answerText: String, callback: ThreadChattingCallback)

    fun loadQuestion(questionId: String, callback: NetworkActionCallback<QuestionsResponse>)

    fun loadUserInfo(userId: String, action: NetworkActionCallback<UserResponse>)

    /**
     * Every method is an empty override, so a caller can subclass this and override only the
     * events it handles, while the others are ignored.
     */
    open class SimpleCallback : ThreadChattingCallback {
        override fun onNetworkError(apiError: APIError) {}
        override fun onItemsLoaded(response: ThreadResponse, fromCache: Boolean) {}
        override fun onInboxItemsLoaded(response: InboxThreadResponse, fromCache: Boolean) {}
        override fun answerDeliverySuccess(question: Question) {}
        override fun answerDeliveryError(apiError: APIError) {}
    }

    /**
     * onItemsLoaded and onInboxItemsLoaded always receive a response, and fromCache is a separate
     * flag. onNetworkError carries only the APIError.
     */
    interface ThreadChattingCallback {
        fun onNetworkError(apiError: APIError)
        fun onItemsLoaded(response: ThreadResponse, fromCache: Boolean)
        fun onInboxItemsLoaded(response: InboxThreadResponse, fromCache: Boolean)
        fun answerDeliverySuccess(question: Question)
        fun answerDeliveryError(apiError: APIError)
    }
}
