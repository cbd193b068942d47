/*
 * Removes a user from favorites by sending only the user id. Like the add request, it drops that
 * user's cached details in FetchUserDetailsRequest while the request data is built.
 */
package com.evverel.network.request.favorites

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.request.user.FetchUserDetailsRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class RemoveFromFavoritesRequest(
    private val userId: String,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData = RequestData(RequestDefinition.REMOVE_FROM_FAVORITES).apply {
        payloadBuilder = PayloadBuilder().apply {
            username(userId)
        }
        // The cache is cleared when the data is built, not when the server replies, so a failed
        // removal still forces a fresh details fetch.
        FetchUserDetailsRequest.invalidateCache(userId)
    }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
