/*
 * Requests banner ads for a configured ad unit and turns each ad response into a custom-event
 * banner, reporting the outcome to one current listener. A request builds a URL and runs it
 * through an AdLoader. On success it creates the banner and arms a timeout on the handler. The
 * banner reports back through onBannerLoaded or onBannerFailed, and both cancel that timeout.
 * Failures follow the response's failover URL when it has one; otherwise the listener gets
 * NO_FILL.
 */
package com.mopub.mobileads

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import com.evverel.advertisements.AdTracker
import com.evverel.configuration.AppConfiguration
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.util.log.Logger
import com.mopub.MoPubLocalExtras
import com.mopub.common.AdFormat
import com.mopub.common.AdReport
import com.mopub.common.ClientMetadata
import com.mopub.common.Constants
import com.mopub.common.MoPub
import com.mopub.mobileads.factories.CustomEventBannerFactory
import com.mopub.mraid.MraidNativeCommandHandler
import com.mopub.network.AdLoader
import com.mopub.network.AdResponse
import com.mopub.volley.VolleyError

class CustomBannerLoader(context: Context, adTracker: AdTracker, statisticsManager: StatisticsManager, config: BannerConfig, handler: Handler) : AdLoader.Listener, BannerLoader, MoPubBannerLoadListener {
    private val adTracker: AdTracker
    private val bannerLoadTimeout: Long
    private val bannerLoadTimeoutErrorRunnable: Runnable
    private val config: BannerConfig
    private val context: Context
    /**
     * Receives results; requestAds sets it, and only cancelRequests called with the same listener
     * clears it.
     */
    var listener: CustomBannerLoaderListener? = null
    private val handler: Handler
    private val statisticsManager: StatisticsManager
    private val urlGenerator: WebViewAdUrlGenerator?
    var adResponse: AdResponse? = null
    /**
     * Kept across requests so a failover request draws the next ad from the same loader; set to
     * null once a banner loads.
     */
    var adLoader: AdLoader? = null
    override fun onSuccess(adResponse: AdResponse) {
        this.adResponse = adResponse
        loadCustomEvent(adResponse)
        adTracker.trackBannerLoad(adResponse)
        statisticsManager.addInstantEvent(StatisticEventType.BANNER_EVENT, "load", context.javaClass.getSimpleName())
    }

    override fun onErrorResponse(volleyError: VolleyError) {
        // Server errors skip the failover path and go straight to the listener, along with whether
        // the loader still has ads.
        listener?.onBannerFailed(MoPubErrorCode.SERVER_ERROR, hasMoreAds())
    }

    override fun requestAds(listener: CustomBannerLoaderListener, code: MoPubErrorCode?) {
        this.listener = listener
        requestAds(generateAdUrl())
    }

    override fun cancelRequests(listener: CustomBannerLoaderListener?) {
        // A cancel from any other listener is ignored, so a stale caller cannot clear the current
        // request.
        if (this.listener == listener) {
            adLoader = null
            adResponse = null
            // Removing the timer stops a later INTERNAL_ERROR failure for a request that no longer
            // has a listener.
            handler.removeCallbacks(bannerLoadTimeoutErrorRunnable)
            this.listener = null
        }
    }

    fun requestAds(adUrl: String?) {
        // A null URL ends the request without any listener callback.
        if (adUrl == null) {
            return
        }
        // A new loader is made when none exists or the current one has run out of ads; otherwise
        // the next ad comes from the existing one.
        if (adLoader == null || !adLoader!!.hasMoreAds()) {
            Logger.d("CustomBannerManager", "Create new adLoader because adLoader = " + adLoader + ", adLoader.hasMoreAds = " + adLoader?.hasMoreAds())
            adLoader = AdLoader(adUrl, AdFormat.BANNER, config.adUnitId, context, this)
        } else {
            Logger.d("CustomBannerManager", "Reuse adLoader")
        }
        Logger.d("CustomBannerManager", "Load next ad from adLoader")
        adLoader!!.loadNextAd(null)
    }

    private fun loadCustomEvent(adResponse: AdResponse) {
        val adReport: AdReport = AdReport(config.adUnitId, ClientMetadata.getInstance(context), adResponse)
        // The map comes from a shared singleton, so every load overwrites these keys.
        val localExtras: MutableMap<String, Any> = MoPubLocalExtras.getInstance().getLocalExtras()
        localExtras["mopub-intent-ad-report"] = adReport
        localExtras["com_mopub_ad_width"] = adResponse.width
        localExtras["com_mopub_ad_height"] = adResponse.height
        val banner: CustomEventBanner
        // Any exception from the factory is reported as ADAPTER_NOT_FOUND through onBannerFailed,
        // before the timeout is armed.
        banner = try {
            CustomEventBannerFactory.create(adResponse.getCustomEventClassName())
        } catch (e: Exception) {
            onBannerFailed(MoPubErrorCode.ADAPTER_NOT_FOUND)
            return
        }
        // Armed before loadBanner so that a banner which never reports back is failed after
        // bannerLoadTimeout.
        handler.postDelayed(bannerLoadTimeoutErrorRunnable, bannerLoadTimeout)
        // BannerImpl routes the banner's callbacks back to this loader.
        val bannerImpl: BannerImpl = BannerImpl(adResponse, banner, this)
        banner.loadBanner(context, bannerImpl, localExtras, adResponse.getServerExtras())
    }

    fun generateAdUrl(): String? {
        val canCollectPersonalInformation: Boolean = MoPub.canCollectPersonalInformation()
        if (null != urlGenerator) {
            // When personal information cannot be collected, user-data keywords and location are
            // passed as null, while the ad unit and keywords are still set.
            urlGenerator
                    .withAdUnitId(config.adUnitId)
                    ?.withKeywords(config.keywords)
                    ?.withUserDataKeywords(if (canCollectPersonalInformation) config.userDataKeywords else null)
                    ?.withLocation(if (canCollectPersonalInformation) config.location else null)
        }
        return if (null != urlGenerator) urlGenerator.generateUrlString(Constants.HOST) else null
    }

    override fun onBannerLoaded(banner: Banner) {
        Logger.d("CustomBannerManager", "BannerLoader.onBannerLoaded: set adLoader to null")
        // Clearing the loader makes the next requestAds start a new AdLoader and makes hasMoreAds
        // return false.
        adLoader = null
        handler.removeCallbacks(bannerLoadTimeoutErrorRunnable)
        listener?.onBannerLoaded(banner)
    }

    override fun onBannerFailed(errorCode: MoPubErrorCode?) {
        // Cancelled first so the timeout cannot fire a second failure for the same banner.
        handler.removeCallbacks(bannerLoadTimeoutErrorRunnable)
        // track empty html banner responses
        if (errorCode == MoPubErrorCode.UNSPECIFIED && "html".equals(adResponse?.getAdType(), ignoreCase = true)) {
            onHtmlBannerEmpty(adResponse)
        }

        // for backup mediation waterfall:
        if (!TextUtils.isEmpty(adResponse?.getFailoverUrl())) {
            requestAds(adResponse?.getFailoverUrl())
        } else {
            listener?.onBannerFailed(MoPubErrorCode.NO_FILL, hasMoreAds())
        }
    }

    private fun onHtmlBannerEmpty(adResponse: AdResponse?) {
        adTracker.trackBannerEmpty(adResponse)
    }

    private fun hasMoreAds(): Boolean {
        // False when there is no loader, for example right after a banner has loaded.
        return null != adLoader && adLoader!!.hasMoreAds()
    }

    init {
        val configuration: AppConfiguration = AppConfiguration.instance()
        // Converts seconds to milliseconds, so 30 becomes 30000.
        bannerLoadTimeout = configuration.getBannerRetryTimeSeconds() * 1000L
        // Goes through the normal failure path, so a timed-out banner can still move on to the
        // failover URL.
        bannerLoadTimeoutErrorRunnable = Runnable { onBannerFailed(MoPubErrorCode.INTERNAL_ERROR) }
        this.context = context
        this.adTracker = adTracker
        this.statisticsManager = statisticsManager
        this.config = config
        this.handler = handler
        urlGenerator = WebViewAdUrlGenerator(context.getApplicationContext(), MraidNativeCommandHandler.isStorePictureSupported(context))
    }
}
