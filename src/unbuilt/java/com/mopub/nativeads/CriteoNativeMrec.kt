/*
 * Loads a Criteo banner of a configurable size and hands it to MoPub as a native MREC ad.
 * loadNativeAd reads a network or zone id and the size from serverExtras, builds a
 * CriteoBannerView and fetches. bannerListener then turns the banner's load or failure into native
 * listener calls, wrapping the stored view in CriteoMrecNativeAd. CriteoMrecNativeRenderer adds
 * that banner view to the binder's placeholder, and the ad's clear and destroy detach or release
 * it.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evverel.configuration.AppConfiguration
import com.criteo.Criteo
import com.criteo.Criteo.ADType
import com.criteo.Criteo.OnCriteoAdListener
import com.criteo.utils.AdSize
import com.mopub.common.util.Views
import com.mopub.mobileads.CustomEventBanner
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.view.CriteoBannerView

class CriteoNativeMrec : CustomEventNative() {

    companion object {
        private const val NETWORK_ID = "networkid"
        private const val ZONE_ID = "zoneid"
        private const val WIDTH = "width"
        private const val HEIGHT = "height"
    }

    private var customEventNativeListener: CustomEventNativeListener? = null
    /**
     * Default 300 by 250 size, kept unless serverExtras carry both width and height.
     */
    private var width = 300
    private var height = 250
    internal var criteoBannerView: CriteoBannerView? = null

    private val bannerListener = object : CustomEventBanner.CustomEventBannerListener {
        override fun onBannerLoaded(view: View?) {
            // Wraps the stored criteoBannerView rather than the callback's view argument.
            customEventNativeListener?.onNativeAdLoaded(CriteoMrecNativeAd(criteoBannerView))
        }

        override fun onBannerFailed(moPubErrorCode: MoPubErrorCode?) {
            // For example, NO_FILL becomes EMPTY_AD_RESPONSE; unlisted codes and null become
            // UNSPECIFIED.
            val nativeErrorCode = when (moPubErrorCode) {
                MoPubErrorCode.NO_FILL -> NativeErrorCode.EMPTY_AD_RESPONSE
                MoPubErrorCode.NETWORK_TIMEOUT -> NativeErrorCode.NETWORK_TIMEOUT
                MoPubErrorCode.NETWORK_INVALID_STATE -> NativeErrorCode.NETWORK_INVALID_STATE
                MoPubErrorCode.NO_CONNECTION -> NativeErrorCode.CONNECTION_ERROR
                else -> NativeErrorCode.UNSPECIFIED
            }
            customEventNativeListener?.onNativeAdFailed(nativeErrorCode)
        }

        override fun onLeaveApplication() {
        }

        override fun onBannerClicked() {
        }

        override fun onBannerExpanded() {
        }

        override fun onBannerCollapsed() {
        }

        override fun onBannerImpression() {
        }
    }

    /**
     * No-op listener passed to OnCriteoAdInitialization, so every Criteo ad event is dropped.
     */
    private val emptyOnCriteoAdListener = object : OnCriteoAdListener {
        override fun onAdDisplayed(adType: ADType) {
        }

        override fun onAdClicked(adType: ADType) {
        }

        override fun onAdRequestFiltered(adType: ADType) {
        }

        override fun onAdDisplayNoAd(adType: ADType) {
        }

        override fun onAdRequest(adType: ADType) {
        }

        override fun onAdFetched(adType: ADType) {
        }

        override fun onAdClosed(adType: ADType) {
        }

        override fun onAdRequestFailed(adType: ADType) {
        }

    }

    override fun loadNativeAd(context: Context, customEventNativeListener: CustomEventNativeListener, localExtras: Map<String, Any>, serverExtras: Map<String, String>) {
        this.customEventNativeListener = customEventNativeListener

        Criteo.initialize(context)
        var networkId = 0
        var newFormat = false

        if (serverExtras.containsKey(NETWORK_ID)) {
            // parseInt throws NumberFormatException for a non-numeric value, and networkId stays 0
            // when neither id key is present.
            networkId = Integer.parseInt(serverExtras[NETWORK_ID] as String)
        }

        // A zone id replaces the network id and switches to the new format
        if (serverExtras.containsKey(ZONE_ID)) {
            newFormat = true
            networkId = Integer.parseInt(serverExtras[ZONE_ID] as String)
        }

        // A lone key is ignored, for example width without height leaves the size at 300 by 250.
        if (serverExtras.containsKey(WIDTH) && serverExtras.containsKey(HEIGHT)) {
            width = Integer.parseInt(serverExtras[WIDTH] as String)
            height = Integer.parseInt(serverExtras[HEIGHT] as String)
        }

        val criteoBannerAdSize = AdSize(width, height)

        criteoBannerView = CriteoBannerView(context)
        criteoBannerView?.setAdListener(bannerListener)
        // The format flag is passed as 1 when a zone id was found and 0 otherwise.
        criteoBannerView?.OnCriteoAdInitialization(context, networkId, criteoBannerAdSize, if (newFormat) 1 else 0, emptyOnCriteoAdListener)
        criteoBannerView?.fetchAd()
    }

    class CriteoMrecNativeAd(var criteoBannerView: CriteoBannerView?) : BaseNativeAd() {
        override fun prepare(view: View) {
        }

        /**
         * The field is nulled after the first destroy, so a second call reaches the explicit
         * NullPointerException.
         */
        override fun destroy() {
            if (criteoBannerView == null) {
                throw NullPointerException()
            }
            criteoBannerView?.destroy()
            criteoBannerView = null
        }

        override fun clear(view: View) {
            // Detaches the banner only with the MREC improvement flag on; with it off,
            // renderAdView detaches it before adding.
            if (AppConfiguration.instance().isMrecImproveEnabled) {
                Views.removeFromParent(criteoBannerView)
            }
        }
    }

    class CriteoMrecNativeRenderer(private val binder: MrecViewBinder) : MoPubAdRenderer<CriteoMrecNativeAd> {
        override fun createAdView(context: Context, parent: ViewGroup?): View {
            val inflater = LayoutInflater.from(context)

            return inflater.inflate(binder.getBannerViewLayoutId(), parent, false)
        }

        override fun renderAdView(bannerContainer: View, mrecNativeAd: CriteoMrecNativeAd) {
            val adContainer = bannerContainer.findViewById<ViewGroup>(binder.getPlaceholderId())
            val adView = mrecNativeAd.criteoBannerView
            // With the flag off, a missing banner throws, and a banner still in another parent is
            // detached first, since addView rejects a child that already has a parent.
            if (!AppConfiguration.instance().isMrecImproveEnabled) {
                if (adView == null) {
                    throw NullPointerException()
                }
                if (adView.parent != null) {
                    Views.removeFromParent(adView)
                }
            }
            // With the flag on, this relies on clear having already removed the banner from any
            // earlier container.
            adContainer.addView(adView)
        }

        override fun supports(nativeAd: BaseNativeAd): Boolean {
            return nativeAd is CriteoMrecNativeAd
        }
    }
}
