/*
 * Wraps a Yandex 300x250 AdView so that MoPub can serve it as a native ad. loadNativeAd checks the
 * server extras, builds and loads the AdView, and reports it to the listener wrapped in
 * YandexMrecAd, or reports a mapped NativeErrorCode. YandexAdRenderer inflates the binder's layout
 * and moves that same AdView into its placeholder. YandexMrecAd resumes, pauses and destroys the
 * view as MoPub prepares, clears and destroys the ad. The isMrecImproveEnabled flag decides
 * whether the view is detached at render time or at clear time.
 */
package com.mopub.nativeads

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evverel.configuration.AppConfiguration
import com.mopub.common.util.Views
import com.yandex.mobile.ads.AdEventListener
import com.yandex.mobile.ads.AdRequest
import com.yandex.mobile.ads.AdRequestError
import com.yandex.mobile.ads.AdSize
import com.yandex.mobile.ads.AdView

class YandexNativeMrec : CustomEventNative() {

    /**
     * Set in loadNativeAd before loadAd runs, and read back through !! by onAdLoaded instead of a
     * captured local.
     */
    private var adView: AdView? = null

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: CustomEventNativeListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // Both extras must be non-empty, or the listener gets INVALID_RESPONSE and no view is
        // built.
        if (isValidServerExtras(serverExtras)) {
            val blockId = serverExtras[BLOCK_ID]
            // Validation above makes the !! safe here; toBoolean is true only for "true" in any
            // case, so "yes" gives false.
            val openLinksInApp = serverExtras[OPEN_LINKS_IN_APP]!!.toBoolean()
            adView = AdView(context).apply {
                this.blockId = blockId
                this.adSize = AdSize.BANNER_300x250

                shouldOpenLinksInApp(openLinksInApp)
                this.adEventListener = object : AdEventListener {
                    override fun onAdLoaded() {
                        customEventNativeListener.onNativeAdLoaded(
                            YandexMrecAd(
                                adView!!,
                                ImpressionTracker(
                                    context
                                )
                            )
                        )
                    }

                    override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                        // Codes 1 and 5 both map to NETWORK_INVALID_STATE, code 3 maps to
                        // CONNECTION_ERROR, and any code outside 0..5 falls to NETWORK_NO_FILL.
                        val errorCode = when (adRequestError.code) {
                            0 -> {
                                NativeErrorCode.UNSPECIFIED
                            }
                            1 -> {
                                NativeErrorCode.NETWORK_INVALID_STATE
                            }
                            2 -> {
                                NativeErrorCode.NETWORK_INVALID_REQUEST
                            }
                            3 -> {
                                NativeErrorCode.CONNECTION_ERROR
                            }
                            4 -> {
                                NativeErrorCode.NETWORK_NO_FILL
                            }
                            5 -> {
                                NativeErrorCode.NETWORK_INVALID_STATE
                            }
                            else -> NativeErrorCode.NETWORK_NO_FILL
                        }
                        customEventNativeListener.onNativeAdFailed(errorCode)
                    }

                    // Opened, closed and left-application events are ignored.
                    override fun onAdOpened() {}
                    override fun onAdClosed() {}
                    override fun onAdLeftApplication() {}
                }
            }

            // Loading starts only after the listener is attached in apply above, so no load
            // callback can arrive before it is set.
            val adRequest = AdRequest.builder().build()
            adView!!.loadAd(adRequest)
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.INVALID_RESPONSE)
        }
    }

    private fun isValidServerExtras(serverExtras: Map<String, String>?) =
        serverExtras != null
                && !TextUtils.isEmpty(serverExtras[BLOCK_ID])
                && !TextUtils.isEmpty(serverExtras[OPEN_LINKS_IN_APP])

    class YandexAdRenderer(private val binder: MrecViewBinder) :
        MoPubAdRenderer<YandexMrecAd> {
        override fun createAdView(context: Context, parent: ViewGroup?): View {
            return LayoutInflater.from(context)
                .inflate(binder.bannerViewLayoutId, parent, false)
        }

        // If the placeholder id is missing from the inflated layout, findViewById returns null and
        // addView fails.
        override fun renderAdView(view: View, ad: YandexMrecAd) {
            val placeHolder = view.findViewById<ViewGroup>(binder.placeholderId)
            val adView = ad.adView

            // With the flag off the AdView may still sit in an earlier layout, and addView throws
            // if the child already has a parent. With the flag on, YandexMrecAd.clear has already
            // detached it.
            if (!AppConfiguration.instance().isMrecImproveEnabled && adView.parent != null) {
                Views.removeFromParent(adView)
            }

            placeHolder.addView(adView)
        }

        override fun supports(nativeAd: BaseNativeAd): Boolean {
            return nativeAd is YandexMrecAd
        }
    }

    class YandexMrecAd(
        val adView: AdView,
        impressionTracker: ImpressionTracker
    ) : BaseMrecNativeAd(impressionTracker) {

        /**
         * Pairs with clear: the view resumes while shown and pauses when unbound.
         */
        override fun prepare(view: View) {
            super.prepare(view)
            adView.resume()
        }

        override fun clear(view: View) {
            super.clear(view)
            adView.pause()

            if (AppConfiguration.instance().isMrecImproveEnabled) {
                Views.removeFromParent(adView)
            }

        }

        /**
         * Releases the Yandex view after the base class has cleaned up.
         */
        override fun destroy() {
            super.destroy()
            adView.destroy()
        }
    }

    companion object {
        /**
         * Keys read from serverExtras; both are required by isValidServerExtras.
         */
        private const val BLOCK_ID = "blockID"

        private const val OPEN_LINKS_IN_APP = "openLinksInApp"
    }
}
