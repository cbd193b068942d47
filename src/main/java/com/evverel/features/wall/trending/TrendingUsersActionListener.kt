/*
 * Commands the trending card presenter accepts: show, hide and load.
 */
package com.evverel.features.wall.trending

interface TrendingUsersActionListener {

    fun showTrendingUserCard()

    fun hideTrendingUserCard()

    fun loadTrendingUser()
}
