/*
 * Fetches the trending user from the server for a DataCallback. A non-null result counts as
 * success even if an error is also set. Otherwise the error's underlying message, which may be
 * null, is reported.
 */
package com.evverel.wall.trending

import com.evverel.network.request.GetTrendingUserRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.user.UserResponse
import com.evverel.network.utils.ResponseWrapper

class ServerTrendingUsersDataSource : TrendingUsersDataSource {
    override fun loadTrendingUser(callback: TrendingUsersDataSource.DataCallback) {
        GetTrendingUserRequest(NetworkActionCallback { response: ResponseWrapper<UserResponse> ->
            if (response.result != null) {
                callback.onTrendingUserLoaded(response.result!!.user)
            } else {
                callback.onTrendingUserLoadingError(response.error!!.underlyingError?.message)
            }
        }).execute()
    }
}
