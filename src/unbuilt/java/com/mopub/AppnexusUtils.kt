package com.mopub

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.appnexus.opensdk.ANClickThroughAction
import com.appnexus.opensdk.AdListener
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.BannerAdView
import com.appnexus.opensdk.NativeAdResponse
import com.appnexus.opensdk.ResultCode

internal class AppnexusUtils {

    companion object {
        /**
         * Check if the JSON from the server is has the required information
         *
         * @return true if the MoPub Server JSON has Appnexus parameters
         */
        fun Map<String, String>?.isValidExtras(): Boolean {
            // A null map, a missing key or an empty value makes the extras invalid, so the !!
            // reads below never see null.
            return if (this != null && containsKey(ID_KEY) && containsKey(HEIGHT_KEY) && containsKey(WIDTH_KEY)) {
                (get(ID_KEY)!!.isNotEmpty() && get(HEIGHT_KEY)!!.isNotEmpty() && get(WIDTH_KEY)!!.isNotEmpty())
            } else false
        }

        /**
         * Create our Appnexus banner to display with all the settings we need, which are the most
         * typical ones
         *
         * @param context A Context to use as base for our Appnexus Banner
         * @param map The map with information for our MoPub Server for this Appnexus Banner
         * @return The Appnexus Banner
         */
        fun createAppnexusAdView(context: Context, map: Map<String, String>?): BannerAdView {
            val bannerAdView = BannerAdView(context)
            bannerAdView.placementID = map?.get(ID_KEY)
            bannerAdView.clickThroughAction = ANClickThroughAction.OPEN_SDK_BROWSER
            bannerAdView.setShouldServePSAs(false)
            bannerAdView.setResizeAdToFitContainer(true)
            bannerAdView.setAllowVideoDemand(true)
            // Zero disables the banner's own auto refresh.
            bannerAdView.autoRefreshInterval = 0

            // Throws if the map or key is missing or the value is not a whole number: "320" works,
            // "320px" throws NumberFormatException. Call isValidExtras first.
            val width = map?.get(WIDTH_KEY)!!.toInt()
            val height = map?.get(HEIGHT_KEY)!!.toInt()
            bannerAdView.setAdSize(width, height)

            return bannerAdView
        }

        /**
         * Placement ID Key to extract from Mopub Server the Appnexus Placement ID
         */
        val ID_KEY = "id"

        /**
         * Height of our Banner to extract Height of Advert on Appnexus Server
         */
        val HEIGHT_KEY = "height"

        /**
         * Width of our Banner to extract Width of Advert on Appnexus Server
         */
        val WIDTH_KEY = "width"

    }

    /**
     * Passes host lifecycle events to the banner. With a null view, every callback does nothing.
     */
    internal class AppnexusLifecycleObserver internal constructor(private val adView: BannerAdView?) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            adView?.activityOnResume()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            adView?.activityOnPause()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            adView?.activityOnDestroy()
        }
    }

    /**
     * Empty bodies for every callback, so subclasses override only the events they care about.
     */
    internal abstract class AdListenerAdapter : AdListener {
        override fun onAdLoaded(response: NativeAdResponse?) {
        }

        override fun onAdLoaded(view: AdView?) {
        }

        override fun onAdRequestFailed(view: AdView?, code: ResultCode?) {
        }

        override fun onAdExpanded(view: AdView?) {
        }

        override fun onAdCollapsed(view: AdView?) {
        }

        override fun onAdClicked(view: AdView?) {
        }

        override fun onAdClicked(view: AdView?, url: String?) {
        }

    }
}
