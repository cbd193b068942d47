/*
 * Reads the user's consents with a USERS_CONSENTS_GET request that has no payload; the callback
 * parameter is nullable here, unlike in some sibling requests.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.USERS_CONSENTS_GET
import com.evverel.network.response.UserConsentsResponse

class FetchUsersConsents(callback: NetworkActionCallback<UserConsentsResponse>?) : BaseRequest<UserConsentsResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(USERS_CONSENTS_GET)
    }

    override fun getParsingClass(): Class<UserConsentsResponse> {
        return UserConsentsResponse::class.java
    }
}
