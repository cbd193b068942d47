/*
 * Renders AppnexusMrecNativeAd by inflating the binder's layout and placing the ad's view inside
 * its placeholder. supports limits this renderer to that ad type.
 */
package com.mopub.nativeads.appnexus

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evverel.configuration.AppConfiguration
import com.mopub.common.util.Views
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MrecViewBinder

class AppnexusNativeRenderer(val binder: MrecViewBinder) :
    MoPubAdRenderer<AppnexusMrecNativeAd> {

    override fun renderAdView(view: View, ad: AppnexusMrecNativeAd) {
        // The cast fails if the view with placeholderId is not a ViewGroup.
        val placeHolder = view.findViewById<View>(binder.placeholderId) as ViewGroup
        // With the flag off the view may still belong to a previous layout, and addView throws if
        // the child has a parent. With the flag on, AppnexusMrecNativeAd.clear has already
        // detached it.
        if (!AppConfiguration.instance().isMrecImproveEnabled && ad.ad.parent != null) {
            Views.removeFromParent(ad.ad)
        }

        placeHolder.addView(ad.ad)
    }

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context)
            .inflate(binder.bannerViewLayoutId, parent, false)
    }


    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is AppnexusMrecNativeAd
    }
}
