/*
 * Likes or unlikes an answer: the Type enum picks USERS_ANSWERS_LIKES_PUT or
 * USERS_ANSWERS_LIKES_DELETE. The payload is the same for both, holding the user id and question
 * id plus an optional source. A ResponseOk reply goes to the callback.
 */
package com.evverel.network.request.answer

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class LikeRequest(private val userId: String, private val questionId: String, private val type: Type,
                  private val source: String?, callback: NetworkActionCallback<ResponseOk>?)
    : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData() = RequestData(type.requestDefinition).also {
        val builder = PayloadBuilder().username(userId)
                .questionId(questionId)
        // A null or empty source is left out of the payload rather than sent as an empty value.
        if (source?.isNotEmpty() == true) {
            builder.source(source)
        }
        it.payloadBuilder = builder
    }

    override fun getParsingClass() = ResponseOk::class.java

    enum class Type(val requestDefinition: RequestDefinition) {
        LIKE(RequestDefinition.USERS_ANSWERS_LIKES_PUT), UNLIKE(RequestDefinition.USERS_ANSWERS_LIKES_DELETE)
    }
}
