/*
 * Adapts an AppNexus banner to MoPub's custom event banner contract. loadBanner checks the server
 * extras and builds the ad view through AppnexusUtils. It relays the view's load and failure
 * callbacks to the MoPub listener and then schedules the request. When the context is an
 * AppCompatActivity, an observer wrapping the banner is attached to that activity's lifecycle.
 * onInvalidate detaches that observer and destroys the banner, so both methods share the banner,
 * observer and lifecycle fields.
 */
package com.mopub.mobileads.appnexus

import android.content.Context
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.ResultCode
import com.mopub.AppnexusUtils
import com.mopub.mobileads.CustomEventBanner
import com.mopub.mobileads.MoPubErrorCode

class AppnexusBanner : CustomEventBanner() {
    private var banner: BannerAdView? = null
    private var appnexusLifecycleObserver: AppnexusUtils.AppnexusLifecycleObserver? = null
    private var observedLifecycle: Lifecycle? = null

    override fun onInvalidate() {
        appnexusLifecycleObserver?.let { observedLifecycle?.removeObserver(it) }
        appnexusLifecycleObserver = null
        observedLifecycle = null
        banner?.destroy()
        banner = null
    }

    override fun loadBanner(context: Context, listener: CustomEventBannerListener?, localExtras: Map<String, Any>?, serverExtras: Map<String, String>?) {
        if (AppnexusUtils.isValidExtras(serverExtras)) {
            banner = AppnexusUtils.createAppnexusAdView(context, serverExtras)
            banner?.setAdListener(object : AppnexusUtils.AdListenerAdapter() {
                override fun onAdRequestFailed(adView: AdView?, resultCode: ResultCode?) {
                    // Every AppNexus failure result code is reported to MoPub as INTERNAL_ERROR.
                    listener?.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR)
                }

                override fun onAdLoaded(adView: AdView?) {
                    listener?.onBannerLoaded(adView)
                }
            })

            // loadAd is deferred to the next pass of this thread's looper
            Handler().post(object : Runnable {
                override fun run() {
                    // The field is read when this runs, so a banner invalidated before then is not
                    // loaded.
                    banner?.loadAd()
                }
            })

            // Drops any observer left from an earlier load on this instance before a new one may
            // be attached.
            appnexusLifecycleObserver?.let { observedLifecycle?.removeObserver(it) }
            appnexusLifecycleObserver = null
            observedLifecycle = null
            if (context is AppCompatActivity) {
                appnexusLifecycleObserver = AppnexusUtils.AppnexusLifecycleObserver(banner)
                with(context) {
                    // Removing first keeps this observer from being registered on the lifecycle
                    // twice.
                    lifecycle.removeObserver(appnexusLifecycleObserver!!)
                    lifecycle.addObserver(appnexusLifecycleObserver!!)
                    observedLifecycle = lifecycle
                }
            }
        } else {
            // Missing or invalid extras fail at once, without creating any view.
            listener?.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
        }
    }

}
