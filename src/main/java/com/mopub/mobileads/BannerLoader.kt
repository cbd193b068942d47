/*
 * Contract for starting and cancelling banner ad requests for a loader listener.
 */
package com.mopub.mobileads

internal interface BannerLoader {
    fun requestAds(listener: CustomBannerLoaderListener?, errorCode: MoPubErrorCode?)

    fun cancelRequests(listener: CustomBannerLoaderListener?)
}
