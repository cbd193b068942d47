/*
 * Lets MoPub serve banners from the AdView SDK. loadBanner stores MoPub's listener, checks for an
 * appId, and builds an AdViewBannerManager wired to adViewBannerListener. That listener forwards
 * received, clicked and failed events to the stored MoPub listener and only logs display and
 * close. onInvalidate detaches the ad layout and drops the manager.
 */
package com.mopub.mobileads

import android.content.Context

import com.evverel.util.log.Logger
import com.kuaiyou.loader.AdViewBannerManager
import com.kuaiyou.loader.loaderInterface.AdViewBannerListener
import com.mopub.common.util.Views

class AdViewCustomEventBanner : CustomEventBanner() {

    /**
     * Set on each loadBanner call, and read later by adViewBannerListener when SDK events arrive.
     */
    private var customEventBannerListener: CustomEventBannerListener? = null
    private var adViewBIDView: AdViewBannerManager? = null

    companion object {
        private val TAG = AdViewCustomEventBanner::class.java.simpleName

        const val EXTRAS_APP_ID = "appId"
    }

    /**
     * False for a null map or a missing or empty appId.
     */
    private fun serverExtrasAreValid(serverExtras: Map<String, String>?): Boolean {
        val appId: String? = serverExtras?.get(EXTRAS_APP_ID)

        Logger.d(TAG, "ServerInfo fetched from Mopub appId : $appId")

        return !appId.isNullOrEmpty()
    }

    override fun loadBanner(context: Context?, customEventBannerListener: CustomEventBannerListener?, localExtras: Map<String, Any>?, serverExtras: Map<String, String>?) {
        Logger.d(TAG, "AdView banner start load.")

        this.customEventBannerListener = customEventBannerListener

        if (serverExtrasAreValid(serverExtras)) {
            // Already checked to be non-empty by serverExtrasAreValid.
            val appId = serverExtras?.get(EXTRAS_APP_ID)
            adViewBIDView = AdViewBannerManager(context, appId, AdViewBannerManager.BANNER_AUTO_FILL, false)
            adViewBIDView?.setShowCloseBtn(false)
            // The largest int is passed as the refresh time.
            adViewBIDView?.setRefreshTime(Integer.MAX_VALUE)
            adViewBIDView?.setOpenAnim(false)
            adViewBIDView?.setOnAdViewListener(adViewBannerListener)
        } else {
            // The configuration error is reported at once, and no manager is created.
            customEventBannerListener?.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            Logger.e(TAG, "Failed Banner AdFetch: Missing required server extras [appId].")
        }
    }

    override fun onInvalidate() {
        Logger.d(TAG, "AdView banner onInvalidate.")
        // Detaches the banner layout from the parent MoPub placed it in before the reference is
        // dropped.
        Views.removeFromParent(adViewBIDView?.adViewLayout)
        adViewBIDView = null
    }

    private val adViewBannerListener: AdViewBannerListener = object : AdViewBannerListener {
        override fun onAdReceived() {
            // The manager's layout is the view handed to MoPub.
            customEventBannerListener?.onBannerLoaded(adViewBIDView?.adViewLayout)
            Logger.d(TAG, "AdView banner ad loaded successfully. Showing ad...")
        }

        override fun onAdClicked() {
            Logger.d(TAG, "AdView banner Clicked")
            customEventBannerListener?.onBannerClicked()
        }

        override fun onAdFailedReceived(error: String?) {
            Logger.d(TAG, "AdView banner ad failed to load. Error: $error")
            // Matches the error text to a MoPubErrorCode name, ignoring case, so "no_fill" maps to
            // NO_FILL. Null or unknown text also falls back to NO_FILL.
            customEventBannerListener?.onBannerFailed(MoPubErrorCode.values().firstOrNull { it.name.equals(error, true) }
                    ?: MoPubErrorCode.NO_FILL)
        }

        // Display and close events are logged only and are not passed to MoPub.
        override fun onAdDisplayed() {
            Logger.d(TAG, "AdView banner Displayed")
        }

        override fun onAdClosed() {
            Logger.d(TAG, "AdView banner Closed")
        }
    }
}
