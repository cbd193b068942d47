/*
 * Loads an Admixer banner and hands it to MoPub as a native ad for MRec placements. loadNativeAd
 * requires a non-empty zone ID in the server extras, then builds a BannerAdView, sets the zone and
 * a listener, and starts the load. On success the loaded view is wrapped in AdmixerMrecNativeAd,
 * which AdmixerNativeRenderer supports. A failed request and invalid extras both report
 * EMPTY_AD_RESPONSE.
 */
package com.mopub.nativeads.admixer

import android.content.Context
import android.view.View
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.NativeErrorCode
import net.admixer.sdk.AdListener
import net.admixer.sdk.BannerAdView
import net.admixer.sdk.ResultCode

class AdmixerMrecCustomEvent : CustomEventNative() {

    private val ZONE_ID_KEY = "zoneid"

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: CustomEventNativeListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        if (isValidExtras(serverExtras)) {
            // The banner is a local variable. Nothing in this class keeps it for a later destroy
            // call.
            val banner = BannerAdView(context)
            banner.setZoneID(serverExtras[ZONE_ID_KEY])
            banner.setAdListener(object : AdListener {
                override fun onAdRequestFailed(adView: net.admixer.sdk.AdView?, resultCode: ResultCode?) {
                    customEventNativeListener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE)
                }

                override fun onAdLoaded(adView: net.admixer.sdk.AdView?) {
                    customEventNativeListener.onNativeAdLoaded(AdmixerMrecNativeAd(adView as View))
                }

                override fun onAdClicked(adView: net.admixer.sdk.AdView?) {}
                override fun onAdCollapsed(adView: net.admixer.sdk.AdView?) {}
                override fun onAdExpanded(adView: net.admixer.sdk.AdView?) {}
            })
            banner.loadAd()
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE)
        }
    }

    private fun isValidExtras(extras: Map<String, String>?): Boolean {
        // A null map, a missing key or a zero-length value makes this false.
        return extras?.containsKey(ZONE_ID_KEY) == true && extras[ZONE_ID_KEY]!!.length > 0
    }
}
