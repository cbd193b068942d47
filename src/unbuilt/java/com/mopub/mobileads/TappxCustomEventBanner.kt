/*
 * Lets MoPub serve banners from the Tappx SDK. loadBanner stores MoPub's listener and checks for a
 * tappx_key. It then builds a 320x50 TappxBanner with auto-refresh off, attaches
 * tappxBannerListener, and requests one ad. The listener maps Tappx load results onto MoPub's
 * callbacks, and onInvalidate detaches the banner view and drops it.
 */
package com.mopub.mobileads

import android.content.Context

import com.evverel.util.log.Logger
import com.mopub.common.util.Views
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxBanner
import com.tappx.sdk.android.TappxBannerListener

class TappxCustomEventBanner : CustomEventBanner() {
    
    /**
     * Replaced on each loadBanner call, and used by every callback in tappxBannerListener.
     */
    private var customEventBannerListener: CustomEventBannerListener? = null
    private var tappxBanner: TappxBanner? = null
    
    companion object {
        private val TAG = TappxCustomEventBanner::class.java.simpleName
        
        const val EXTRAS_TAPPX_KEY = "tappx_key"
    }
    
    /**
     * Only a present, non-empty tappx_key passes, and a null map fails.
     */
    private fun serverExtrasAreValid(serverExtras: Map<String, String>?): Boolean {
        val tappxKey = serverExtras?.get(EXTRAS_TAPPX_KEY)
        
        return !tappxKey.isNullOrEmpty()
    }
    
    override fun loadBanner(context: Context?, customEventBannerListener: CustomEventBannerListener?, localExtras: Map<String, Any>?, serverExtras: Map<String, String>?) {
        Logger.d(TAG, "Tappx banner start load.")
        this.customEventBannerListener = customEventBannerListener
        
        if (serverExtrasAreValid(serverExtras)) {
            val tappxKey = serverExtras?.get(EXTRAS_TAPPX_KEY)
            tappxBanner = TappxBanner(context, tappxKey)
            tappxBanner!!.setAdSize(TappxBanner.AdSize.BANNER_320x50)
            // With auto-refresh off, each banner comes from the single loadAd call below.
            tappxBanner!!.setEnableAutoRefresh(false)
            // The listener is attached before loadAd, so the load result is received.
            tappxBanner!!.setListener(tappxBannerListener)
            tappxBanner!!.loadAd()
        } else {
            // Missing configuration is reported at once, and no banner is created.
            customEventBannerListener?.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            Logger.e(TAG, "Failed Banner AdFetch: Missing required server extras [appId].")
        }
    }
    
    override fun onInvalidate() {
        Logger.d(TAG, "Tappx banner onInvalidate.")
        
        // Removal only happens when a banner was created by loadBanner.
        tappxBanner?.let { banner: TappxBanner ->
            Views.removeFromParent(banner)
        }
        tappxBanner = null
    }
    
    private val tappxBannerListener = object : TappxBannerListener {
        override fun onBannerClicked(banner: TappxBanner?) {
            customEventBannerListener?.onBannerClicked()
        }
        
        override fun onBannerLoadFailed(banner: TappxBanner?, tappxAdError: TappxAdError) {
            Logger.e(TAG, "Failed Banner Load. TappxAdError = ${tappxAdError.name}")

            // NO_FILL maps to NETWORK_NO_FILL and INTERNAL_ERROR to NETWORK_INVALID_STATE. Every
            // other Tappx error becomes UNSPECIFIED.
            when (tappxAdError) {
                TappxAdError.NO_FILL -> {
                    customEventBannerListener?.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL)
                }
                TappxAdError.INTERNAL_ERROR -> {
                    customEventBannerListener?.onBannerFailed(MoPubErrorCode.NETWORK_INVALID_STATE)
                }
                else -> {
                    customEventBannerListener?.onBannerFailed(MoPubErrorCode.UNSPECIFIED)
                }
            }
        }

        override fun onBannerLoaded(banner: TappxBanner?) {
            Logger.d(TAG, "Tappx banner loaded")
            // The stored banner field is handed to MoPub rather than the callback's banner
            // argument.
            customEventBannerListener?.onBannerLoaded(tappxBanner)
        }

        // Collapse and expand events are not forwarded.
        override fun onBannerCollapsed(banner: TappxBanner?) {
        }
        override fun onBannerExpanded(banner: TappxBanner?) {
        }
    }
}
