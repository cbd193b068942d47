/*
 * Hosts an AppLovin MAX banner inside a LinearLayout and shows or hides it based on app
 * configuration and ads-free mode. A caller sets the ad unit and placement through setAdUnit,
 * which builds the MaxAdView and requests a load when banners are enabled. The shared listener
 * then reports each result to an optional BannerActionListener, to tracking and to statistics, and
 * it shows the banner on success or hides it on failure. The isLoading flag, shared by the request
 * path and the callbacks, stops overlapping loads. Long presses on a loaded banner can start an
 * ads-info action when configuration allows it for the current user.
 */
package com.evverel.advertisements.banner

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.evverel.R
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.free.AdsFreeModeStartListener
import com.evverel.advertisements.tracking.AdTracker
import com.evverel.advertisements.util.logWaterfallDataAdLoadFailed
import com.evverel.advertisements.util.logWaterfallDataAdLoaded
import com.evverel.configuration.rlt.AdType
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.SendAdsInfoAction
import com.evverel.core.dialog.DialogManager
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.user.UserManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger

import org.koin.core.KoinComponent
import org.koin.core.inject

class BannerView : LinearLayout, AdsFreeModeStartListener, KoinComponent {

    private val adsFreeModeHelper: AdsFreeModeHelper by inject()
    private val adTracker: AdTracker by inject()
    private val userManager: UserManager by inject()
    private val dialogManager: DialogManager by inject()
    private val localStorage: LocalStorage by inject()

    private var bannerListener: BannerActionListener? = null
    private lateinit var adUnit: String
    private var placement: String? = null

    private var adView: MaxAdView? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Holds the most recent loaded ad so a later long press can build tracking info for it; it
     * stays null until the first successful load.
     */
    private var currentAd: MaxAd? = null
    /**
     * Set when a load starts and cleared by both onAdLoaded and onAdLoadFailed, so a reload issued
     * in between is ignored.
     */
    private var isLoading : Boolean = false

    /**
     * Lists alternate sources whose ad unit can replace the caller's when the stored banner source
     * selection matches its uiName.
     */
    private enum class Partner(val uiName: String, val adUnitId: String) {
        PANGLE(
            uiName = "Pangle",
            adUnitId = ""
        )
    }

    private val maxAdViewAdListener = object : MaxAdViewAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            Logger.d(TAG, "onAdLoaded: adUnit = ${ad.adUnitId}, creativeId = ${ad.creativeId}, networkName = ${ad.networkName}, networkPlacement = ${ad.networkPlacement}")
            logWaterfallDataAdLoaded(ad)
            bannerListener?.onBannerLoaded()

            currentAd = ad
            isLoading = false

            // Show the banner and start auto refresh
            adTracker.trackBannerLoad(adTracker.createAdTrackingInfo(ad))
            trackRLTEvent("load")
            // Posting defers show() to the view's message queue, so it runs after this callback
            // returns rather than inside it.
            post(BannerLoadedHandler())
        }

        override fun onAdDisplayed(ad: MaxAd) {
            Logger.d(TAG, "onAdDisplayed")
            adTracker.trackBannerImpression(adTracker.createAdTrackingInfo(ad))
            trackRLTEvent("impression")
        }

        override fun onAdHidden(ad: MaxAd) {
            Logger.d(TAG, "onAdHidden")
        }

        override fun onAdClicked(ad: MaxAd) {
            Logger.d(TAG, "onAdClicked")
            adTracker.trackBannerClick(adTracker.createAdTrackingInfo(ad))
            trackRLTEvent("click")
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            Logger.d(TAG, "onAdLoadFailed: error = $error")
            logWaterfallDataAdLoadFailed(error)
            bannerListener?.onBannerFailedToLoad()

            isLoading = false
            // A failed load hides the banner and stops auto refresh, so it stays hidden until
            // reload() succeeds.
            hide()
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            Logger.d(TAG, "onAdDisplayFailed: error = $error")
        }

        override fun onAdExpanded(ad: MaxAd) {
            Logger.d(TAG, "onAdExpanded")
        }

        override fun onAdCollapsed(ad: MaxAd) {
            Logger.d(TAG, "onAdCollapsed")
        }
    }

    companion object {
        private const val TAG = "AppLoginLogger"
    }


    interface BannerActionListener {
        fun onBannerFailedToLoad()
        fun onBannerLoaded()
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Skipped in layout preview, where the injected dependencies and the user data used below
        // are not used.
        if (!isInEditMode) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.black))
            initBannerInfoIfNeeded(context)
            // A clickable view consumes ACTION_DOWN, so later events in the same gesture, which
            // the long-press detector needs, keep reaching this view.
            isClickable = true
        }
    }

    private fun initAdView() {
        // MaxAdView is built from adUnit, so setAdUnit must assign adUnit before calling this.
        adView = MaxAdView(adUnit, context).also {
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }

        addView(adView)
    }

    fun setAdUnit(
        adUnit: String,
        placement: String
    ) {
        // The stored source selection can override the passed unit; for example, if the selected
        // entry reads "pangle", the Pangle adUnitId is used instead of adUnit.
        this.adUnit = getBannerUnitId(adUnit)
        this.placement = placement
        initAdView()
        // Loads right away; reload() does nothing unless bannersEnabled() passes.
        reload()
    }

    fun setBannerListener(listener: BannerActionListener) {
        this.bannerListener = listener
    }

    /*
        Reloads the banner if banners are enabled
     */
    fun reload() {
        if (bannersEnabled()) {
            requestBannerUpdate()
        }
    }

    /*
        Checks whether banner ads should be displayed
     */
    private fun bannersEnabled(): Boolean =
        (::adUnit.isInitialized && adUnit.isNotEmpty()) &&
                AppConfiguration.instance().shouldShowBannerAds() &&
                !adsFreeModeHelper.isAdsFreeModeActive() &&
                !AppConfiguration.instance().shouldDisableAdForTypeAfterRegistration(AdType.BANNER)

    private fun getBannerUnitId(defaultAdUnitId: String): String {
        val sourceIndex = localStorage.selectedBannerAdSource
        val partnerList = resources.getStringArray(R.array.bannerAdSources)

        Partner.values().forEach {
            // The stored index picks an entry in the bannerAdSources string array, and the match
            // ignores case.
            if (it.uiName.equals(partnerList[sourceIndex], ignoreCase = true)) {
                return it.adUnitId
            }
        }

        return defaultAdUnitId
    }

    /*
        Request new banner
     */
    private fun requestBannerUpdate() {
        // A missing view or a load already in progress makes this call a no-op rather than queuing
        // a second request.
        if (adView != null && !isLoading) {
            Logger.d(TAG, "Start loading banner for placement: $placement")
            isLoading = true

            // The listener and placement are set again before every load so the callbacks and
            // reporting always use the current placement.
            adView?.setListener(maxAdViewAdListener)
            placement?.let {
                adView?.setPlacement(it)
            }
            adView?.loadAd()
        }
    }

    private fun show() {
        visibility = View.VISIBLE

        adView?.isVisible = true
        adView?.startAutoRefresh()
    }

    private fun hide() {
        // Outside ads-free mode, only the inner ad view is hidden and this layout keeps its space;
        // in ads-free mode the whole layout is removed with GONE.
        if (!adsFreeModeHelper.isAdsFreeModeActive()) {
            adView?.isVisible = false
            stopAutoRefresh()
        } else {
            visibility = View.GONE
        }
    }

    fun stopAutoRefresh() {
        adView?.stopAutoRefresh()
    }

    override fun onAdsFreeModeStarted() {
        onDestroy()
    }

    fun onDestroy() {
        // Destroys the ad view and then hides it; a later reload still calls into this destroyed
        // instance, because adView is not cleared.
        adView?.destroy()
        hide()
    }

    private fun initBannerInfoIfNeeded(context: Context) {
        val uid = userManager.user.uid
        // The long-press detector exists only when ads info is enabled for this uid; otherwise
        // dispatchTouchEvent just passes events through.
        if (AppConfiguration.instance().isSendAdsInfoEnabled(uid)) {
            gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

                override fun onLongPress(e: MotionEvent) {
                    currentAd?.let { it ->
                        val adTrackInfo = adTracker.createAdTrackingInfo(it)

                        // The ads-info action needs a FragmentActivity, so a long press in any
                        // other context does nothing.
                        if (context is FragmentActivity) {
                            val action = SendAdsInfoAction(adTrackInfo = adTrackInfo, userCountryCode = userManager.user.countryCode, dialogManager = dialogManager)
                            action.execute(context)
                        }
                    }

                }
            })
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector only observes each event; normal dispatch still decides what consumes it,
        // so banner clicks keep working.
        gestureDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    private fun trackRLTEvent(eventType: String) {
        // Each event records its type with the host context's simple class name, so load,
        // impression and click counts can be grouped by screen.
        StatisticsManager.instance().addInstantEvent(StatisticEventType.BANNER_EVENT, eventType, context.javaClass.simpleName)
    }

    inner class BannerLoadedHandler : Runnable {
        override fun run() {
            show()
        }

    }
}
