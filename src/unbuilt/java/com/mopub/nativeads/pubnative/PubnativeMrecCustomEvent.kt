/*
 * Loads a HyBid MRect banner through CustomPubnativeMiddleBanner and reports it to the native
 * pipeline. A loaded view is wrapped in PubnativeNativeAd. Click, leave, expand, collapse and
 * impression callbacks are ignored.
 */
package com.mopub.nativeads.pubnative

import android.content.Context
import android.view.View

import com.mopub.mobileads.CustomEventBanner
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.NativeErrorCode

class PubnativeMrecCustomEvent : CustomEventNative() {

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: CustomEventNativeListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // A new adapter is created for each load, and no reference to it is kept after this method
        // returns.
        val adapter = CustomPubnativeMiddleBanner()
        adapter.loadAds(
            context,
            object : CustomEventBanner.CustomEventBannerListener {
                override fun onBannerLoaded(view: View) {
                    customEventNativeListener.onNativeAdLoaded(PubnativeNativeAd(view))
                }

                override fun onBannerFailed(moPubErrorCode: MoPubErrorCode?) {
                    // Any banner failure becomes UNEXPECTED_RESPONSE_CODE for the native listener,
                    // whatever its MoPub error code.
                    customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNEXPECTED_RESPONSE_CODE)
                }

                override fun onBannerClicked() {}
                override fun onLeaveApplication() {}
                override fun onBannerExpanded() {}
                override fun onBannerCollapsed() {}
                override fun onBannerImpression() {}
            },
            localExtras,
            serverExtras
        )
    }
}
