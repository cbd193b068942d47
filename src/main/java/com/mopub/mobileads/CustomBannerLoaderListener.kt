/*
 * Defines the callbacks that report a banner load's success or failure.
 */
package com.mopub.mobileads

interface CustomBannerLoaderListener {
    fun onBannerLoaded(banner: Banner)
    fun onBannerFailed(errorCode: MoPubErrorCode, hasMoreAds: Boolean)
}
