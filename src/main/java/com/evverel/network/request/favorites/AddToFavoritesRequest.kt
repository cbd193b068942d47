/*
 * Adds a user to favorites by sending the user id and an optional tag as its type. Building the
 * request data also drops that user's cached details in FetchUserDetailsRequest, so a later
 * details fetch reloads the favorite state.
 */
package com.evverel.network.request.favorites

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.request.user.FetchUserDetailsRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class AddToFavoritesRequest(
    private val userId: String,
    private val tag: String?,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData = RequestData(RequestDefinition.ADD_TO_FAVORITES).apply {
        payloadBuilder = PayloadBuilder().apply {
            username(userId)
            // A null or empty tag leaves the type field out of the payload.
            if (!tag.isNullOrEmpty())
                type(tag)
        }
        // This runs each time getRequestData is called, while the request is being built, and does
        // not wait for a successful reply.
        FetchUserDetailsRequest.invalidateCache(userId)
    }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
