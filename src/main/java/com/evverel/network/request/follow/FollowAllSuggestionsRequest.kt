/*
 * Follows a whole list of suggested users in one FRIENDS_PUT call. It collects their uids into a
 * single "uids" payload entry and tags it with the follow source string.
 */
package com.evverel.network.request.follow

import com.evverel.features.follow.UserToFollow
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FollowAllSuggestionsRequest(private val users: List<UserToFollow>,
                                  private val followSource: FollowSource,
                                  callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        // The uids keep the list's order, and an empty list sends an empty array.
        val uids = users.map { it.uid }
        return RequestData(RequestDefinition.FRIENDS_PUT).apply {
            payloadBuilder = PayloadBuilder().apply {
                custom("uids", uids)
                // Unlike BaseFollowingRequest, this sets src with no emptiness check, so
                // FollowSource.EMPTY still sends its empty string.
                src(followSource.source)
            }
        }
    }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
