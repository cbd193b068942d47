/*
 * Renders a PubnativeNativeAd by inflating the binder's layout and placing the ad's banner view
 * into the placeholder at a fixed 300 by 250 dip size, which DimenUtils turns into pixels.
 */
package com.mopub.nativeads.pubnative

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evverel.configuration.AppConfiguration
import com.evverel.util.DimenUtils
import com.mopub.common.util.Views
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MrecViewBinder

class PubnativeAdRenderer(val binder: MrecViewBinder) :
    MoPubAdRenderer<PubnativeNativeAd> {
    override fun createAdView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context)
            .inflate(binder.bannerViewLayoutId, parent, false)
    }

    override fun renderAdView(view: View, mrecNativeAd: PubnativeNativeAd) {
        val bannerParent = view.findViewById<View>(binder.placeholderId) as ViewGroup
        // With the improve flag off, the renderer detaches a still-attached banner itself; with it
        // on, PubnativeNativeAd.clear does the detaching instead.
        if (!AppConfiguration.instance().isMrecImproveEnabled() && mrecNativeAd.bannerView.parent != null) {
            Views.removeFromParent(mrecNativeAd.bannerView)
        }
        bannerParent.addView(
            mrecNativeAd.bannerView,
            DimenUtils.dipsToIntPixels(300f),
            DimenUtils.dipsToIntPixels(250f)
        )
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is PubnativeNativeAd
    }
}
