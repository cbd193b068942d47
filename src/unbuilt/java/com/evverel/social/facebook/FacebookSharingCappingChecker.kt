/*
 * Allows a Facebook answer share unless capping is enabled and the number of stored share
 * timestamps inside the configured time window has reached the configured count. Each capped check
 * also prunes expired timestamps and writes the pruned set back to local storage.
 */
package com.evverel.social.facebook

import com.evverel.configuration.AppConfiguration
import com.evverel.core.storage.LocalStorage

class FacebookSharingCappingChecker(
    private val localStorage: LocalStorage
) {

    fun isFacebookSharingAllowed(): Boolean {
        return !AppConfiguration.instance().isFBAnswerSharingCappingEnabled() || !isFacebookSharePeriodLimitReached()
    }

    private fun isFacebookSharePeriodLimitReached(): Boolean =
        getFilteredFacebookSharesTimestamps().size >= AppConfiguration.instance().getFBSharingCappingCount()

    //remove shares which are older than configured time and return correct list
    private fun getFilteredFacebookSharesTimestamps(): Set<Long> {
        val allTimestamps = localStorage.getFacebookSharingMillis().toMutableSet()
        val iterator = allTimestamps.iterator()
        while (iterator.hasNext()) {
            val timestamp = iterator.next()
            // A timestamp exactly at the cutoff is kept, so with a 1000 ms window at time 5000,
            // 4000 stays and 3999 is removed.
            if (timestamp < System.currentTimeMillis() - AppConfiguration.instance().getFBSharingCappingTimeMillis()) {
                iterator.remove()
            }
        }
        localStorage.setFacebookSharingTimestamps(allTimestamps)
        return allTimestamps
    }
}
