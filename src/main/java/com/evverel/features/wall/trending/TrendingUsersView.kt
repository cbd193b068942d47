/*
 * What the presenter needs from the card: set the user, show and hide. In TrendingUsersCard, the
 * View's own getContext satisfies getContext.
 */
package com.evverel.features.wall.trending

import android.content.Context
import com.evverel.model.domain.user.User

interface TrendingUsersView {

    fun getContext(): Context

    fun applyTrendingUser(trendingUser: User)

    fun show()

    fun hide()
}
