/*
 * Builds a TaboolaWidget from six required server extras and fetches its content, reporting the
 * outcome through the mediation listener stored on the instance. The ad-events listener wraps a
 * received widget in a TaboolaNativeView on success and reports EMPTY_AD_RESPONSE on failure.
 * Missing or empty extras fail at once with a configuration error, before any widget is made.
 */
package com.mopub.nativeads

import android.content.Context
import com.taboola.android.TaboolaWidget
import com.taboola.android.listeners.TaboolaDetectAdEventsListener

class TaboolaCustomEventNative : CustomEventNative() {

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: CustomEventNativeListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // Stored before validation so the asynchronous callbacks below can reach it; a later load
        // on the same instance replaces it.
        this.customEventNativeListener = customEventNativeListener

        if (isValidExtras(serverExtras)) {
            val taboolaWidget = TaboolaWidget(context)
            taboolaWidget.setPublisher(serverExtras[PUBLISHER])
                .setPlacement(serverExtras[PLACEMENT])
                .setPageUrl(serverExtras[PAGE_URL])
                .setPageType(serverExtras[PAGE_TYPE])
                .setTargetType(serverExtras[TARGET_TYPE])
                .setMode(serverExtras[MODE])

            val extraProps = HashMap<String, String>()
            // Sent as an extra property alongside the six configured values.
            extraProps["useOnlineTemplate"] = "true"
            taboolaWidget.setExtraProperties(extraProps)

            // Registered before fetchContent so the result callbacks are not missed.
            taboolaWidget.setTaboolaDetectAdEventsListener(taboolaDetectAdEventsListener)

            taboolaWidget.fetchContent()
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR)
        }
    }

    private var customEventNativeListener: CustomEventNativeListener? = null

    /**
     * Forwards results to the stored listener; the safe calls do nothing if no load has set it.
     */
    private val taboolaDetectAdEventsListener = object : TaboolaDetectAdEventsListener {
        override fun onTaboolaDidReceiveAd(taboolaWidget: TaboolaWidget?) {
            customEventNativeListener?.onNativeAdLoaded(TaboolaNativeView(taboolaWidget))
        }

        // The failure message is discarded and every failure maps to EMPTY_AD_RESPONSE.
        override fun onTaboolaDidFailAd(message: String?) {
            customEventNativeListener?.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE)
        }
    }

    /**
     * Requires each of the six keys to be present with a non-empty value; for example, a map whose
     * mode is "" yields false, and loadNativeAd fails with NATIVE_ADAPTER_CONFIGURATION_ERROR.
     */
    private fun isValidExtras(serverExtras: Map<String, String>?): Boolean {
        // The containsKey checks come before the !! reads, so those reads only run for keys that
        // are present.
        return serverExtras != null && serverExtras.containsKey(PUBLISHER) &&
                serverExtras.containsKey(PLACEMENT) &&
                serverExtras.containsKey(PAGE_URL) &&
                serverExtras.containsKey(PAGE_TYPE) &&
                serverExtras.containsKey(TARGET_TYPE) &&
                serverExtras.containsKey(MODE) &&
                serverExtras[PUBLISHER]!!.isNotEmpty() &&
                serverExtras[PLACEMENT]!!.isNotEmpty() &&
                serverExtras[PAGE_URL]!!.isNotEmpty() &&
                serverExtras[PAGE_TYPE]!!.isNotEmpty() &&
                serverExtras[TARGET_TYPE]!!.isNotEmpty() &&
                serverExtras[MODE]!!.isNotEmpty()
    }

    companion object {
        private const val PUBLISHER = "publisher"
        private const val PLACEMENT = "placement"
        private const val PAGE_URL = "page_url"
        private const val PAGE_TYPE = "page_type"
        private const val TARGET_TYPE = "target_type"
        private const val MODE = "mode"
    }
}
