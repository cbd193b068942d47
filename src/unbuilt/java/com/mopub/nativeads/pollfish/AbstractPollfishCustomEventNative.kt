/*
 * Loads a native ad only when a Pollfish poll can be shown. It reads the application's Pollfish
 * helper and the survey setting, then reports the subclass's ad at once, waits for the helper's
 * init callback, or fails. The listener from the latest load call is stored in a field, so the
 * init callback reports to that caller.
 */
package com.mopub.nativeads.pollfish

import android.content.Context

import com.evverel.advertisements.surveys.PollfishHelper
import com.evverel.configuration.AppConfiguration
import com.evverel.core.initialization.EvverelApplication
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.NativeErrorCode

abstract class AbstractPollfishCustomEventNative : CustomEventNative() {
    /**
     * Assigned before any branch runs, so the init listener, which outlives the load call, always
     * finds it set.
     */
    private lateinit var customEventNativeListener: CustomEventNativeListener
    private val tag = javaClass.simpleName

    /**
     * Read on each success path, so the subclass decides whether one ad instance is reused.
     */
    abstract val polfishAd: AbstractPolfishAd

    override fun loadNativeAd(context: Context, customEventNativeListener: CustomEventNativeListener,
                              localExtras: Map<String, Any>, serverExtras: Map<String, String>) {
        this.customEventNativeListener = customEventNativeListener
        val pollfishWrapper = EvverelApplication.getApplicationComponent().pollfishHelper()
        val shouldEnableSurveys = AppConfiguration.instance().shouldEnableSurveys()

        // An available poll wins. Otherwise the loader waits for init only if the helper has no
        // load error and surveys are enabled. For example, no poll, no error and surveys disabled
        // fails immediately.
        if (pollfishWrapper.isPollAvailable) {
            customEventNativeListener.onNativeAdLoaded(polfishAd)
        } else if (!pollfishWrapper.isLoadError && shouldEnableSurveys) {
            pollfishWrapper.addInitListeners(initListener)
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED)
        }
    }

    /**
     * One listener per loader, so the same object is passed to addInitListeners on every load that
     * waits.
     */
    private val initListener = object : PollfishHelper.PollfishInitListener {
        override fun onPollFishInit(success: Boolean) {
            if (success) {
                val polfishAd = polfishAd
                customEventNativeListener.onNativeAdLoaded(polfishAd)
            } else {

                // A failed init reports UNSPECIFIED, the same code as the immediate failure
                // branch.
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED)
            }
        }
    }
}
