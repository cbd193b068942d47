/*
 * Requests the user's consents with no payload and parses the reply as UserConsentsResponse.
 * Unlike PutUserConsentsRequest it sends nothing, and the optional callback goes straight to
 * BaseRequest.
 */
package com.evverel.network.request.user

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.user.UserConsentsResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchUsersConsents(
        callback: NetworkActionCallback<UserConsentsResponse>?
) : BaseRequest<UserConsentsResponse>(callback) {

    override fun getRequestData() = RequestData(
            RequestDefinition.USERS_CONSENTS_GET
    )

    override fun getParsingClass(): Class<UserConsentsResponse> = UserConsentsResponse::class.java
}
