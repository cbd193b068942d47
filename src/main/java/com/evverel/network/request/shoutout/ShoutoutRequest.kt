/*
 * Sends a new shoutout question. getRequestData puts the map from prepareQuestion in the payload's
 * question field, and the reply is parsed as ResponseOk. getErrorMapper gives the limit-exceeded
 * error its own message, and all other codes fall back to DefaultErrorMapper.
 */
package com.evverel.network.request.shoutout

import com.evverel.R
import com.evverel.network.error.DefaultErrorMapper
import com.evverel.network.error.ErrorMapper
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback
import java.util.HashMap

internal class ShoutoutRequest(
        private val questionBody: String,
        private val isAnonymous: Boolean,
        private val photoQuestionRequestId: Long?,
        callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {


    override fun getErrorMapper(): ErrorMapper {
        return ShoutoutErrorMapper()
    }

    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.SHOUTOUT)
        requestData.payloadBuilder = PayloadBuilder().question(prepareQuestion())
        return requestData
    }

    /**
     * The body and type are always set, and the photo request id is added only when it is
     * non-null. For example, isAnonymous true with a null id gives the body, type "AnonShoutout"
     * and no third key.
     */
    private fun prepareQuestion(): Map<String, Any> {
        val questionMap = HashMap<String, Any>()
        questionMap[BODY] = questionBody
        questionMap[TYPE] = if (isAnonymous) "AnonShoutout" else "Shoutout"
        photoQuestionRequestId?.let {
            questionMap[PHOTO_QUESTION_REQUEST_ID] = it
        }

        return questionMap
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }

    private inner class ShoutoutErrorMapper : DefaultErrorMapper() {

        /**
         * Only the exact code "limit_exceeded" maps to the shoutout-limit string; any other code
         * goes to the default resolution.
         */
        override fun resolveCustomErrorStringId(errorCode: String): Int {
            return if (errorCode == "limit_exceeded") R.string.errors_shoutout_limit_exceeded else super.resolveCustomErrorStringId(errorCode)
        }
    }

    private companion object {
        private const val BODY = "body"
        private const val PHOTO_QUESTION_REQUEST_ID = "photoQuestionRequestId"
        private const val TYPE = "type"
    }
}
