/*
 * Renders BatmobiMrecBaseAd banners into the placeholder of an inflated MRec layout. createAdView
 * inflates the binder's banner layout without attaching it. renderAdView finds the placeholder,
 * gives the banner full-width, wrap-content layout params and adds it. supports limits the
 * renderer to BatmobiMrecBaseAd.
 */
package com.mopub.nativeads.batmobi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evverel.core.initialization.EvverelApplication
import com.mopub.common.util.Views
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MrecViewBinder

class BatmobiMrecAdRenderer(private val mrecViewBinder: MrecViewBinder) : MoPubAdRenderer<BatmobiMrecBaseAd> {
    override fun renderAdView(view: View, shell: BatmobiMrecBaseAd) {
        val batmobiContainer = view.findViewById<View>(mrecViewBinder.placeholderId) as ViewGroup
        val params =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val adView = shell.bannerView

        // These params replace any the banner already had. They are set before addView, so the
        // banner fills the placeholder's width and takes its content's height.
        adView.layoutParams = params

        // A View may have only one parent. A banner that is still attached is logged and detached
        // so that addView does not throw.
        if (adView.parent != null) {
            EvverelApplication.getApplicationComponent().crashlytics().logException(
                Exception("BatMobi already has parent when attaching")
            )
            Views.removeFromParent(adView)
        }

        batmobiContainer.addView(adView)
    }

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(mrecViewBinder.getBannerViewLayoutId(), parent, false)

        return view
    }

    override fun supports(baseNativeAd: BaseNativeAd): Boolean {
        return baseNativeAd is BatmobiMrecBaseAd
    }
}
