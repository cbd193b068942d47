/*
 * Sends the edited User to the own-profile update endpoint and parses the reply as
 * ProfileResponse. The user and an optional flag are fixed when the object is built.
 * getRequestData creates a new payload from them on each call.
 */
package com.evverel.network.request.user

import com.evverel.model.domain.user.User
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.user.ProfileResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class UpdateSelfProfileRequest : BaseRequest<ProfileResponse> {

    private val user: User
    private val moodForCoins: Boolean

    @JvmOverloads
    constructor(
        user: User, callback: NetworkActionCallback<ProfileResponse>?,
                moodForCoins: Boolean = false
    ) : super(callback) {
        this.user = user
        this.moodForCoins = moodForCoins
    }

    override fun getRequestData(): RequestData {
        // The user is placed under the "profile" key, and gmtOffset is then added to the same
        // builder.
        val builder = PayloadBuilder().`object`(PROFILE_KEY, user).gmtOffset()

        // mood_for_coins is added only when the flag is true. When it is false, the key is left
        // out entirely rather than sent as false.
        if (moodForCoins) {
            builder.custom("mood_for_coins", true)
        }

        return RequestData(RequestDefinition.MY_PROFILE_PUT).apply {
            payloadBuilder = builder
        }
    }

    override fun getParsingClass(): Class<ProfileResponse> = ProfileResponse::class.java

    companion object {
        private const val PROFILE_KEY = "profile"
    }
}
