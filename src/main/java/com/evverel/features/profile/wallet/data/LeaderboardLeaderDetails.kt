/*
 * Passes every constructor value unchanged to LeaderDetails. The class also implements
 * WalletListData, so leaderboard rows can sit in the wallet list.
 */
package com.evverel.features.profile.wallet.data

import com.evverel.network.response.leaders.LeaderDetails

class LeaderboardLeaderDetails(
    uid: String,
    rank: Int,
    name: String?,
    avatarUrl: String?,
    followers: Int?,
    score: Int,
    userStatus: String,
    country: String?,
    level: Int,
    coins: Int?,
    position: Int
) : LeaderDetails(
    uid,
    rank,
    name,
    avatarUrl,
    followers,
    score,
    userStatus,
    country,
    level,
    coins,
    position
), WalletListData
