/*
 * Sends a ME_PUT request with no payload and parses the returned user as UserResponse; no user
 * fields are put into the request.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.ME_PUT
import com.evverel.network.response.UserResponse

class PutMeRequest(callback: NetworkActionCallback<UserResponse>) : BaseRequest<UserResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(ME_PUT)
    }

    override fun getParsingClass(): Class<UserResponse> {
        return UserResponse::class.java
    }

}
