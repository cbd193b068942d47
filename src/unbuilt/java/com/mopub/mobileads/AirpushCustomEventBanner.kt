/*
 * Adapts an ApSdk banner to MoPub's custom banner contract. loadBanner stores the MoPub listener
 * and stops without ads consent. It then checks that the server extras carry an app id and an api
 * key, initializes the SDK once, and builds, sizes and loads an ApBanner. The shared
 * airpushEventListener passes SDK callbacks on to the stored listener, and onInvalidate destroys
 * the banner.
 */
package com.mopub.mobileads

import android.content.Context
import com.ap.ApBanner
import com.ap.ApEventsListener
import com.ap.ApPreparedAd
import com.ap.ApSdk
import com.evverel.core.initialization.EvverelApplication
import com.evverel.util.log.Logger

/**
 * Keys read from the MoPub server extras; both must map to non-empty strings for a load to go
 * ahead.
 */
private const val EXTRAS_APP_ID = "appId"
private const val EXTRAS_API_KEY = "apiKey"

private const val TAG = "AirpushCustomEventBanner"

class AirpushCustomEventBanner : CustomEventBanner() {

    private var airpushBanner: ApBanner? = null
    private var customEventBannerListener: CustomEventBannerListener? = null
    /**
     * Each SDK callback is reposted with AdsUtils.postOnUiThread before it reaches the MoPub
     * listener. The safe calls do nothing while no listener is stored.
     */
    private val airpushEventListener = object : ApEventsListener {
        override fun onFailed(error: String?) {
            AdsUtils.postOnUiThread {
                Logger.d(TAG, "onFailed error = $error")
                customEventBannerListener?.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR)
            }
        }

        override fun onClicked() {
            AdsUtils.postOnUiThread { customEventBannerListener?.onBannerClicked() }
        }

        override fun onLeaveApplication() {
            AdsUtils.postOnUiThread { customEventBannerListener?.onLeaveApplication() }
        }

        // Reports the ApBanner itself as the loaded view, then shows the prepared ad if one was
        // passed.
        override fun onLoaded(apPreparedAd: ApPreparedAd?) {
            AdsUtils.postOnUiThread {
                customEventBannerListener?.onBannerLoaded(airpushBanner)
                apPreparedAd?.show()
            }
        }

        override fun onOpened() {}
        override fun onClosed() {}
    }

    override fun onInvalidate() {
        Logger.d(TAG, "Airpush banner onInvalidate.")
        airpushBanner?.destroy()
    }

    override fun loadBanner(
        context: Context,
        customEventBannerListener: CustomEventBannerListener?,
        localExtras: Map<String, Any?>?,
        serverExtras: Map<String, String>?
    ) {
        Logger.d(TAG, "Airpush banner start load.")
        this.customEventBannerListener = customEventBannerListener

        // Without ads consent the adapter reports ADAPTER_NOT_FOUND and returns before the SDK is
        // touched or a banner is created.
        if (!EvverelApplication
                .getApplicationComponent()
                .gdprManager()
                .isAdsConsentAccepted) {
            Logger.d(TAG, "Airpush banner initialization failed because Ads Consent not Accepted.")
            customEventBannerListener?.onBannerFailed(MoPubErrorCode.ADAPTER_NOT_FOUND)
            return
        }

        if (isValidServerExtras(serverExtras)) {
            Logger.d("CustomBannerManager", "Airpush banner start load.")
            // The SDK is initialized only when it is not already inited. The !! assertions hold
            // because isValidServerExtras has already confirmed that both keys are non-empty.
            if (!ApSdk.isInited()) {
                val appId = serverExtras!![EXTRAS_APP_ID]
                val apiKey = serverExtras[EXTRAS_API_KEY]
                ApSdk.init(context, apiKey!!, appId!!)
            }

            airpushBanner = ApBanner(context)
            airpushBanner!!.setEventsListener(airpushEventListener)
            // A missing width or height key gives 0 for that dimension. With no local extras at
            // all, setSize is not called.
            if (localExtras!= null) {
                val width = if (localExtras.containsKey("com_mopub_ad_width")) localExtras["com_mopub_ad_width"] as Int else 0
                val height = if (localExtras.containsKey("com_mopub_ad_height")) localExtras["com_mopub_ad_height"] as Int else 0
                airpushBanner!!.setSize(width, height)
                Logger.d(TAG, "Airpush banner set size width = $width, height = $height")
            }
            airpushBanner!!.load()
        } else {
            Logger.d("CustomBannerManager", "Airpush banner failed load.")
            customEventBannerListener?.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
        }
    }

    /**
     * True only when both appId and apiKey are present and non-empty; a null map fails.
     */
    private fun isValidServerExtras(serverExtras: Map<String, String>?): Boolean {
        val appId: String? = serverExtras?.get(EXTRAS_APP_ID)
        val apiKey: String? = serverExtras?.get(EXTRAS_API_KEY)
        // The api key itself is never written to the log, only whether it is present
        Logger.d(
            TAG,
            "ServerInfo fetched from Mopub appId : $appId and apiKey :${if (apiKey.isNullOrEmpty()) "missing" else "present"}"
        )
        return !appId.isNullOrEmpty() && !apiKey.isNullOrEmpty()
    }
}
