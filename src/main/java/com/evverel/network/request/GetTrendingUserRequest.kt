/*
 * Defines the call for trending users. getRequestData picks TRENDING_USER_GET and sends no
 * payload, getParsingClass names UserResponse as the reply class, and the callback may be null.
 */
package com.evverel.network.request

import com.evverel.network.utils.RequestDefinition
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.response.user.UserResponse

class GetTrendingUserRequest(callback: NetworkActionCallback<UserResponse>?) :
    BaseRequest<UserResponse>(callback) {
    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.TRENDING_USER_GET)
    }

    override fun getParsingClass(): Class<UserResponse> {
        return UserResponse::class.java
    }
}
