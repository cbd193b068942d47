/*
 * Gates banner refreshes by the time since the last recorded request. Callers must set that time
 * through setLastBannerRequestTimeMillis, because canRefreshBanner only reads it.
 */
package com.evverel.advertisements.banner

import com.evverel.configuration.rlt.AppConfiguration

object BannerManager {
    val extendedDelayMillis: Int = 60 * 1000
    private var useExtendedDelay = false
    private var lastBannerRequestTimeMillis: Long = 0

    fun setUseExtendedDelay(useExtendedDelay: Boolean) {
        this.useExtendedDelay = useExtendedDelay
    }

    fun setLastBannerRequestTimeMillis(lastBannerRequestTimeMillis: Long) {
        this.lastBannerRequestTimeMillis = lastBannerRequestTimeMillis
    }

    fun setOriginalRefreshTimeMillis(interval: Int) {
        // Intentionally empty.
    }

    /**
     * Passes whenever the config flag is off. Otherwise the required gap is 60000 ms in extended
     * mode, or the configured seconds times 1000 in normal mode, so 30 s gives 30000 ms and a
     * check 20 s after the last request fails.
     */
    fun canRefreshBanner(): Boolean {
        if (!AppConfiguration.instance().isMopubRateLimitProtectEnabled()) {
            return true
        }
        val currentRequestTime = System.currentTimeMillis()
        if (useExtendedDelay) {
            if (currentRequestTime - lastBannerRequestTimeMillis < extendedDelayMillis) {
                return false
            }
        } else {
            val configTime: Long = (AppConfiguration.instance().getBannerRequestDelaySeconds() * 1000).toLong()
            if (currentRequestTime - lastBannerRequestTimeMillis < configTime) {
                return false
            }
        }
        return true
    }
}
