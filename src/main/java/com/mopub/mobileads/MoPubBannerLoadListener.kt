package com.mopub.mobileads

/**
 * Receives the result of a banner load.
 */
internal interface MoPubBannerLoadListener {

    /**
     * Called once a banner has loaded successfully.
     */
    fun onBannerLoaded(banner: Banner)

    /**
     * Called when the banner load fails with the given error.
     */
    fun onBannerFailed(error: MoPubErrorCode)
}
