package com.mopub.nativeads.pubnative

import android.content.Context

import com.mopub.mobileads.CustomEventBanner

import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationMRectCustomEvent

/**
 * HyBid MRect adapter that exposes its banner loading to the native custom event.
 */
class CustomPubnativeMiddleBanner : HyBidMediationMRectCustomEvent() {
    // Public entry point to the protected banner loading of the HyBid adapter
    fun loadAds(
        context: Context,
        bannerListener: CustomEventBanner.CustomEventBannerListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // Results arrive through bannerListener.
        loadBanner(context, bannerListener, localExtras, serverExtras)
    }
}
