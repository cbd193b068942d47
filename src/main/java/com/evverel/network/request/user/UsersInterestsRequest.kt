/*
 * Requests the user's interests with no payload and parses the reply as UserInterestsResponse.
 */
package com.evverel.network.request.user

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.user.UserInterestsResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class UsersInterestsRequest @JvmOverloads constructor(
    callback: NetworkActionCallback<UserInterestsResponse>? = null
) : BaseRequest<UserInterestsResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.USERS_INTERESTS)
    }

    override fun getParsingClass() = UserInterestsResponse::class.java
}
