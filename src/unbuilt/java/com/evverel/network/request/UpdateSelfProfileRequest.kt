/*
 * Sends the user's own profile with a PUT: the User object goes under the "profile" key together
 * with the GMT offset, and the reply is parsed as ProfileResponse.
 */
package com.evverel.network.request

import com.evverel.model.domain.user.User
import com.evverel.network.RequestDefinition
import com.evverel.network.response.ProfileResponse

class UpdateSelfProfileRequest(
    private val user: User,
    callback: NetworkActionCallback<ProfileResponse>,
    private val moodForCoins: Boolean = false
) : BaseRequest<ProfileResponse>(callback) {

    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.MY_PROFILE_PUT).apply {
            val payloadBuilder = PayloadBuilder().`object`(MY_PROFILE_STRING, user).gmtOffset()
            // The mood_for_coins flag is added only when true; with the default false the key is
            // left out of the payload entirely.
            if (moodForCoins) {
                payloadBuilder.custom("mood_for_coins", true)
            }
            setPayloadBuilder(payloadBuilder)
        }
        return requestData
    }

    override fun getParsingClass(): Class<ProfileResponse> {
        return ProfileResponse::class.java
    }

    companion object {
        private const val MY_PROFILE_STRING = "profile"
    }
}
