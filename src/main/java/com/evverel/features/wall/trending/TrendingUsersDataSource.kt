package com.evverel.features.wall.trending

import com.evverel.model.domain.user.User

interface TrendingUsersDataSource {

    fun loadTrendingUser(callback: DataCallback)

    interface DataCallback {

        fun onTrendingUserLoaded(trendingUser: User)

        fun onTrendingUserLoadingError(message: String?)
    }
}
