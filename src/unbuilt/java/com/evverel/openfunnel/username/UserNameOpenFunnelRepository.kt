/*
 * Declares the single server check for a chosen user name, whose outcome is delivered to the given
 * callback.
 */
package com.evverel.openfunnel.username

import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.user.UserIdCheckResponse
import com.evverel.openfunnel.OpenFunnelUserData

interface UserNameOpenFunnelRepository {
    fun checkUsernameRemotely(
        userData: OpenFunnelUserData,
        usernameCheckCallback: NetworkActionCallback<UserIdCheckResponse>
    )
}
