/*
 * Keeps at most one preloaded MREC banner view ready for a popup, loading it on demand and
 * dropping it after a configured period. fillCache stores the configuration, drops any old view
 * and, when banners are allowed, builds a CustomMoPubView and starts a load. The listener then
 * sets hasBanner on success, or clears everything on failure or empty HTML. Callers check
 * hasCachedMrec, take the view with getMrecView and then call onMrecWasShown to report the
 * impression. The fields moPubView and hasBanner are the shared state, and the delayed
 * clearCacheRunnable resets both.
 */
package com.mopub.mobileads

import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.tracking.AdTracker
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.model.domain.advertisements.AdvertisementConfiguration
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import com.mopub.common.util.Views

import org.koin.core.KoinComponent

class MrecManager(
        val localStorageLazy: LocalStorage,
        private val adsFreeModeHelper: AdsFreeModeHelper,
        private val adTracker: AdTracker
) : KoinComponent {

    /**
     * getBannerUnitId matches uiName, ignoring case, against the entries of the
     * mrecBannerAdSources resource array.
     */
    enum class Partner(internal val uiName: String, internal val adUnitId: String) {
        MOPUB_BANNER("MoPub Banner", ""),
        PANGLE("Pangle MREC Banner", "")
    }

    interface OnMrecViewClickListener {
        fun onMrecClicked()
    }

    /**
     * Called after a click has been tracked; when it is null, clicks are only tracked.
     */
    private var onMrecViewActionListener: OnMrecViewClickListener? = null

    private var adConfiguration: AdvertisementConfiguration? = null

    /**
     * A no-argument Handler is bound to the looper of the thread that creates the manager, and it
     * runs the delayed auto clear.
     */
    private val handler = Handler()

    private val clearCacheRunnable = Runnable { clearCache() }

    private var moPubView: CustomMoPubView? = null

    /**
     * True only between a successful load and the next clearCache; it stops fillCache from
     * replacing a banner that is ready.
     */
    private var hasBanner = false

    fun setOnMrecViewActionListener(onMrecViewActionListener: OnMrecViewClickListener?) {
        this.onMrecViewActionListener = onMrecViewActionListener
    }

    /**
     * All three must hold: a MoPub configuration is present (a null configuration counts as
     * absent), ads-free mode is off, and the remote popup flag is on.
     */
    private fun bannersEnabled(): Boolean {
        val hasMoPubConfiguration = adConfiguration?.hasMoPubConfiguration() == true
        val adsFreeModeActive = adsFreeModeHelper.isAdsFreeModeActive
        val mrecInPopupEnabled = AppConfiguration.instance().isMrecInPopupEnabled
        return hasMoPubConfiguration && !adsFreeModeActive && mrecInPopupEnabled
    }

    /**
     * Java callers may omit the configuration, which then defaults to the app's MREC
     * configuration. The method returns at once while a loaded banner is cached.
     */
    @JvmOverloads
    fun fillCache(context: Context, adConfiguration: AdvertisementConfiguration? = AppConfiguration.instance().advertisementsMrecConfiguration) {
        if (hasBanner) {
            return
        }

        this.adConfiguration = adConfiguration

        // A request still in flight (view set, hasBanner false) is destroyed here, so a repeated
        // call restarts loading instead of waiting for it.
        clearCache()
        if (bannersEnabled()) {
            requestBannerUpdate(context)
        }
    }

    /**
     * Does nothing while a load is pending, because hasBanner is still false then.
     */
    fun clearCacheIfNeed() {
        if (hasBanner) {
            clearCache()
        }
    }

    fun hasCachedMrec() = hasBanner

    /**
     * Detaches the view from its previous container so the caller can add it elsewhere. The
     * manager keeps its reference, so the next clearCache still destroys the view.
     */
    fun getMrecView(): CustomMoPubView? {
        if (moPubView?.parent != null) {
            Views.removeFromParent(moPubView)
        }
        return moPubView
    }

    fun onMrecWasShown() {
        adTracker.trackMrecAnswerImpression(moPubView?.adResponse)
        StatisticsManager.instance().addInstantEvent(StatisticEventType.MREC_ANSWER_EVENT, "impression")
    }

    private fun clearCache() {
        Logger.d(TAG, "clear Cache")
        // With nothing cached the null view is skipped. Removing the callback stops a pending auto
        // clear from firing later.
        moPubView?.destroy()
        moPubView = null
        hasBanner = false
        handler.removeCallbacks(clearCacheRunnable)
    }

    private fun requestBannerUpdate(context: Context) {
        // Refuses a second request while a view exists.
        if (moPubView != null || hasBanner) {
            return
        }

        val view = CustomMoPubView(context)
        moPubView = view
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        view.run {
            layoutParams = params
            setAdUnitId(getBannerUnitId(context))
            setKeywords(localStorageLazy.adParametersKeywords)
            // With autorefresh off, the cached ad stays fixed until the manager clears it.
            autorefreshEnabled = false

            bannerAdListener = getBannerAdListener()
            loadAd()
        }
        Logger.d(TAG, "new request for Banner")
    }

    /**
     * The stored index picks an entry of the resource array; for example, index 1 gives the second
     * entry. If that entry matches a Partner, its adUnitId is used; otherwise the unit id comes
     * from the MoPub configuration. The index must lie inside the array.
     */
    private fun getBannerUnitId(context: Context): String {
        val mrecBannerIndex = localStorageLazy.selectedMrecBannerAdSource
        val mrecBanners: Array<String> = context.resources.getStringArray(com.evverel.R.array.mrecBannerAdSources)
        return Partner.values().find { partner -> partner.uiName.equals(mrecBanners[mrecBannerIndex], ignoreCase = true) }?.adUnitId
                ?: adConfiguration!!.mopub!!.unitId
    }

    private fun startAutoClearingCache() {
        // The timer starts when the ad loads, not when it is shown, so the banner expires one
        // configured period after loading.
        handler.postDelayed(clearCacheRunnable, AppConfiguration.instance().mrecInPopupAutoClearPeriodMillis)
    }


    private fun getBannerAdListener(): CustomMoPubView.CustomBannerAdListener {
        return object : CustomMoPubView.CustomBannerAdListener {

            override fun onBannerLoaded(banner: MoPubView) {
                Logger.d(TAG, "on Banner ready to show")
                // The impression is tracked only in onMrecWasShown, when the banner is shown.
                hasBanner = true
                startAutoClearingCache()
            }

            override fun onBannerFailed(view: MoPubView?, errorCode: MoPubErrorCode?) {
                Logger.d(TAG, "on Banner Failed: errorCode = $errorCode")
                // Dropping the view lets the next fillCache request again.
                clearCache()
            }

            override fun onBannerClicked(banner: MoPubView) {
                Logger.d(TAG, "on Banner Clicked")
                // Only a CustomMoPubView carries the adResponse needed for tracking, but the click
                // listener is notified for any banner.
                if (banner is CustomMoPubView) {
                    adTracker.trackMrecAnswerClick(banner.adResponse)
                    StatisticsManager.instance().addInstantEvent(StatisticEventType.MREC_ANSWER_EVENT, "click")
                }
                onMrecViewActionListener?.onMrecClicked()
            }

            override fun onBannerExpanded(view: MoPubView?) {
            }

            override fun onBannerCollapsed(view: MoPubView?) {
            }

            override fun onBannerLoad(banner: CustomMoPubView) {
                Logger.d(TAG, "on Banner start Load")
                adTracker.trackMrecAnswerLoad(banner.adResponse)
                StatisticsManager.instance().addInstantEvent(StatisticEventType.MREC_ANSWER_EVENT, "load")
            }

            override fun onHtmlBannerEmpty(banner: CustomMoPubView) {
                Logger.d(TAG, "on HtmlBanner Empty")
                adTracker.trackMrecAnswerEmpty(banner.adResponse)
                // An empty HTML banner is tracked and then discarded, as on a failure.
                clearCache()
            }

            override fun onRequestStarted() {
            }
        }
    }

    companion object {
        private val TAG = MrecManager::class.java.simpleName
    }
}
