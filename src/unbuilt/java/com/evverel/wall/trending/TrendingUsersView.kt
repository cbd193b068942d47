/*
 * Filled with a user by the presenter, then shown or hidden.
 */
package com.evverel.wall.trending

import com.evverel.model.domain.user.User

interface TrendingUsersView {
    fun applyTrendingUser(trendingUser: User)
    fun show()
    fun hide()
}
