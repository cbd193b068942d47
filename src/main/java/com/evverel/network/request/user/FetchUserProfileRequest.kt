/*
 * Requests a profile by user id through the same endpoint as FetchSelfProfileRequest. It adds the
 * id as the payload username, sets no cache key and parses the reply straight into the User model.
 */
package com.evverel.network.request.user

import com.evverel.model.domain.user.User
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchUserProfileRequest(
    private val userId : String,
    callback: NetworkActionCallback<User>?
) : BaseRequest<User>(callback) {

    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
            .username(userId)

        return RequestData(RequestDefinition.MY_PROFILE_GET).apply {
            payloadBuilder = builder
        }
    }

    override fun getParsingClass(): Class<User> = User::class.java
}
