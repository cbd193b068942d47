/*
 * Hides repeated ranks in a new page of leaders. The held items are placed before the new ones so
 * that ranks can be compared across the page boundary, and only the new part is returned. For
 * example, held [3] and new [3, 3, 4] give [0, 0, 4].
 */
package com.evverel.profile.wallet.filter

import com.evverel.network.response.leaders.LeaderDetails

class RankLeaderboardItemFilter : LeaderboardItemFilter {
    override fun filterList(oldItem: List<LeaderDetails>, newItems: List<LeaderDetails>): List<LeaderDetails> {
        val list = mutableListOf<LeaderDetails>()
        list.addAll(oldItem)
        list.addAll(newItems)
        var i = 0
        // Items that repeat the rank of an earlier item get rank 0, so a shared rank is shown only once
        while (i < list.size) {
            val compareIndex = i + 1
            val currentRank = list[i].rank
            if (currentRank != 0) {
                // The scan stops at the first later item with a different nonzero rank. Only a run
                // of equal ranks, with any zeros in between, is cleared.
                for (j in compareIndex until list.size) {
                    if (list[j].rank == currentRank) {
                        list[j] = list[j].copy(rank = 0)
                    } else if (list[j].rank != 0) {
                        break
                    }
                }
            }
            i = compareIndex
        }
        // Drops the held prefix. The caller receives only the adjusted new items.
        return list.subList(oldItem.size, list.size).toList()
    }
}
