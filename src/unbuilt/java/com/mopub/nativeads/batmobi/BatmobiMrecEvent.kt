/*
 * Bridges LorlezaBanner's banner callbacks to MoPub's native listener for MRec slots. A loaded
 * banner view becomes a BatmobiMrecBaseAd, which BatmobiMrecAdRenderer supports and attaches into
 * its placeholder. Failures are reported without their specific cause.
 */
package com.mopub.nativeads.batmobi

import android.content.Context
import android.view.View
import com.mopub.mobileads.CustomEventBanner
import com.mopub.mobileads.LorlezaBanner
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.NativeErrorCode

/**
 * Reuses the LorlezaBanner load path and wraps its banner as a native ad for MRec placements.
 */
class BatmobiMrecEvent : CustomEventNative() {

    override fun loadNativeAd(
        context: Context, customEventNativeListener: CustomEventNativeListener, localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // Both extras maps pass through unchanged, so LorlezaBanner's own keys decide what loads.
        LorlezaBanner().loadBannerFromMrec(
            context,
            object : CustomEventBanner.CustomEventBannerListener {
                override fun onBannerLoaded(bannerView: View) {
                    customEventNativeListener.onNativeAdLoaded(BatmobiMrecBaseAd(bannerView))
                }

                // Every MoPubErrorCode, and null too, collapses to UNSPECIFIED, so the banner's
                // own failure reason is not passed on.
                override fun onBannerFailed(code: MoPubErrorCode?) {
                    customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED)
                }

                // This and the callbacks below are empty. Clicks, expansions, collapses, leaving
                // the app and impressions from the banner are not forwarded to
                // customEventNativeListener.
                override fun onBannerClicked() {

                }

                override fun onBannerExpanded() {

                }

                override fun onBannerCollapsed() {

                }

                override fun onLeaveApplication() {

                }

                override fun onBannerImpression() {

                }
            },
            localExtras,
            serverExtras
        )
    }
}
