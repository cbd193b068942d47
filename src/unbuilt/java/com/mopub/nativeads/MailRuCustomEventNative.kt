/*
 * Loads a myTarget NativeAd for the numeric slotId in the server extras and reports the result to
 * the mediation listener. The loaded ad is wrapped in the inner MailRuNativeView, which is also
 * kept in a field so later impression callbacks can reach it. Consent from the injected
 * GDPRManager sets both tracking flags before load. clear on the wrapper drops that field, after
 * which onShow no longer reports impressions.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.View
import com.evverel.gdpr.GDPRManager
import com.mopub.MopubCustomParamsUtils
import com.my.target.nativeads.NativeAd
import com.my.target.nativeads.NativeAd.NativeAdListener
import com.my.target.nativeads.banners.NativePromoBanner
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class MailRuCustomEventNative : CustomEventNative(), KoinComponent {

    override fun loadNativeAd(context: Context, customEventNativeListener: CustomEventNativeListener,
                              localExtras: Map<String, Any>,
                              serverExtras: Map<String, String>) {
        // Without a slotId no request is made and the failure is INVALID_RESPONSE.
        if (serverExtras.containsKey(SLOT_ID_KEY)) {
            // toInt throws NumberFormatException if the slotId value is not a number.
            val slotId = serverExtras[SLOT_ID_KEY]!!.toInt()
            val ad = NativeAd(slotId, context)

            // Passes the local extras into the ad's custom parameters before loading.
            MopubCustomParamsUtils.fillCustomParams(ad.customParams, localExtras)

            ad.setListener(object : NativeAdListener {
                override fun onLoad(banner: NativePromoBanner, nativeAd: NativeAd) {
                    // Kept in the field so onShow can notify the impression; a second load on the
                    // same instance replaces it.
                    mailRuNativeView = MailRuNativeView(nativeAd)
                    customEventNativeListener.onNativeAdLoaded(mailRuNativeView)
                }

                // Every no-ad outcome maps to EMPTY_AD_RESPONSE; the reason string is discarded.
                override fun onNoAd(s: String, nativeAd: NativeAd) {
                    customEventNativeListener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE)
                }

                override fun onShow(nativeAd: NativeAd) {
                    mailRuNativeView?.notifyAdImpressed()
                }

                override fun onClick(nativeAd: NativeAd) {
                }

                override fun onVideoComplete(nativeAd: NativeAd) {
                }

                override fun onVideoPause(nativeAd: NativeAd) {
                }

                override fun onVideoPlay(nativeAd: NativeAd) {
                }
            })

            // Both tracking flags follow ad consent and are set before load so the request
            // reflects them.
            ad.isTrackingLocationEnabled = gdprManagerLazy.isAdsConsentAccepted
            ad.isTrackingEnvironmentEnabled = gdprManagerLazy.isAdsConsentAccepted
            ad.load()
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.INVALID_RESPONSE)
        }
    }

    /**
     * Resolved through Koin on first access.
     */
    private val gdprManagerLazy: GDPRManager by inject()
    private var mailRuNativeView: MailRuNativeView? = null
    private val SLOT_ID_KEY = "slotId"

    /**
     * Inner so that clear can reset the outer class's mailRuNativeView field.
     */
    internal inner class MailRuNativeView(val nativeAd: NativeAd) : BaseNativeAd() {

        override fun prepare(view: View) {}

        override fun clear(view: View) {
            mailRuNativeView = null
        }

        override fun destroy() {}
    }
}
