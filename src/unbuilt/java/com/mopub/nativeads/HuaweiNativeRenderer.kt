/*
 * Renders HuaweiNativeAd objects for MoPub. createAdView inflates a container layout. renderAdView
 * acts only when that container is a NativeView: it clears the container, inflates a small or
 * video content template chosen by isSmallNativeAd, binds the ad's title, media, source and call
 * to action into the template, and attaches it.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.evverel.R
import com.huawei.hms.ads.nativead.MediaView
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeView
import com.mopub.nativeads.HuaweiCustomEventNative.HuaweiNativeAd

class HuaweiNativeRenderer(val isSmallNativeAd: Boolean) : MoPubAdRenderer<HuaweiNativeAd> {

    override fun createAdView(context: android.content.Context, parent: android.view.ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.native_ad_container, parent, false)
    }

    override fun renderAdView(containerView: View, ad: HuaweiNativeAd) {
        // A container that is not a NativeView is left unchanged, so nothing is rendered into it.
        if (containerView is NativeView) {
            // Clearing first means a reused container does not keep the previous ad's content
            // layout.
            containerView.removeAllViews()
            initNativeAdView(ad.nativeAd, containerView, inflateNativeAdContentLayout(containerView.context, isSmallNativeAd))
        }
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is HuaweiNativeAd
    }

    private fun inflateNativeAdContentLayout(context: Context, isSmallNativeAd: Boolean): View {
        val layoutId = if (isSmallNativeAd) R.layout.native_small_template else R.layout.native_video_template
        // The template is inflated without a parent because initNativeAdView attaches it to the
        // NativeView with addView.
        return LayoutInflater.from(context).inflate(layoutId, null, false)
    }

    /**
     * Views from the content layout are registered on the NativeView before they are filled. The
     * casts assume the layout ids resolve to TextView, MediaView and Button views, and any other
     * type throws ClassCastException.
     */
    private fun initNativeAdView(nativeAd: NativeAd, nativeAdView: NativeView, nativeAdContentLayout: View) : NativeView {
        nativeAdView.apply {
            titleView = nativeAdContentLayout.findViewById(R.id.ad_title)
            mediaView = nativeAdContentLayout.findViewById<View>(R.id.ad_media) as MediaView
            adSourceView = nativeAdContentLayout.findViewById(R.id.ad_source)
            callToActionView = nativeAdContentLayout.findViewById(R.id.ad_call_to_action)
        }

        (nativeAdView.titleView as TextView).text = nativeAd.title
        nativeAdView.mediaView.mediaContent = nativeAd.mediaContent
        if (nativeAd.adSource != null) {
            nativeAdView.adSourceView.visibility = View.VISIBLE
            (nativeAdView.adSourceView as TextView).text = nativeAd.adSource
        } else {
            // INVISIBLE keeps the view's space, so the template layout does not shift when there
            // is no source.
            nativeAdView.adSourceView.visibility = View.INVISIBLE
        }
        if (nativeAd.callToAction != null) {
            nativeAdView.callToActionView.visibility = View.VISIBLE
            (nativeAdView.callToActionView as Button).text = nativeAd.callToAction
        } else {
            nativeAdView.callToActionView.visibility = View.INVISIBLE
        }
        nativeAdView.addView(nativeAdContentLayout)
        nativeAdView.setNativeAd(nativeAd)
        return nativeAdView
    }

}
