/*
 * Exposes, creates per placement, and pauses or resumes a screen's CustomBannerManager.
 */
package com.mopub.mobileads

interface CustomBannerManagerHolder {

    fun customBannerManager(): CustomBannerManager
    fun initBannerManager(placementId: String): CustomBannerManager
    fun pauseBanner()
    fun resumeBanner()
}
