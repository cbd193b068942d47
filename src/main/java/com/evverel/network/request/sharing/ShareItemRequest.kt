/*
 * Asks the server to share an answered item on the chosen networks, using USERS_ANSWER_SHARE. The
 * item id goes in the question id field, and both network flags are always sent as custom
 * booleans, false included. The reply is parsed as ResponseOk.
 */
package com.evverel.network.request.sharing

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

internal class ShareItemRequest(
        private val itemId: String,
        private val twitter: Boolean,
        private val vk: Boolean,
        callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        val payload = PayloadBuilder().questionId(itemId).custom(TWITTER, twitter).custom(VKONTAKTE, vk)
        val requestData = RequestData(RequestDefinition.USERS_ANSWER_SHARE)
        requestData.payloadBuilder = payload
        return requestData
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }

    /**
     * These are the payload keys under which the twitter and vk flags are sent.
     */
    companion object {

        private const val TWITTER = "tw"
        private const val VKONTAKTE = "vk"
    }
}
