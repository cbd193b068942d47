/*
 * Wraps a RecyclerView adapter in an AppLovin MaxRecyclerAdapter that places native ads at fixed
 * positions and then at a repeating interval. The init block builds the placer settings from the
 * container and positioning, then binds either the small or the full ad layout to the ad view ids.
 * Callers give getAdapter to the RecyclerView, call loadAds, and report data changes through this
 * class so that they reach the wrapper. When ads-free mode starts, the placed ads are cleared and
 * the wrapper is destroyed.
 */
package com.evverel.advertisements.natives

import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacerSettings
import com.applovin.mediation.nativeAds.adPlacer.MaxRecyclerAdapter
import com.evverel.R
import com.evverel.advertisements.free.AdsFreeModeStartListener
import com.evverel.util.log.Logger

class NativeAdAdapterConfiguration(
    nativeAdContainer: NativeAdContainer,
    adapter: RecyclerView.Adapter<*>,
    positioning: NativeAdsPositioning,
    useSmallLayout: Boolean = false
) : AdsFreeModeStartListener {

    /**
     * This value is used only in the log line written by loadAds.
     */
    private var screenName: String? = null
    private var adUnit: String? = null
    private var adAdapter: MaxRecyclerAdapter? = null

    init {
        adUnit = nativeAdContainer.getAdUnitId()
        adAdapter = MaxRecyclerAdapter(
            MaxAdPlacerSettings(nativeAdContainer.getAdUnitId()).apply {
                // Fixed positions are added first, and the repeating interval is applied on top of
                // them.
                positioning.fixed.forEach { addFixedPosition(it) }
                setRepeatingInterval(positioning.repeatInterval)
                setPlacement(nativeAdContainer.getPlacement())
            }, adapter, nativeAdContainer.getActivityForAds()
        )
        adAdapter?.adPlacer?.setAdSize(-1, -1)
        adAdapter?.adPlacer?.setNativeAdViewBinder(
            createViewBinder(
                if (useSmallLayout)
                    R.layout.native_small_layout
                else R.layout.native_ad_layout
            )
        )

    }

    /**
     * Both layouts must contain every id bound here, because the same binder is used whichever
     * layout is chosen.
     */
    private fun createViewBinder(adLayout: Int) =
        MaxNativeAdViewBinder.Builder(adLayout)
            .setMediaContentViewGroupId(R.id.native_ad_content_host)
            .setIconImageViewId(R.id.native_ad_icon_image)
            .setTitleTextViewId(R.id.native_ad_title)
            .setBodyTextViewId(R.id.native_ad_text)
            .setCallToActionButtonId(R.id.native_ad_cta)
            .setOptionsContentViewGroupId(R.id.native_ad_options)
            .build()


    fun getAdapter() = adAdapter

    fun loadAds(screenName: String?) {
        this.screenName = screenName
        adAdapter?.loadAds()

        Logger.d(
            "NATIVE_AD_LOG",
            String.format("event = %1\$s, screen = %2\$s , AD_UNIT = %3\$s", "Ad requested", screenName, adUnit)
        )
    }

    /**
     * Data changes go to the wrapper rather than to the wrapped adapter, so the wrapper can take
     * its inserted ad rows into account.
     */
    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) { adAdapter?.notifyItemRangeInserted(positionStart, itemCount) }
    fun notifyDataSetChanged() { adAdapter?.notifyDataSetChanged() }
    fun notifyItemRemoved(position: Int) { adAdapter?.notifyItemRemoved(position) }
    fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) { adAdapter?.registerAdapterDataObserver(observer) }
    fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) { adAdapter?.unregisterAdapterDataObserver(observer) }

    fun clearAds() {
        adAdapter?.adPlacer?.clearAds()
    }

    fun destroy() {
        adAdapter?.destroy()
    }

    override fun onAdsFreeModeStarted() {
        // Placed ads are removed before the wrapper is destroyed.
        clearAds()
        destroy()
    }
}
