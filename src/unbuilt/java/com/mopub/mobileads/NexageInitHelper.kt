/*
 * Checks server extras and requests an MM SDK inline ad into a given view, either directly or only
 * after a bid meets the floor price. loadAds configures the SDK's app info and location setting
 * before creating the ad. Every setup or bid failure is reported as a NexageInitError to
 * NexageInitListener, while ad events go to the InlineListener given to the constructor.
 * getInternalView builds a full-width FrameLayout that is centred horizontally and can serve as
 * that view.
 */
package com.mopub.mobileads

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evverel.util.log.Logger
import com.millennialmedia.AppInfo
import com.millennialmedia.BidRequestErrorStatus
import com.millennialmedia.BidRequestListener
import com.millennialmedia.InlineAd
import com.millennialmedia.MMException
import com.millennialmedia.MMSDK
import com.mopub.common.MoPub

/**
 * internalView is the container each inline ad is created in.
 */
class NexageInitHelper(
        private val listener: NexageInitHelper.NexageInitListener,
        private val inlineAdsListener: InlineAd.InlineListener,
        private val internalView: ViewGroup) {

    companion object {
        private val TAG = NexageInitHelper::class.java.simpleName
        private const val AD_HEIGHT_KEY = "ad_height"
        private const val AD_WIDTH_KEY = "ad_width"
        const val DCN_KEY = "dcn"
        const val APID_KEY = "adUnitID"
        const val FLOOR_PRICE = "floor_price"
    }

    fun loadAds(serverExtras: Map<String, String>, shareIds: Boolean) {
        // The SDK must already be initialized; this method does not initialize it.
        if (!MMSDK.isInitialized()) {
            Logger.d(TAG, "Exception occurred initializing the MM SDK.")
            listener.onInitError(NexageInitError.CONFIGURATION_ERROR)
            return
        }

        val floorPrice = serverExtras[NexageInitHelper.FLOOR_PRICE]

        // A missing floor price stops the load before the ad size is parsed.
        if (floorPrice == null) {
            listener.onInitError(NexageInitError.CONFIGURATION_ERROR)
            Logger.e(TAG, "floorPrice is empty")
            return
        }

        val apid = serverExtras[NexageInitHelper.APID_KEY]

        // width starts at 0, and any parse failure forces height to 0, so a missing or non-numeric
        // size always fails the check below.
        var width = 0
        var height: Int
        try {
            width = serverExtras[NexageInitHelper.AD_WIDTH_KEY]?.toInt() ?: throw IllegalStateException("serverExtras doesn't contain AD_WIDTH_KEY")
            height = serverExtras[NexageInitHelper.AD_HEIGHT_KEY]?.toInt() ?: throw IllegalStateException("serverExtras doesn't contain AD_HEIGHT_KEY")

        } catch (e: Throwable) {
            Logger.d(TAG, "Encountered error while parsing width and height from serverExtras", e)
            height = 0
        }

        // A request is made only with a non-empty ad unit id and positive width and height.
        if (!AdsUtils.isEmpty(apid) && width > 0 && height > 0) {
            val dcn = serverExtras[NexageInitHelper.DCN_KEY]
            val appInfo = AppInfo().setMediator("MoPubMM-1.3.0")
            // Site id and the id-sharing flags are set only when a dcn value exists, so shareIds
            // has no effect without one.
            if (!AdsUtils.isEmpty(dcn)) {
                appInfo.setSiteId(dcn)
                if (shareIds) {
                    appInfo.setShareAdvertiserIdEnabled(true)
                    appInfo.setShareApplicationIdEnabled(true)
                }
            }
            try {
                MMSDK.setAppInfo(appInfo)
                // The SDK's location use mirrors MoPub's setting: any value other than DISABLED
                // turns it on.
                val currentLocationAwareness = MoPub.getLocationAwareness() != MoPub.LocationAwareness.DISABLED
                MMSDK.setLocationEnabled(currentLocationAwareness)
                val inlineAdMetadata =
                        InlineAd.InlineAdMetadata().setAdSize(
                                InlineAd.AdSize(
                                        width,
                                        height
                                )
                        )
                // A non-numeric floor price reports CONFIGURATION_ERROR and stops.
                val floorOffer = floorPrice.toDoubleOrNull()
                if (floorOffer == null) {
                    Logger.e(TAG, "floorPrice is not a number")
                    listener.onInitError(NexageInitError.CONFIGURATION_ERROR)
                    return
                }
                // A floor of 0 or more requires a winning bid first; a negative floor requests the
                // ad directly.
                if (floorOffer >= 0) {
                    Logger.d(TAG, "start bid request with floorPrice = $floorOffer")
                    InlineAd.requestBid(
                            apid,
                            inlineAdMetadata,
                            object : BidRequestListener {
                                override fun onRequestSucceeded(bidPrice: String) {
                                    // For example, a floor of 0.5 with a bid of 0.4 reports
                                    // NETWORK_NO_FILL, while a bid of 0.6 goes on to create the
                                    // ad.
                                    if (bidPrice.toDouble() >= floorOffer) {
                                        Logger.d(TAG, "bid validation success, price =$bidPrice >= floorPrice = $floorOffer")
                                        initInlineAd(
                                                apid ?: throw NullPointerException(),
                                                inlineAdMetadata)
                                    } else {
                                        listener.onInitError(NexageInitError.NETWORK_NO_FILL)
                                        Logger.e(TAG, "bid validation error, price =$bidPrice < floorPrice = $floorOffer")
                                    }
                                }

                                override fun onRequestFailed(bidRequestErrorStatus: BidRequestErrorStatus) {
                                    listener.onInitError(NexageInitError.NETWORK_NO_FILL)
                                    Logger.e(TAG, "bid request failed")
                                }
                            })
                } else {
                    Logger.d(TAG, "start Nexage Ads request without bid")
                    initInlineAd(apid ?: throw NullPointerException(), inlineAdMetadata)
                }
            } catch (e: MMException) {
                Logger.d(TAG, "MM SDK exception occurred obtaining an inline ad unit.", e)
                listener.onInitError(NexageInitError.CONFIGURATION_ERROR)
            }

        } else {
            Logger.d(TAG, "We were given invalid extras! Make sure placement ID, width, and height are specified.")
            listener.onInitError(NexageInitError.CONFIGURATION_ERROR)
        }
    }

    /**
     * Failures here report UNSPECIFIED, unlike the CONFIGURATION_ERROR reported for setup failures
     * in loadAds.
     */
    private fun initInlineAd(apid: String, inlineAdMetadata: InlineAd.InlineAdMetadata) {
        try {
            val inlineAd = InlineAd.createInstance(apid, internalView)
            inlineAd.setListener(inlineAdsListener)
            AdViewController.setShouldHonorServerDimensions(internalView)
            inlineAd.request(inlineAdMetadata)
        } catch (e: MMException) {
            Logger.d(TAG, "MM SDK exception occurred obtaining an inline ad unit.", e)
            listener.onInitError(NexageInitError.UNSPECIFIED)
        }
    }

    /**
     * Errors passed to NexageInitListener.onInitError.
     */
    enum class NexageInitError {
        UNSPECIFIED, CONFIGURATION_ERROR, NETWORK_NO_FILL
    }

    interface NexageInitListener {
        fun onInitError(error: NexageInitError)
    }
}

/**
 * Returns an unattached FrameLayout that matches the parent's width, wraps its content's height
 * and centres its content horizontally.
 */
fun getInternalView(context: Context): ViewGroup {
    val layoutWrapper = FrameLayout(context)
    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.gravity = Gravity.CENTER_HORIZONTAL
    layoutWrapper.layoutParams = params
    return layoutWrapper
}
