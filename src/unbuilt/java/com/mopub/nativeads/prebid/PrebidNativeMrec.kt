/*
 * Serves a header-bidding banner (300 by 250 unless the server sends a size) through the native ad
 * pipeline. loadNativeAd asks Prebid for bids on a BannerAdUnit and attaches them to a MoPubView.
 * It then loads that view and hands it to the native listener wrapped in PrebidMrecNativeAd.
 * PrebidMrecNativeRenderer inflates the binder's layout and adds the wrapped banner view into its
 * placeholder. The isMrecImproveEnabled flag decides who detaches the view from an earlier parent:
 * the renderer, before adding it, when the flag is off, or the ad's clear when it is on. Bid and
 * load outcomes go to StatisticsManager only when Prebid stats are enabled.
 */
package com.mopub.nativeads.prebid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evverel.configuration.AppConfiguration
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.mopub.common.util.Views
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import com.mopub.mobileads.prebid.getWinnerBidOwner
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MrecViewBinder
import com.mopub.nativeads.NativeErrorCode

import org.prebid.mobile.AdUnit
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.ResultCode

class PrebidNativeMrec : CustomEventNative() {
    private var adView: MoPubView? = null
    private var customEventNativeListener: CustomEventNativeListener? = null
    private var adUnit: AdUnit? = null
    /**
     * Size of the bid request and the view's minimum size; it stays 300 by 250 unless loadNativeAd
     * receives both width and height extras.
     */
    private var width = 300

    private var height = 250

    private val appConfiguration: AppConfiguration = AppConfiguration.instance()

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: CustomEventNativeListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        this.customEventNativeListener = customEventNativeListener
        // Both keys must be present; with only one, the defaults stay. For width "320" and height
        // "50", the unit asks for 320 by 50 and the view's minimum becomes 320 by 50. A
        // non-numeric value makes parseInt throw NumberFormatException, which is not caught here.
        if (serverExtras.containsKey(WIDTH) && serverExtras.containsKey(HEIGHT)) {
            width = Integer.parseInt(serverExtras[WIDTH] as String)
            height = Integer.parseInt(serverExtras[HEIGHT] as String)
        }

        val pbsConfig = appConfiguration.getPrebidNativeMrecConfiguration()
        // Without a Prebid configuration no view is created and the listener gets
        // EMPTY_AD_RESPONSE at once.
        if (pbsConfig == null) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE)
            return
        }

        adView = MoPubView(context)
        adView!!.setAdUnitId(appConfiguration.getMoPubHeaderBiddingNativeMrecAdsId())
        // Keeps the view from reloading on its own, so it loads only when loadAd is called from
        // the fetchDemand callback below.
        adView!!.setAutorefreshEnabled(false)

        adUnit = BannerAdUnit(pbsConfig.getConfigId(), width, height)
        adView!!.setKeywords("prebid_creative_url:" + pbsConfig.getCreativeUrl())
        adView!!.minimumWidth = width
        adView!!.minimumHeight = height
        adView!!.bannerAdListener = object : MoPubView.BannerAdListener {
            override fun onBannerLoaded(moPubView: MoPubView?) {
                // Hands the loaded view itself to the native listener; the renderer later adds
                // this same view into its placeholder.
                customEventNativeListener.onNativeAdLoaded(PrebidMrecNativeAd(moPubView))

                if (appConfiguration.isPrebidStatsEnabled()) {
                    val winnerOwner: String = getWinnerBidOwner(moPubView?.keywords)
                    StatisticsManager.instance().addInstantEvent(
                        StatisticEventType.HB_NATIVE_MREC_LOAD_STATUS,
                        "success",
                        winnerOwner
                    )
                }
            }

            // Every MoPub error is reported to the native listener as EMPTY_AD_RESPONSE; the
            // specific code reaches only the statistics event. The view is destroyed after both
            // reports.
            override fun onBannerFailed(moPubView: MoPubView?, moPubErrorCode: MoPubErrorCode?) {
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE)

                if (appConfiguration.isPrebidStatsEnabled()) {
                    val winnerOwner: String = getWinnerBidOwner(moPubView?.keywords)
                    StatisticsManager.instance().addInstantEvent(
                        StatisticEventType.HB_NATIVE_MREC_LOAD_STATUS,
                        moPubErrorCode?.name, winnerOwner
                    )
                }
                moPubView?.destroy()
            }

            override fun onBannerClicked(moPubView: MoPubView?) {}
            override fun onBannerExpanded(moPubView: MoPubView?) {}
            override fun onBannerCollapsed(moPubView: MoPubView?) {}
        }

        // Runs once Prebid answers. Only SUCCESS starts the MoPub load, whose outcome arrives
        // through the banner listener above. Any other result fails the request right away. The
        // fetch status is logged whatever it was.
        adUnit!!.fetchDemand(adView!!) { resultCode: ResultCode ->
            if (resultCode === ResultCode.SUCCESS) {
                adView!!.loadAd()
            } else {
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE)
            }
            if (appConfiguration.isPrebidStatsEnabled()) {
                StatisticsManager.instance().addInstantEvent(
                    StatisticEventType.HB_NATIVE_MREC_FETCH_BIDS_STATUS,
                    resultCode.name
                )
            }
        }
    }

    class PrebidMrecNativeRenderer(private val binder: MrecViewBinder) :
        MoPubAdRenderer<PrebidMrecNativeAd> {
        override fun createAdView(context: Context, parent: ViewGroup?): View {
            return LayoutInflater.from(context)
                .inflate(binder.bannerViewLayoutId, parent, false)
        }

        /**
         * Adds the ad's banner view to the placeholder without explicit layout parameters. With
         * the improve flag off, a view still attached elsewhere is detached first, because Android
         * refuses to add a child that already has a parent.
         */
        override fun renderAdView(view: View, mrecNativeAd: PrebidMrecNativeAd) {
            val bannerParent = view.findViewById<ViewGroup>(binder.placeholderId)
            val bannerView = mrecNativeAd.prebidBannerView
            if (!AppConfiguration.instance().isMrecImproveEnabled()) {
                // Detach the banner from any previous parent before adding it here
                if (bannerView!!.parent != null) {
                    Views.removeFromParent(bannerView)
                }
            }
            bannerParent.addView(bannerView)
        }

        override fun supports(nativeAd: BaseNativeAd): Boolean {
            return nativeAd is PrebidMrecNativeAd
        }

    }

    class PrebidMrecNativeAd(var prebidBannerView: MoPubView?) : BaseNativeAd() {
        override fun prepare(view: View) {}
        /**
         * Detaching happens here only under the improve flag; when the flag is off, the renderer
         * does it before the next add instead.
         */
        override fun clear(view: View) {
            if (AppConfiguration.instance().isMrecImproveEnabled()) {
                Views.removeFromParent(this.prebidBannerView)
            }
        }

        /**
         * Destroys the banner and drops the reference. A second call dereferences the null view
         * and throws NullPointerException.
         */
        override fun destroy() {
            prebidBannerView!!.destroy()
            prebidBannerView = null
        }
    }

    companion object {
        private const val TAG = "PrebidMobileNativeMREC"
        private const val WIDTH = "width"
        private const val HEIGHT = "height"
    }
}
