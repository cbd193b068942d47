/*
 * Loads one trending user, reporting either the User or a possibly null error message.
 */
package com.evverel.wall.trending

import com.evverel.model.domain.user.User

interface TrendingUsersDataSource {
    fun loadTrendingUser(callback: DataCallback)

    interface DataCallback {
        fun onTrendingUserLoaded(user: User)
        fun onTrendingUserLoadingError(message: String?)
    }
}
