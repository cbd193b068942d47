/*
 * Implements the repository by building one request object per call and running it with execute.
 * For chat operations it unwraps the request's wrapper into the matching Callback method. A
 * non-null result reports success; otherwise a non-null error reports failure, and when both are
 * null no method is called. Question and user lookups hand the caller's NetworkActionCallback to
 * the request unchanged, with no adapting step.
 */
package com.evverel.features.answerchat.repo

import com.evverel.features.answerchat.repo.AnswerChatRepository.Callback
import com.evverel.network.error.APIError
import com.evverel.network.request.FetchQuestionItemRequest
import com.evverel.network.request.chat.answerchat.DeleteChatMessagesRequest
import com.evverel.network.request.chat.answerchat.DeleteChatRequest
import com.evverel.network.request.chat.answerchat.GetChatRequest
import com.evverel.network.request.chat.answerchat.SendChatMessageRequest
import com.evverel.network.request.user.FetchUserDetailsRequest
import com.evverel.network.response.chat.AnswerChatMessagesResponse
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.callback.NetworkActionCallback

class AnswerChatRepositoryImpl: AnswerChatRepository {

    /* Inherited from AnswerChatRepository */
    override fun fetchChatMessages(qid: String, lastId: Long?,
            beforeId: Long?, page: Int, timestamp: Int?, callback: Callback) {

        // The request takes qid, page, timestamp, lastId, beforeId in that order, unlike this
        // method's signature; lastId and beforeId share a type, so swapping them would still
        // compile. The cache flag is passed through so the listener can tell cached data from
        // fresh.
        GetChatRequest(qid, page, timestamp, lastId, beforeId) { wrapper ->
            wrapper.result?.also { response ->
                callback.onItemsLoaded(response, wrapper.isCachedResponse)
            } ?: wrapper.error?.also { callback.onNetworkError(it) }
        }.execute()
    }

    override fun loadQuestion(questionId: String, callback: NetworkActionCallback<QuestionsResponse>) {
        FetchQuestionItemRequest(questionId, callback).execute()
    }

    override fun loadUserInfo(userId: String, callback: NetworkActionCallback<UserResponse>) {
        FetchUserDetailsRequest(userId, callback).execute()
    }

    override fun sendMessage(qid: String, text: String, isAnon: Boolean, callback: Callback ) {
        // The result's content is not read; its presence alone counts as a delivered message.
        SendChatMessageRequest(qid, text, isAnon) { wrapper ->
            wrapper.result?.also {
                callback.onMessageDeliverySuccess()
            } ?: wrapper.error?.also { callback.onMessageDeliveryError(it) }
        }.execute()
    }

    override fun deleteMessages(messageIds: List<String>, callback: Callback) {
        DeleteChatMessagesRequest(messageIds) { wrapper ->
            wrapper.result?.also {
                callback.onMessageDeletedSuccess()
            } ?: wrapper.error?.also { callback.onMessageDeleteError(it) }
        }.execute()    }

    override fun deleteChat(qid: String, callback: Callback) {
        DeleteChatRequest(qid) { wrapper ->
            wrapper.result?.also {
                callback.onChatDeletedSuccess()
            } ?: wrapper.error?.also { callback.onChatDeleteError(it) }
        }.execute()
    }
}
