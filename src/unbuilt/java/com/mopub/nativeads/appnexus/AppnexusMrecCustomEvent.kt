/*
 * Serves an AppNexus banner as a MoPub native ad. AppnexusUtils checks the server extras and
 * creates the BannerAdView. A listener then reports the loaded view wrapped in
 * AppnexusMrecNativeAd, or EMPTY_AD_RESPONSE on failure. The load call is posted to a Handler
 * rather than run inline, and an AppCompatActivity context also gets a lifecycle observer built
 * around the view.
 */
package com.mopub.nativeads.appnexus

import android.content.Context
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.ResultCode
import com.mopub.AppnexusUtils
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.NativeErrorCode

class AppnexusMrecCustomEvent : CustomEventNative() {

    private var mrec: BannerAdView? = null
    private var appnexusLifecycleObserver: AppnexusUtils.AppnexusLifecycleObserver? = null

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: CustomEventNativeListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {

        // Invalid extras end at NATIVE_ADAPTER_CONFIGURATION_ERROR without creating a view.
        if (AppnexusUtils.isValidExtras(serverExtras)) {

            mrec = AppnexusUtils.createAppnexusAdView(context, serverExtras)
            mrec?.adListener = object : AppnexusUtils.AdListenerAdapter() {
                override fun onAdLoaded(ad: AdView?) {
                    // The loaded AppNexus AdView is passed on as a plain View for the renderer to
                    // attach.
                    customEventNativeListener.onNativeAdLoaded(
                        AppnexusMrecNativeAd(
                            ad as View
                        )
                    )
                }

                override fun onAdRequestFailed(ad: AdView?, resultCode: ResultCode?) {
                    // The result code is ignored, so every failure is reported the same way.
                    customEventNativeListener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE)
                }
            }

            // Handler() binds to the calling thread's Looper, so loadAd runs on a later pass of
            // that looper, after this method returns.
            Handler().post {
                mrec?.loadAd()
            }

            // Only an AppCompatActivity exposes a lifecycle here; other contexts get no observer.
            if (context is AppCompatActivity) {
                appnexusLifecycleObserver = AppnexusUtils.AppnexusLifecycleObserver(mrec)

                context.lifecycle.removeObserver(appnexusLifecycleObserver!!)
                context.lifecycle.addObserver(appnexusLifecycleObserver!!)
            }
        } else customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR)

    }
}
