/*
 * Names the two leaderboard scopes, friends and country.
 */
package com.evverel.profile.wallet.data

enum class LeaderboardTab {
    FRIENDS, COUNTRY
}
