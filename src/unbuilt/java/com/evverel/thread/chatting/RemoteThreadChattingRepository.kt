/*
 * Sends thread, inbox, question, user and text-answer requests to the network and reports the
 * outcome to the caller. Each method builds one request object and calls execute on it at once.
 * The thread, inbox and answer methods unwrap the response: a non-null result goes to the success
 * callback, otherwise a non-null error goes to the error callback, and when both are null no
 * callback runs. The question and user loads hand the caller's callback to the request unchanged.
 */
package com.evverel.thread.chatting

import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.request.FetchQuestionItemRequest
import com.evverel.network.request.answer.QuestionAnswerRequest
import com.evverel.network.request.thread.AnswerThreadRequest
import com.evverel.network.request.thread.InboxThreadRequest
import com.evverel.network.request.user.FetchUserDetailsRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.user.UserResponse

internal class RemoteThreadChattingRepository : ThreadChattingRepository {
    override fun fetchThreadItems(
        userId: String?, threadId: String?, fromTs: Long?, toTs: Long?,
        limit: Int, cachedItemsCount: Int?, first: Boolean, callback: ThreadChattingCallback
    ) {
        AnswerThreadRequest(userId, threadId, fromTs, toTs, limit, cachedItemsCount, first, NetworkActionCallback { response ->
            response.result?.let {
                // The items are passed along with the response's isCachedResponse flag.
                callback.onItemsLoaded(it, response.isCachedResponse)
            } ?: run {
                response.error?.let {
                    callback.onNetworkError(it)
                }
            }
        }).execute()
    }

    override fun fetchThreadInboxItems(userId: String?, fromTs: Long?, toTs: Long?, limit: Int, callback: ThreadChattingCallback) {
        // userId is asserted non-null, so a null id throws NullPointerException before any request
        // is built or sent.
        InboxThreadRequest(
            userId!!, fromTs, toTs, limit,
            NetworkActionCallback { response ->
                response.result?.let {
                    callback.onInboxItemsLoaded(it, response.isCachedResponse)
                } ?: run {
                    response.error?.let {
                        callback.onNetworkError(it)
                    }
                }
            }).execute()
    }

    override fun loadQuestion(questionId: String, callback: NetworkActionCallback<QuestionsResponse>) {
        FetchQuestionItemRequest(questionId, callback).execute()
    }

    override fun loadUserInfo(userId: String, callback: NetworkActionCallback<UserResponse>) {
        FetchUserDetailsRequest(userId, callback).execute()
    }

    override fun sendThreadQuestionTextAnswer(wallQuestion: WallQuestion, question: String, callback: ThreadChattingCallback) {
        // The answer goes out as a map whose type is fixed to "text" and whose body is the given
        // string.
        val additionalData = mutableMapOf<String, String>().apply {
            put("type", "text")
            put("body", question)
        }
        QuestionAnswerRequest(wallQuestion.qid, wallQuestion.type, additionalData, null, null, NetworkActionCallback { response ->
            response.result?.let {
                // Only the question taken from the result reaches the callback.
                callback.answerDeliverySuccess(it.question)
            } ?: run {
                response.error?.let {
                    callback.answerDeliveryError(it)
                }
            }
        }).execute()
    }

}
