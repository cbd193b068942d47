/*
 * Keeps at most one preloaded MREC ad view from the AppLovin MAX SDK and hands it to callers for
 * display. fillCache records the ad unit and placement and discards any previous view. It then
 * starts one load, but only when the ad unit is non-empty, ads-free mode is off and the remote
 * flag allows it. The SDK listener sets hasBanner, loadingInProgress and currentAd and notifies
 * onMrecLoadListener, while failures destroy the view so a later fillCache can retry. Callers
 * fetch the view with getMrecView and must call onMrecWasShown only after a successful load, since
 * it reads currentAd.
 */
package com.evverel.advertisements.mrec

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.evverel.R
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.tracking.AdTracker
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import org.koin.core.KoinComponent

class MrecManager(
    val localStorageLazy: LocalStorage,
    private val adsFreeModeHelper: AdsFreeModeHelper,
    private val adTracker: AdTracker
) : KoinComponent {

    /**
     * Set by fillCache; while it is null, bannersEnabled returns false.
     */
    private var adUnit: String? = null
    private var placement: String? = null
    /**
     * The single cached view, non-null from the start of a request until clearCache destroys it.
     */
    private var adView: MaxAdView? = null
    /**
     * True only between onAdLoaded and the next clearCache; while it is true, fillCache returns
     * early so the loaded ad is kept.
     */
    private var hasBanner = false
    /**
     * Blocks a second request while one is pending; it is reset by load success, load failure,
     * fillCache and clear.
     */
    private var loadingInProgress = false
    private var currentAd: MaxAd? = null

    var onMrecLoadListener: OnMrecLoadListener? = null
    var onMrecViewActionListener: OnMrecViewClickListener? = null

    /**
     * All three conditions must hold; a null or empty ad unit alone disables loading.
     */
    private fun bannersEnabled(): Boolean {
        val isAdUnitExist = adUnit?.isNotEmpty() == true
        val isAdsFreeModeActive = adsFreeModeHelper.isAdsFreeModeActive()
        val isMrecEnabled = AppConfiguration.instance().isMrecInPopupEnabled
        return isAdUnitExist && !isAdsFreeModeActive && isMrecEnabled
    }

    fun fillCache(context: Context, adUnit: String, placement: String) {
        if (hasBanner) {
            return
        }
        this.adUnit = adUnit
        this.placement = placement
        // Resetting the flag before clearCache abandons any request still pending: its view is
        // destroyed and a fresh one is requested below.
        loadingInProgress = false
        clearCache()

        if (bannersEnabled()) {
            requestBannerUpdate(context)
        }
    }

    /**
     * A load that is still pending is left alone; only a finished ad is dropped.
     */
    fun clearCacheIfNeed() {
        if (hasBanner) {
            clearCache()
        }
    }

    fun clear() {
        loadingInProgress = false
        clearCache()
        onMrecLoadListener = null
        onMrecViewActionListener = null
    }

    fun hasCachedMrec(): Boolean {
        return hasBanner
    }

    fun isLoadingInProgress(): Boolean {
        return loadingInProgress
    }

    /**
     * A View can have only one parent, so the ad is detached from its previous container before
     * being returned for reuse; returns null when nothing was requested.
     */
    fun getMrecView(): View? {
        val parent = adView?.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(adView)
        }
        return adView
    }

    private fun clearCache() {
        Logger.d(TAG, "clear cache")
        adView?.destroy()
        adView = null
        hasBanner = false
        currentAd = null
    }

    private fun requestBannerUpdate(context: Context) {
        // This guard keeps one view per load cycle; adUnit is non-null here because fillCache
        // checks bannersEnabled first.
        if (adView == null && !hasBanner && !loadingInProgress) {
            loadingInProgress = true
            adView = MaxAdView(adUnit!!, MaxAdFormat.MREC, context).apply {
                // Auto refresh is stopped so the SDK does not replace the cached ad on its own
                // while it is held.
                stopAutoRefresh()
                setListener(getMrecAdListener())
                this@MrecManager.placement?.let { setPlacement(it) }
                // MREC size is 300 by 250 dp; at a screen density of 2.0 this gives 600 by 500
                // pixels.
                val width = AppLovinSdkUtils.dpToPx(context, 300)
                val height = AppLovinSdkUtils.dpToPx(context, 250)
                layoutParams = FrameLayout.LayoutParams(width, height)
                setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                loadAd()
            }

            Logger.d(TAG, "new request for MREC")
        }
    }

    private fun trackRLTEvent(event: String) {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.MREC_ANSWER_EVENT, event)
    }

    /**
     * currentAd!! throws if no ad has loaded or the cache was cleared, so call this only while
     * hasCachedMrec is true.
     */
    fun onMrecWasShown() {
        val adTrackInfo = adTracker.createAdTrackingInfo(currentAd!!)
        adTracker.trackMrecAnswerImpression(adTrackInfo)
        trackRLTEvent("impression")
    }

    private fun getMrecAdListener(): MaxAdViewAdListener? {
        return object : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                Logger.d(TAG, "on MREC loaded")
                currentAd = ad
                hasBanner = true
                loadingInProgress = false
                onMrecLoadListener?.onMrecLoaded()
                val adTrackInfo = adTracker.createAdTrackingInfo(ad)
                adTracker.trackMrecAnswerLoad(adTrackInfo)
                trackRLTEvent("load")
            }

            override fun onAdDisplayed(ad: MaxAd) {
                Logger.d(TAG, "on MREC displayed")
            }

            override fun onAdHidden(ad: MaxAd) {
                Logger.d(TAG, "on MREC hidden")
            }

            override fun onAdClicked(ad: MaxAd) {
                Logger.d(TAG, "on MREC Clicked")
                val adTrackInfo = adTracker.createAdTrackingInfo(ad)
                adTracker.trackMrecAnswerClick(adTrackInfo)
                trackRLTEvent("click")
                onMrecViewActionListener?.onMrecClicked()
            }

            /**
             * The listener is told before clearCache runs, and the destroyed view lets the next
             * fillCache start a new request.
             */
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                loadingInProgress = false
                onMrecLoadListener?.onMrecLoadFailed()
                Logger.d(TAG, "on MREC Load Failed: adUnitId: $adUnitId, errorCode = $error")
                clearCache()
            }

            /**
             * Unlike a load failure, no listener is notified here; the cache is only emptied.
             */
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                Logger.d(TAG, "on MREC Display Failed: errorCode = ${error.toString()}")
                clearCache()
            }

            override fun onAdExpanded(ad: MaxAd) {
                //do nothing
            }

            override fun onAdCollapsed(ad: MaxAd) {
                //do nothing
            }
        }
    }

    interface OnMrecLoadListener {
        fun onMrecLoaded()
        fun onMrecLoadFailed()
    }

    interface OnMrecViewClickListener {
        fun onMrecClicked()
    }

    companion object {

        private val TAG = MrecManager::class.java.simpleName
    }
}
