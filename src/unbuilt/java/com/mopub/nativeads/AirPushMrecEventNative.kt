/*
 * Adapts an AirBanner view into MoPub's custom native ad flow as an MREC. loadNativeAd stores the
 * MoPub listener, creates an AirBanner, attaches bannerListener and starts a load. A successful
 * load reports a new AirPushMrecNativeAd wrapping that banner, and any failure reports
 * NETWORK_NO_FILL. The nested renderer inflates the binder's layout and moves the banner into its
 * placeholder, first detaching it from an earlier parent. The ad wrapper holds the banner until
 * destroy closes it and drops the reference. Click, leave and close events are ignored.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renrilin.sdk.addons.airx.AirBannerListener
import com.renrilin.sdk.injector.AirBanner
import com.mopub.common.util.Views

class AirPushMrecEventNative : CustomEventNative() {

    private var airBanner: AirBanner? = null
    private var customEventNativeListener: CustomEventNativeListener? = null

    private val bannerListener = object : AirBannerListener {
        override fun onAdLoaded(view: View?) {
            // Wraps whatever airBanner holds now, which is the banner from the latest loadNativeAd
            // call.
            customEventNativeListener?.onNativeAdLoaded(AirPushMrecNativeAd(airBanner))
        }

        override fun onAdClicked() {
            // no op
        }

        override fun onLeaveApplication() {
            // no op
        }

        override fun onAdClosed() {
            // no op
        }

        override fun onAdFailed(error: String?) {
            // The error text is discarded; every failure reports NETWORK_NO_FILL.
            customEventNativeListener?.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
        }
    }

    class AirPushMrecNativeRenderer(private val binder: MrecViewBinder) : MoPubAdRenderer<AirPushMrecNativeAd> {

        override fun createAdView(context: Context, parent: ViewGroup?): View {
            return LayoutInflater.from(context).inflate(binder.bannerViewLayoutId, parent, false)
        }

        override fun renderAdView(view: View, mrecNativeAd: AirPushMrecNativeAd) {
            // The inflated layout must contain the placeholder id, because the non-null cast
            // throws otherwise.
            val mrecView = view.findViewById(binder.placeholderId) as ViewGroup
            val mrecWidget = mrecNativeAd.airBanner

            // An Android view can have only one parent, so a banner shown before is detached
            // before addView.
            if (mrecWidget?.parent != null) {
                Views.removeFromParent(mrecWidget)
            }

            mrecView?.addView(mrecWidget)
        }

        /**
         * Limits this renderer to ads created by this adapter.
         */
        override fun supports(nativeAd: BaseNativeAd): Boolean {
            return nativeAd is AirPushMrecNativeAd
        }
    }

    class AirPushMrecNativeAd(var airBanner: AirBanner?) : BaseNativeAd() {

        override fun destroy() {
            // Closing and then nulling makes a second destroy call find null and do nothing.
            airBanner?.apply { this.closeAd() }
            airBanner = null
        }

        override fun prepare(view: View) {
            // no op
        }

        override fun clear(view: View) {
            // no op
        }
    }

    override fun loadNativeAd(context: Context, customEventNativeListener: CustomEventNativeListener, localExtras: MutableMap<String, out Any>,
                              serverExtras: MutableMap<String, String>) {

        // Stored before the load starts, so bannerListener can report to it once the banner calls
        // back.
        this.customEventNativeListener = customEventNativeListener
        // Each call replaces the previous banner reference without closing it.
        this.airBanner = AirBanner(context)
        airBanner?.setAdListener(bannerListener)
        airBanner?.loadAd(2)
    }
}
