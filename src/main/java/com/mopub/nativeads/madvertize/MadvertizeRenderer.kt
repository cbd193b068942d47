/*
 * Renders MadvertizeNativeView ads in two steps. createAdView inflates the binder's banner layout
 * for the adapter. renderAdView then finds the binder's placeholder inside that view and moves the
 * ad's own view into it. supports limits this renderer to MadvertizeNativeView ads.
 */
package com.mopub.nativeads.madvertize

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.mopub.common.util.Views
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MrecViewBinder

class MadvertizeRenderer (private val binder: MrecViewBinder) : MoPubAdRenderer<MadvertizeNativeView> {
    /**
     * Bind the ad view into the placeholder of the adapter view
     */
    override fun renderAdView(view: View, ad: MadvertizeNativeView) {
        val adContainer = view.findViewById<View>(binder.placeholderId) as ViewGroup
        // Empties the placeholder so it holds only this ad after earlier binds.
        adContainer.removeAllViews()

        // A view can have only one parent, and addView throws if the ad view is still attached
        // elsewhere, such as in another row.
        if (ad.view.parent != null) {
            Views.removeFromParent(ad.view)
        }
        adContainer.addView(ad.view, LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Create a view to show in adapter
     */
    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // attachToRoot is false, so the layout comes back unattached and the adapter adds it to
        // parent.
        return LayoutInflater.from(context).inflate(binder.bannerViewLayoutId, parent, false)
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return (nativeAd is MadvertizeNativeView)
    }
}
