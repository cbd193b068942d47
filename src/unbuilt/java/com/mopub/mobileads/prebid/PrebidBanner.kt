/*
 * Loads a header-bidding banner. It first asks Prebid for demand on a 320x50 banner ad unit, and
 * only on success loads a MoPub view whose ad unit id comes from AppConfiguration. The view's load
 * and failure callbacks are relayed to the custom event listener. When prebid stats are enabled,
 * bid fetch results and load outcomes are recorded with StatisticsManager, and load outcomes are
 * tagged with the winning bidder parsed from the view's keywords. onInvalidate stops the ad unit's
 * auto refresh and destroys the view that loadBanner created.
 */
package com.mopub.mobileads.prebid

import android.content.Context
import com.evverel.configuration.AppConfiguration
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.mopub.mobileads.CustomEventBanner
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import org.prebid.mobile.AdUnit
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.OnCompleteListener
import org.prebid.mobile.ResultCode

class PrebidBanner : CustomEventBanner() {

    companion object {
        private const val TAG = "PrebidMobileBanner"
    }

    private var adView: MoPubView? = null
    private var adUnit: AdUnit? = null
    /**
     * Taken once, when the instance is constructed.
     */
    private val appConfiguration: AppConfiguration = AppConfiguration.instance()

    override fun onInvalidate() {
        adUnit?.let {
            it.stopAutoRefresh()
            adUnit = null
        }
        adView?.destroy()
        adView = null
    }

    override fun loadBanner(context: Context?, listener: CustomEventBannerListener?, localExtras: Map<String, Any>?, serverExtras: Map<String, String>?) {
        val prebidBannerConfiguration = appConfiguration.prebidBannerConfiguration
        // With no Prebid configuration the request ends as NO_FILL, and no view or ad unit is
        // created.
        if (prebidBannerConfiguration == null) {
            listener?.onBannerFailed(MoPubErrorCode.NO_FILL)
        } else {
            adView = MoPubView(context)
            adView!!.setAdUnitId(appConfiguration.moPubHeaderBiddingBannerAdsId)
            // The inner view does not refresh on its own; it loads only through the fetchDemand
            // callback below.
            adView!!.setAutorefreshEnabled(false)
            adUnit = BannerAdUnit(prebidBannerConfiguration.configId, 320, 50)
            // The keywords start with the creative url, and getWinnerBidOwner later searches the
            // view's keywords for an hb_bidder pair.
            adView!!.setKeywords("prebid_creative_url:${prebidBannerConfiguration.creativeUrl}")
            adView!!.minimumWidth = 320
            adView!!.minimumHeight = 50
            adView!!.setBannerAdListener(object : MoPubView.BannerAdListener {
                override fun onBannerLoaded(bannerView: MoPubView?) {
                    listener?.onBannerLoaded(bannerView)
                    if (appConfiguration.isPrebidStatsEnabled) {
                        StatisticsManager.instance().addInstantEvent(StatisticEventType.HB_BANNER_LOAD_STATUS, "success", bannerView?.keywords.getWinnerBidOwner())
                    }
                }

                override fun onBannerFailed(bannerView: MoPubView?, errorCode: MoPubErrorCode?) {
                    // Any inner error code reaches the outer listener as NO_FILL; the original
                    // code goes only to statistics.
                    listener?.onBannerFailed(MoPubErrorCode.NO_FILL)
                    if (appConfiguration.isPrebidStatsEnabled) {
                        StatisticsManager.instance().addInstantEvent(StatisticEventType.HB_BANNER_LOAD_STATUS, errorCode?.name, bannerView?.keywords.getWinnerBidOwner())
                    }
                }

                override fun onBannerClicked(bannerView: MoPubView?) {}

                override fun onBannerExpanded(bannerView: MoPubView?) {}

                override fun onBannerCollapsed(bannerView: MoPubView?) {}
            })
            adUnit!!.fetchDemand(adView!!, object : OnCompleteListener {
                override fun onComplete(resultCode: ResultCode?) {
                    if (resultCode == ResultCode.SUCCESS) {
                        adView?.loadAd()
                    } else {
                        // A failed bid fetch ends as NO_FILL, and the MoPub view is never loaded.
                        listener?.onBannerFailed(MoPubErrorCode.NO_FILL)
                    }
                    // The fetch result is recorded whether or not it succeeded, with its name or
                    // null.
                    if (appConfiguration.isPrebidStatsEnabled) {
                        StatisticsManager.instance().addInstantEvent(StatisticEventType.HB_BANNER_FETCH_BIDS_STATUS, resultCode?.name)
                    }
                }
            })
        }
    }

}
