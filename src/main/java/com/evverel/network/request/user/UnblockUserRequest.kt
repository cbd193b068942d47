/*
 * Removes a user from the blacklist by sending their id as the payload username, and parses the
 * reply as ResponseOk.
 */
package com.evverel.network.request.user

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class UnblockUserRequest(private val userId: String,
                         callback: NetworkActionCallback<ResponseOk>?)
    : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData() = RequestData(RequestDefinition.BLACKLIST_DEL).apply {
        payloadBuilder = PayloadBuilder().username(userId)
    }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java

    /**
     * The user's cached details are cleared before the request is sent, so the pre-unblock entry
     * is dropped even if the request then fails.
     */
    override fun execute() {
        FetchUserDetailsRequest.invalidateCache(userId)
        super.execute()
    }
}
