/*
 * Leaderboard entry usable as a wallet list row: all fields pass unchanged to LeaderDetails, and
 * WalletListData is the only addition.
 */
package com.evverel.profile.wallet.data

import com.evverel.network.response.leaders.LeaderDetails

class LeaderboardLeaderDetails(
    uid: String,
    rank: Int,
    name: String?,
    avatarUrl: String?,
    age: Int?,
    coins: Int,
    userStatus: String,
    country: String?,
    followers: Int,
    level: Int?,
    points: Int
) : LeaderDetails(
    uid,
    rank,
    name,
    avatarUrl,
    age,
    coins,
    userStatus,
    country,
    followers,
    level,
    points
),
    WalletListData
