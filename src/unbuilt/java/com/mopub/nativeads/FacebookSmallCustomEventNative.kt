/*
 * Supplies a NativeBannerAd to BaseFacebookCustomEventNative through its overridden hooks.
 * createNativeAd builds the ad and getLayoutId names the layout. inflateAd binds the ad's text,
 * icon and ad-choices view onto the nativeView property held by the base class, then registers
 * that view for interaction.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.evverel.R
import com.facebook.ads.AdIconView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeBannerAd

class FacebookSmallCustomEventNative : BaseFacebookCustomEventNative() {

    override fun getTag(): String = TAG

    /**
     * A literal resource id; the layout it names must contain every view id looked up in
     * inflateAd, or the casts there throw.
     */
    override fun getLayoutId(): Int = 2131558810

    override fun createNativeAd(context: Context, placementId: String): NativeAdBase =
        NativeBannerAd(context, placementId)

    override fun inflateAd(context: Context,
                           nativeAd: NativeAdBase,
                           customEventNativeListener: CustomEventNativeListener): View? {
        // Drops any earlier view registration before the views are filled and registered again
        // below.
        nativeAd.unregisterView()

        // Copied into a local so the null check below applies to the same reference that is used;
        // when it is null nothing is bound and null is returned.
        val nativeView = nativeView
        if (nativeView != null) {
            val adChoices = nativeView.findViewById<View>(R.id.ad_choices_container) as RelativeLayout
            val adOptionsView = AdOptionsView(context, nativeAd, getNativeContainer())
            // Clearing the container first keeps a repeated inflateAd from stacking a second
            // AdOptionsView.
            adChoices.removeAllViews()
            adChoices.addView(adOptionsView, 0)

            val titleTextView = nativeView.findViewById<View>(R.id.native_ad_title) as TextView
            val descriptionTextView = nativeView.findViewById<View>(R.id.native_ad_social_context) as TextView
            val sponsoredTextView = nativeView.findViewById<View>(R.id.native_ad_sponsored_label) as TextView
            val iconView = nativeView.findViewById<View>(R.id.native_icon_view) as AdIconView
            val callToActionButton = nativeView.findViewById<View>(R.id.native_ad_call_to_action) as Button

            callToActionButton.text = nativeAd.adCallToAction
            // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
            // call to action.
            callToActionButton.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            titleTextView.text = nativeAd.advertiserName
            descriptionTextView.text = nativeAd.adSocialContext
            sponsoredTextView.text = nativeAd.sponsoredTranslation

            // Only the title and the call-to-action button become clickable; the description and
            // sponsored label do not.
            val clickable = arrayListOf<View>()
            clickable.add(titleTextView)
            clickable.add(callToActionButton)

            (nativeAd as NativeBannerAd).registerViewForInteraction(nativeView, iconView, clickable)
        }
        return nativeView
    }

    companion object {
        private const val TAG = "FacebookSmallNative"
    }
}
