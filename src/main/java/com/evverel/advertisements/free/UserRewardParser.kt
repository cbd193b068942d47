/*
 * Copies the ads-free-mode reward window from a user's rewards into local storage.
 */
package com.evverel.advertisements.free

import com.evverel.model.domain.advertisements.free.Reward
import com.evverel.storage.prefs.LocalStorage

class UserRewardParser {
    companion object {
        const val adsFreeMode: String = "ads_free_mode"

        fun parseUserRewards(userRewards: List<Reward>, localStorage: LocalStorage) {
            // Cleared first so that a user without the reward leaves no stale window behind; only
            // the first matching reward is stored.
            localStorage.clearAfmRewardInterval()
            val reward = userRewards.firstOrNull { reward -> reward.rewardType == adsFreeMode }
            if (reward != null) {
                localStorage.afmFrom = reward.activeSinceTs
                localStorage.afmTo = reward.activeToTs
            }
        }
    }
}
