/*
 * Builds a block or report request for a post, question, user, chat message or private chat. The
 * endpoint is chosen from the type, and the payload holds an optional reason, the item ID under a
 * type-specific key, and the block flag. Building the request data also invalidates cached wall
 * data and, for user types, that user's cached details.
 */
package com.evverel.network.request

import com.evverel.features.reporting.BlockReportActivity
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.request.user.FetchUserDetailsRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class BlockReportRequest(
        private val blockReportType: BlockReportActivity.BlockReportType,
        private val itemId: String,
        private val reason: String?,
        private val shouldBlock: Boolean,
        callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        // The payload is built first; building it invalidates the user-details cache for user
        // types.
        val payload = prepareReportToServer()
        return RequestData(request).apply {
            payloadBuilder = payload
        }.also {
            // The wall cache is invalidated on each getRequestData call, before the request goes
            // out.
            FetchWallRequest.invalidateCache()
        }
    }

    private fun prepareReportToServer(): PayloadBuilder {
        return PayloadBuilder().apply {
            // A null or empty reason is left out of the payload entirely.
            if (!reason.isNullOrEmpty()) custom(REASON, reason)
            addItemIdToRequestParams(this)
            // The block flag is always sent, as the string "true" or "false".
            custom(BLOCK, shouldBlock.toString())
        }
    }

    private fun addItemIdToRequestParams(payloadBuilder: PayloadBuilder) {
        with(payloadBuilder) {
            when (blockReportType) {
                BlockReportActivity.BlockReportType.USER_REPORT, BlockReportActivity.BlockReportType.USER_BLOCK -> {
                    username(itemId)
                    FetchUserDetailsRequest.invalidateCache(itemId)
                }
                // Chat messages are sent as a list of IDs, here a list of one.
                BlockReportActivity.BlockReportType.CHAT_MESSAGE -> messageIds(arrayListOf<String>().apply { add(itemId) })
                BlockReportActivity.BlockReportType.PRIVATE_CHAT_REPORT, BlockReportActivity.BlockReportType.PRIVATE_CHAT_BLOCK -> privateChatId(itemId)
                else -> questionId(itemId)
            }
        }
    }

    private val request: RequestDefinition
        get() = when (blockReportType) {
            BlockReportActivity.BlockReportType.POST -> RequestDefinition.REPORT_ANSWER
            BlockReportActivity.BlockReportType.QUESTION_BLOCK, BlockReportActivity.BlockReportType.QUESTION_REPORT -> RequestDefinition.REPORT_QUESTION
            BlockReportActivity.BlockReportType.USER_BLOCK, BlockReportActivity.BlockReportType.USER_REPORT -> RequestDefinition.REPORT_USER
            BlockReportActivity.BlockReportType.CHAT_MESSAGE -> RequestDefinition.CHAT_MESSAGES_REPORT_POST
            BlockReportActivity.BlockReportType.PRIVATE_CHAT_REPORT, BlockReportActivity.BlockReportType.PRIVATE_CHAT_BLOCK -> RequestDefinition.PRIVATE_CHAT_REPORT_POST
        }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }

    companion object {
        private const val REASON = "reason"
        private const val BLOCK = "block"
    }
}
