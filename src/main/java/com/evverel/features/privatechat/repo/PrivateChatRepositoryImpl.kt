/*
 * Implements the private chat repository by building one network request per operation and running
 * it with execute. Each request's response handler checks result first and forwards error to the
 * matching Callback method only when result is null. So at most one callback fires per call, and
 * none fires if both are null. Default argument values come from the interface, since the
 * overrides here restate none.
 */
package com.evverel.features.privatechat.repo

import com.evverel.network.request.chat.privatechat.DeletePrivateChatMessagesRequest
import com.evverel.network.request.chat.privatechat.DeletePrivateChatRequest
import com.evverel.network.request.chat.privatechat.GetPrivateChatRequest
import com.evverel.network.request.chat.privatechat.ReportPrivateChatRequest
import com.evverel.network.request.chat.privatechat.SendPrivateChatMessageRequest
import com.evverel.network.request.user.FetchUserDetailsRequest

class PrivateChatRepositoryImpl :
    PrivateChatRepository {

    override fun fetchChatMessages(
        uid: String,
        chatId: String,
        newestLoadedItemTimeStamp: Long?,
        oldestLoadedItemTimeStamp: Long?,
        limit: Int,
        offset: Int?,
        callback: PrivateChatRepository.Callback
    ) {
        // Arguments are passed by position, and limit and offset come before the two timestamps
        // here, unlike the interface order. fromCache is taken from the response's
        // isCachedResponse flag.
        GetPrivateChatRequest(
            uid,
            chatId,
            limit,
            offset,
            newestLoadedItemTimeStamp,
            oldestLoadedItemTimeStamp
        ) { response ->
            response.result?.let { content ->
                callback.onItemsLoaded(content, response.isCachedResponse)
            } ?: response.error?.let { error ->
                callback.onNetworkError(error)
            }
        }.execute()
    }

    override fun sendMessage(
        uid: String,
        chatId: String,
        text: String,
        isAnonymous: Boolean,
        callback: PrivateChatRepository.Callback,
        trackingSrc: String?
    ) {
        // On success the result's id is reported as chatId and its messageId as messageId.
        // trackingSrc is forwarded even when null.
        SendPrivateChatMessageRequest(
            uid,
            chatId,
            text,
            isAnonymous,
            trackingSrc
        ) { response ->
            response.result?.let { content ->
                callback.onMessageDeliverySuccess(
                    content.id,
                    response.result.messageId
                )
            } ?: response.error?.let { error ->
                callback.onMessageDeliveryError(error)
            }
        }.execute()
    }

    override fun deleteMessages(messageIds: List<String>, callback: PrivateChatRepository.Callback) {
        // Deletes all listed ids in one request. Success gives no per-message detail, only
        // onMessageDeletedSuccess.
        DeletePrivateChatMessagesRequest(messageIds) { response ->
            response.result?.let {
                callback.onMessageDeletedSuccess()
            } ?: response.error?.let {
                callback.onMessageDeleteError(response.error)
            }
        }.execute()
    }

    override fun deleteChat(chatId: String, callback: PrivateChatRepository.Callback) {
        // Chat deletion here and reporting below follow the same pattern: they ignore the result
        // content and signal success only by its presence.
        DeletePrivateChatRequest(chatId) { response ->
            response.result?.let {
                callback.onChatDeletedSuccess()
            } ?: response.error?.let {
                callback.onChatDeleteError(response.error)
            }
        }.execute()
    }

    override fun reportPrivateChat(chatId: String, callback: PrivateChatRepository.Callback) {
        ReportPrivateChatRequest(chatId) { response ->
            response.result?.let {
                callback.onChatReportedSuccess()
            } ?: response.error?.let {
                callback.onChatReportedError(response.error)
            }
        }.execute()
    }

    override fun loadChatBuddyInfo(userId: String, callback: PrivateChatRepository.Callback) {
        // Only the user inside the result is passed on. A failed lookup goes to onNetworkError,
        // like a failed message fetch.
        FetchUserDetailsRequest(userId) { response ->
            response.result?.let { content ->
                callback.onUserInfoLoaded(content.user)
            } ?: response.error?.let { error ->
                callback.onNetworkError(error)
            }
        }.execute()
    }
}
