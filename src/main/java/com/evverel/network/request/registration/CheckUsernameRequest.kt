/*
 * Sends a proposed login with the email and full name to the CHECK_NAME endpoint, along with the
 * shouldSuggest flag under "suggest". It parses the reply into UserIdCheckResponse.
 */
package com.evverel.network.request.registration

import android.text.TextUtils

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.user.UserIdCheckResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class CheckUsernameRequest(
    private val userId: CharSequence,
    private val email: CharSequence,
    private val fullName: CharSequence,
    private val accessToken: String,
    private val shouldSuggest: Boolean,
    callback: NetworkActionCallback<UserIdCheckResponse>?
) : BaseRequest<UserIdCheckResponse>(callback) {
    override fun getRequestData(): RequestData {
            return RequestData(RequestDefinition.CHECK_NAME).apply {
                // The temporary token is set only when non-empty, so an empty string leaves
                // RequestData's own value untouched.
                if (!TextUtils.isEmpty(accessToken)) {
                    temporaryAccessToken = accessToken
                }

                // The CharSequence fields go in as given under "login", "email" and "fullName",
                // and the boolean goes under "suggest".
                payloadBuilder = PayloadBuilder().custom("login", userId)
                    .custom("email", email)
                    .custom("fullName", fullName)
                    .custom("suggest", shouldSuggest)
            }
        }
    override fun getParsingClass(): Class<UserIdCheckResponse> = UserIdCheckResponse::class.java
}
