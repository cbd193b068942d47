/*
 * Fetches the trending user with a network request and reports the outcome to the callback. It
 * passes the user when a result arrives, and otherwise the underlying error's message, which may
 * be null.
 */
package com.evverel.features.wall.trending

import com.evverel.network.request.user.FetchTrendingUserRequest

class ServerTrendingUsersDataSource : TrendingUsersDataSource {

    override fun loadTrendingUser(callback: TrendingUsersDataSource.DataCallback) {
        FetchTrendingUserRequest { wrapper ->
            val result = wrapper.result
            if (result != null) {
                callback.onTrendingUserLoaded(result.user)
            } else {
                // Expects an error whenever the result is null.
                callback.onTrendingUserLoadingError(wrapper.error!!.underlyingError?.message)
            }
        }.execute()
    }
}
