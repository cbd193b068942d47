/*
 * Renders AdmixerMrecNativeAd by placing its ready Admixer view into a placeholder. createAdView
 * inflates the binder's banner layout without attaching it to parent. renderAdView then looks up
 * the placeholder inside that layout and adds the ad view to it. supports limits this renderer to
 * AdmixerMrecNativeAd.
 */
package com.mopub.nativeads.admixer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evverel.core.initialization.EvverelApplication
import com.mopub.common.util.Views
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MrecViewBinder

class AdmixerNativeRenderer(val binder: MrecViewBinder) : MoPubAdRenderer<AdmixerMrecNativeAd> {

    override fun renderAdView(view: View, admixerAdShell: AdmixerMrecNativeAd) {
        val admixerContainer = view.findViewById<View>(binder.placeholderId) as ViewGroup
        val adView = admixerAdShell.ad

        // A View can have only one parent, and addView throws if the view is still attached
        // elsewhere. The case is logged to Crashlytics and the view is detached first.
        if (adView.parent != null) {
            EvverelApplication.getApplicationComponent().crashlytics().logException(
                Exception("Admixer already has parent when attaching")
            )
            Views.removeFromParent(adView)
        }

        admixerContainer.addView(adView)
    }

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(binder.getBannerViewLayoutId(), parent, false)

        return view
    }

    override fun supports(baseNativeAd: BaseNativeAd): Boolean {
        return baseNativeAd is AdmixerMrecNativeAd
    }
}
