/*
 * Allows Facebook sharing unless capping is enabled and the number of stored share timestamps
 * inside a configured window has reached a configured count. Each check prunes expired timestamps
 * and saves the rest, but the && short-circuit skips that work when capping is off.
 */
package com.evverel.features.social.facebook

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.storage.prefs.LocalStorage

class FacebookSharingCappingChecker(private val localStorage: LocalStorage) {

    fun isFacebookSharingAllowed(): Boolean {
        val shouldCheckCapping =
            AppConfiguration.instance().isFBAnswerSharingCappingEnabled && isFacebookSharePeriodLimitReached()
        return !shouldCheckCapping
    }

    private fun isFacebookSharePeriodLimitReached(): Boolean {
        val filteredSharingTimestamps = getFilteredFacebookSharesTimestamps()
        // With a count of 3, three timestamps inside the window give 3 >= 3, so sharing is
        // refused.
        return filteredSharingTimestamps.size >= AppConfiguration.instance().fbSharingCappingCount
    }

    private fun getFilteredFacebookSharesTimestamps(): MutableSet<Long> {
        val currentTimestamps = localStorage.getFacebookSharingMillis().toMutableSet()
        val iterator = currentTimestamps.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() < System.currentTimeMillis() - AppConfiguration.instance().fbSharingCappingTimeMillis) {
                iterator.remove()
            }
        }
        localStorage.setFacebookSharingTimestamps(currentTimestamps)
        return currentTimestamps
    }
}
