/*
 * Builds the body for posting a question to a list of users and hands it to BaseRequest with a
 * ResponseOk parser. getRequestData wraps a PayloadBuilder that carries the audience and a
 * question map. That map is rebuilt on each call from the constructor fields and the mutable
 * threadId. Because threadId is read only while the payload is built, setThreadId must be called
 * before getRequestData for the thread to be sent.
 */
package com.evverel.network.request.question

import android.text.TextUtils

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

import java.util.HashMap

class AskQuestionRequest(
    private val audience: List<String>,
    private val questionBody: String,
    private val isAnonymous: Boolean,
    private val isQuickIntroReply: Boolean,
    private val photoQuestionRequestId: Long?,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    /**
     * An empty value means "no thread", and prepareQuestion then leaves out the thread entry
     * entirely.
     */
    private var threadId: String = ""

    override fun getRequestData(): RequestData {
            return RequestData(RequestDefinition.USERS_QUESTIONS).also {
                it.payloadBuilder = questionPayload()
            }
        }

    private fun questionPayload(): PayloadBuilder {
        return PayloadBuilder()
            .users(audience)
            .apply { question(prepareQuestion()) }
    }

    private fun prepareQuestion(): Map<String, Any> {
        val question = HashMap<String, Any>()
        question[BODY] = questionBody
        // The type is a fixed string: isAnonymous true sends "anonymous", false sends "user".
        question[TYPE] = if (isAnonymous) ANONYMOUS else USER
        // Added only when an id was given; a null id leaves the key out rather than sending null.
        photoQuestionRequestId?.let {
            question[PHOTO_QUESTION_REQUEST_ID] = it
        }
        // The thread goes in as a nested map, so a threadId "t1" yields question["thread"] =
        // {"threadId": "t1"}.
        if (!TextUtils.isEmpty(threadId)) {
            val thread = HashMap<String, Any>()
            thread["threadId"] = threadId
            question[THREAD] = thread
        }
        // Only a true value is sent; false leaves the key absent instead of sending false.
        if (isQuickIntroReply) {
            question[QUICK_INTRO_REPLY] = true
        }

        return question
    }

    fun setThreadId(threadId: String) {
        this.threadId = threadId
    }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java

    private companion object {
        private const val ANONYMOUS = "anonymous"
        private const val USER = "user"
        private const val BODY = "body"
        private const val TYPE = "type"
        private const val PHOTO_QUESTION_REQUEST_ID = "photoQuestionRequestId"
        private const val THREAD = "thread"
        private const val QUICK_INTRO_REPLY = "quickIntroReply"
    }
}
