/*
 * Network-backed ThreadChattingRepository in which each method builds a request object, executes
 * it and relays the response. Thread fetches, inbox fetches and answer sending unpack the response
 * into ThreadChattingCallback. They call the success method when a result is present, otherwise
 * the error method when an error is present, and nothing when both are null. Question and user
 * loading hand the caller's NetworkActionCallback straight to the request.
 */
package com.evverel.features.thread.chatting

import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.request.FetchQuestionItemRequest
import com.evverel.network.request.answer.QuestionAnswerRequest
import com.evverel.network.request.thread.AnswerThreadRequest
import com.evverel.network.request.thread.InboxThreadRequest
import com.evverel.network.request.user.FetchUserDetailsRequest
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.callback.NetworkActionCallback

import java.util.LinkedHashMap

class RemoteThreadChattingRepository : ThreadChattingRepository {

    override fun fetchThreadItems(
        userId: String?,
        threadId: String?,
        fromId: Long?,
        toId: Long?,
        count: Int,
        offset: Int?,
        withBackground: Boolean,
        callback: ThreadChattingRepository.ThreadChattingCallback
    ) {
        // The response's cached flag is passed along so the callback can tell cached items from
        // fresh ones.
        AnswerThreadRequest(userId, threadId, fromId, toId, count, offset, withBackground) { response ->
            response.result?.let { responseData ->
                callback.onItemsLoaded(responseData, response.isCachedResponse)
            } ?: response.error?.let { error ->
                callback.onNetworkError(error)
            }
        }.execute()
    }

    override fun fetchThreadInboxItems(threadId: String?, fromId: Long?, toId: Long?, count: Int, callback: ThreadChattingRepository.ThreadChattingCallback) {
        // threadId must be non-null: a null throws NullPointerException before the request is built.
        InboxThreadRequest(threadId!!,
            fromId,
            toId,
            count,
            NetworkActionCallback { response ->
                response.result?.let { responseData ->
                    callback.onInboxItemsLoaded(responseData, response.isCachedResponse)
                } ?: response.error?.let { error ->
                    callback.onNetworkError(error)
                }
            }).execute()
    }

    override fun loadQuestion(questionId: String, callback: NetworkActionCallback<QuestionsResponse>) {
        FetchQuestionItemRequest(questionId, callback).execute()
    }

    override fun loadUserInfo(userId: String, callback: NetworkActionCallback<UserResponse>) {
        FetchUserDetailsRequest(userId, callback).execute()
    }

    override fun sendThreadQuestionTextAnswer(wallQuestion: WallQuestion, answerText: String, callback: ThreadChattingRepository.ThreadChattingCallback) {
        // LinkedHashMap keeps "type" ahead of "body" when the map is iterated.
        val body = LinkedHashMap<String, String>()
        body["type"] = "text"
        body["body"] = answerText

        // Only the question inside the result reaches answerDeliverySuccess, and the two trailing
        // constructor arguments are always null here.
        QuestionAnswerRequest(wallQuestion.qid, wallQuestion.type, body, null, null) { response ->
            response.result?.let { result -> callback.answerDeliverySuccess(result.question) }
                ?: response.error?.let { apiError -> callback.answerDeliveryError(apiError) }
        }.execute()
    }
}
