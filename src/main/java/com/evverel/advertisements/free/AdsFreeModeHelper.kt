/*
 * Tracks whether ad-free mode is active and tells waiting listeners once it starts. Callers
 * register listeners only while the feature is enabled but not yet active. turnOnAdsFreeMode
 * forces a user refresh and stores the ad-free reward window from the refreshed user. If the mode
 * is then active, it notifies every registered listener and drops them all.
 */
package com.evverel.advertisements.free

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.user.UserManager
import com.evverel.core.user.UserUpdateCallback
import com.evverel.model.domain.user.User
import com.evverel.storage.prefs.LocalStorage
import java.util.HashSet

class AdsFreeModeHelper(private val userManager: UserManager, private val localStorage: LocalStorage) {
    private val adsFreeModeStartListeners: HashSet<AdsFreeModeStartListener> = HashSet()

    fun turnOnAdsFreeMode() {
        userManager.forceUpdateCurrentUser(
            object : UserUpdateCallback() {
                override fun onSuccess(user: User) {
                    UserRewardParser.Companion.parseUserRewards(user.userRewards, localStorage)
                    notifyAllListeners()
                }
            })
    }

    private fun notifyAllListeners() {
        if (isAdsFreeModeActive()) {
            for (listener in adsFreeModeStartListeners) {
                listener.onAdsFreeModeStarted()
            }
            // Clearing makes each listener one-shot; if the mode is still inactive after a
            // refresh, listeners stay registered for a later refresh.
            adsFreeModeStartListeners.clear()
        }
    }

    fun add(adsFreeModeStartListener: AdsFreeModeStartListener) {
        if (isAdsFreeModeEnabledAndNotActive) {
            adsFreeModeStartListeners.add(adsFreeModeStartListener)
        }
    }

    fun remove(listener: AdsFreeModeStartListener?) {
        if (isAdsFreeModeEnabledAndNotActive) {
            adsFreeModeStartListeners.remove(listener)
        }
    }

    /**
     * Active when either the locally stored reward window or the current user reports an active
     * ad-free mode.
     */
    fun isAdsFreeModeActive(): Boolean =
        localStorage.isAdsFreeModeActive || userManager.user.hasActiveAdsFreeMode()

    private val isAdsFreeModeEnabled: Boolean
        get() = AppConfiguration.instance().isAdsFreeModeEnabled

    private val isAdsFreeModeEnabledAndNotActive: Boolean
        get() = isAdsFreeModeEnabled && !isAdsFreeModeActive()

    companion object {
        private val TAG: String = AdsFreeModeHelper::class.java.simpleName
    }
}
