/*
 * Declares the server-side username availability check; the callback receives the raw response,
 * holding either a result or an error.
 */
package com.evverel.features.openfunnel.username

import com.evverel.features.openfunnel.OpenFunnelUserData
import com.evverel.network.response.user.UserIdCheckResponse
import com.evverel.network.utils.callback.NetworkActionCallback

internal interface UserNameOpenFunnelRepository {

    fun checkUsernameRemotely(userData: OpenFunnelUserData, callback: NetworkActionCallback<UserIdCheckResponse>)
}
