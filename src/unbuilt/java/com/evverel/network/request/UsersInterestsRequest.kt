/*
 * Fetches users' interests with a request built from the endpoint definition alone, with no
 * payload, and parses the reply as UserInterestsResponse.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition
import com.evverel.network.response.UserInterestsResponse

class UsersInterestsRequest(callback: NetworkActionCallback<UserInterestsResponse>) :
    BaseRequest<UserInterestsResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.USERS_INTERESTS)
    }

    override fun getParsingClass(): Class<UserInterestsResponse> {
        return UserInterestsResponse::class.java
    }
}
