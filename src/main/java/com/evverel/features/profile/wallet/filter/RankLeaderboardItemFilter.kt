package com.evverel.features.profile.wallet.filter

import com.evverel.network.response.leaders.LeaderDetails

class RankLeaderboardItemFilter : LeaderboardItemFilter {

    override fun filterList(oldItem: List<LeaderDetails>, newItems: List<LeaderDetails>): List<LeaderDetails> {
        val outputList = mutableListOf<LeaderDetails>()
        outputList.addAll(oldItem)
        outputList.addAll(newItems)
        // Later entries sharing a rank with an earlier one get rank 0, so a tied rank is shown only once
        for (i in outputList.indices) {
            if (outputList[i].rank != 0) {
                val rank = outputList[i].rank
                for (j in i + 1 until outputList.size) {
                    if (outputList[j].rank == rank) {
                        outputList[j] = outputList[j].copy(rank = 0)
                    } else if (outputList[j].rank != 0) break
                }
            }
        }

        // Drops oldItem again, e.g. old ranks [1, 2] and new [2, 3] return [0, 3].
        return outputList.subList(oldItem.size, outputList.size).toList()
    }
}
