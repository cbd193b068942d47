/*
 * Renders a TaboolaNativeView by moving its widget into the binder's placeholder. Who detaches the
 * widget from an earlier parent depends on the mrec-improve flag: this renderer does it when the
 * flag is off, and TaboolaNativeView.clear does it when it is on.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evverel.configuration.AppConfiguration
import com.mopub.common.util.Views

internal class TaboolaAdRenderer(val binder: MrecViewBinder) : MoPubAdRenderer<TaboolaNativeView> {

    override fun renderAdView(view: View, ad: TaboolaNativeView) {
        val placeholder = view.findViewById<View>(binder.placeholderId) as ViewGroup
        placeholder.removeAllViews()

        // A view that already has a parent makes addView throw IllegalStateException, so the
        // widget is detached here when clear has not done so.
        if (!AppConfiguration.instance().isMrecImproveEnabled()) {
            if (ad.taboolaWidget?.parent != null) {
                Views.removeFromParent(ad.taboolaWidget)
            }
        }

        // The widget fills the placeholder's width and takes its own height.
        placeholder.addView(ad.taboolaWidget, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(binder.bannerViewLayoutId, parent, false)
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is TaboolaNativeView
    }
}
