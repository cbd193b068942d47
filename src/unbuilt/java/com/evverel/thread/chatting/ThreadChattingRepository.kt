/*
 * Declares the network operations behind thread chatting: loading a user by name, a question by
 * id, and pages of thread or inbox items, plus sending a text answer. Page loads and answer
 * sending report through one ThreadChattingCallback, while user and question lookups use
 * NetworkActionCallback with their own response types.
 */
package com.evverel.thread.chatting

import com.evverel.model.domain.inbox.Question
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.error.APIError
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.thread.InboxThreadResponse
import com.evverel.network.response.thread.ThreadResponse
import com.evverel.network.response.user.UserResponse

interface ThreadChattingRepository {
    fun loadUserInfo(userName: String, callback: NetworkActionCallback<UserResponse>)

    fun loadQuestion(questionId: String, callback: NetworkActionCallback<QuestionsResponse>)

    /**
     * Both id bounds are nullable, so a call may pass one, both or neither.
     */
    fun fetchThreadItems(
        qid: String,
        userName: String,
        sinceId: Long?,
        untilId: Long?,
        blockedUsersShowAll: Int,
        blockedUsersLastTime: Int?,
        answersOnly: Boolean,
        callback: ThreadChattingCallback
    )

    fun fetchThreadInboxItems(
        qid: String,
        sinceId: Long?,
        untilId: Long?,
        blockedUsersShowAll: Int,
        callback: ThreadChattingCallback
    )

    fun sendThreadQuestionTextAnswer(question: WallQuestion, answer: String, callback: ThreadChattingCallback)

    /**
     * Covers both page loading and answer delivery, so one implementer handles both kinds of
     * result; hasMore arrives with each loaded page.
     */
    interface ThreadChattingCallback {
        fun onItemsLoaded(response: ThreadResponse, hasMore: Boolean)

        fun onInboxItemsLoaded(response: InboxThreadResponse, hasMore: Boolean)

        fun onNetworkError(error: APIError)

        fun answerDeliverySuccess(question: Question)

        fun answerDeliveryError(error: APIError)
    }

    /**
     * Every method is an empty override, so callers can subclass this and override only the
     * results they need.
     */
    open class SimpleCallback : ThreadChattingCallback {
        override fun onItemsLoaded(response: ThreadResponse, hasMore: Boolean) { }

        override fun onInboxItemsLoaded(response: InboxThreadResponse, hasMore: Boolean) { }

        override fun onNetworkError(error: APIError) { }

        override fun answerDeliverySuccess(question: Question) { }

        override fun answerDeliveryError(error: APIError) { }
    }
}
