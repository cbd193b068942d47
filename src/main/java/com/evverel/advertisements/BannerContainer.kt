/*
 * Contract for containers that are told to refresh their banner.
 */
package com.evverel.advertisements

interface BannerContainer {
    fun onBannerRefresh()
}
