/*
 * Renders a MailRuNativeView by placing a media view inside a NativeAdContainer, registering that
 * container with the ad, and inserting it into the placeholder from the binder. createAdView
 * inflates the binder's layout, which must contain the placeholder id used here.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mopub.nativeads.MailRuCustomEventNative.MailRuNativeView
import com.my.target.nativeads.factories.NativeViewsFactory
import com.my.target.nativeads.views.MediaAdView
import com.my.target.nativeads.views.NativeAdContainer

internal class MailRuRenderer(val binder: MrecViewBinder) :
    MoPubAdRenderer<MailRuNativeView> {

    override fun renderAdView(view: View, ad: MailRuNativeView) {
        val mediaView: MediaAdView = NativeViewsFactory.getMediaAdView(view.context)

        // The container is registered with the ad before it is attached to the layout.
        val container: FrameLayout = NativeAdContainer(view.context)
        container.addView(mediaView)
        ad.nativeAd.registerView(container)

        val placeholder = view.findViewById<View>(binder.placeholderId) as ViewGroup
        // Emptying the placeholder keeps a reused view from holding a previous container.
        placeholder.removeAllViews()
        placeholder.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // attachToRoot is false; the parent only supplies layout parameters.
        return LayoutInflater.from(context).inflate(binder.bannerViewLayoutId, parent, false)
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is MailRuNativeView
    }
}
