/*
 * Requests the trending user with no payload and parses the reply as a single UserResponse,
 * passing the optional callback straight to BaseRequest.
 */
package com.evverel.network.request.user

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchTrendingUserRequest(
    callback: NetworkActionCallback<UserResponse>?
) : BaseRequest<UserResponse>(callback) {

    override fun getRequestData() = RequestData(
        RequestDefinition.TRENDING_USER_GET
    )

    override fun getParsingClass(): Class<UserResponse> = UserResponse::class.java
}
