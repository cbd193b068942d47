/*
 * Loads an Admixer banner into a MoPub banner slot, keyed by a zone ID taken from the server
 * extras. loadBanner checks that the zone ID is present and non-empty, then builds a BannerAdView,
 * attaches a listener and starts the load. The listener reports a failed request as INTERNAL_ERROR
 * and reports a loaded ad by passing its view on. The banner is kept in a field so that
 * onInvalidate can destroy it and drop the reference.
 */
package com.mopub.mobileads.admixer

import android.content.Context
import android.view.View
import com.mopub.mobileads.CustomEventBanner
import com.mopub.mobileads.MoPubErrorCode
import net.admixer.sdk.AdListener
import net.admixer.sdk.BannerAdView
import net.admixer.sdk.ResultCode

class AdmixerBanner : CustomEventBanner() {

    private var banner: BannerAdView? = null
    private val ZONE_ID_KEY = "zoneid"

    override fun onInvalidate() {
        banner?.destroy()
        banner = null
    }

    override fun loadBanner(
        context: Context?,
        listener: CustomEventBannerListener?,
        localExtras: MutableMap<String, Any>?,
        serverExtras: MutableMap<String, String>?
    ) {
        if (isValidExtras(serverExtras)) {
            banner = BannerAdView(context)
            banner?.setZoneID(serverExtras?.get("zoneid"))
            banner?.setAdListener(object : AdListener {
                override fun onAdRequestFailed(adView: net.admixer.sdk.AdView?, resultCode: ResultCode?) {
                    listener?.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR)
                }

                override fun onAdLoaded(adView: net.admixer.sdk.AdView?) {
                    listener?.onBannerLoaded(adView as View?)
                }

                override fun onAdClicked(adView: net.admixer.sdk.AdView?) {}

                override fun onAdCollapsed(adView: net.admixer.sdk.AdView?) {}
                override fun onAdExpanded(adView: net.admixer.sdk.AdView?) {}
            })
            banner?.loadAd()
        } else {
            // When the zone ID is missing, this fails at once and no view is created.
            listener?.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR)
        }
    }

    private fun isValidExtras(extras: Map<String, String>?): Boolean {
        // This is true only when the key exists and its value has at least one character. A null
        // map gives false.
        return extras?.containsKey(ZONE_ID_KEY) == true && extras[ZONE_ID_KEY]!!.length > 0
    }
}
