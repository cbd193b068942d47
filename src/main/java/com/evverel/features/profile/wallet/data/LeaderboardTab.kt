/*
 * Defines two leaderboard tab values, friends and country, as enum constants.
 */
package com.evverel.features.profile.wallet.data

enum class LeaderboardTab {
    FRIENDS,
    COUNTRY
}
