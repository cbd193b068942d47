/*
 * Sends the ME_PUT request with no payload and parses the reply as UserResponse.
 */
package com.evverel.network.request.user

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

/**
 * The callback is non-null here, unlike every other request in this package.
 */
class PutMeRequest constructor(callback: NetworkActionCallback<UserResponse>) : BaseRequest<UserResponse>(callback) {

    override fun getRequestData() = RequestData(
            RequestDefinition.ME_PUT
    )

    override fun getParsingClass(): Class<UserResponse> = UserResponse::class.java
}
