/*
 * Wraps a loaded Appnext native ad as a MoPub static native ad. The constructor copies the title,
 * text, rating, image URLs, privacy data and call-to-action into the MoPub fields once. prepare
 * then attaches an Appnext view and registers the given view for clicks, and destroy releases the
 * wrapped ad.
 */
package com.appnext.sdk.adapters.mopub.nativeads.native_ads2;

import android.view.View;

import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdView;
import com.mopub.nativeads.StaticNativeAd;

import java.text.NumberFormat;
import java.util.Locale;

class AppnextMoPubCustomNativeAd extends StaticNativeAd {

    private String placementID;
    private NativeAd ad;


    AppnextMoPubCustomNativeAd(final NativeAd ad, final String placementID) {
        this.ad = ad;
        this.placementID = placementID;

        setTitle(ad.getAdTitle());
        setText(ad.getAdDescription());
        try {
            // Parses the rating with a dot-decimal number format, so "4.5" reads as 4.5 whatever
            // the device locale. A missing or unparseable rating leaves the star rating
            // unset.
            setStarRating(NumberFormat.getInstance(Locale.US).parse(ad.getStoreRating()).doubleValue());
        } catch (Throwable t) {
        }
        setIconImageUrl(ad.getIconURL());
        setMainImageUrl(ad.getWideImageURL());
        // The privacy icon image is set only when the ad reports this flag, but the click-through
        // URL is set either way.
        if (ad.isGPRD())
            setPrivacyInformationIconImageUrl("https://cdn.appnext.com/tools/sdk/adchoices/adchoices_big.png");
        setPrivacyInformationIconClickThroughUrl(ad.getPPU());
        // Falls back to "Install" when the text is null or empty.
        setCallToAction((ad.getCTAText() != null) && (ad.getCTAText().length() > 0) ? ad.getCTAText() : "Install");
    }

    /**
     * Exceptions here are printed and swallowed rather than passed to the caller.
     */
    @Override
    public void prepare(View view) {
        try {
            NativeAdView nativeAdView = new NativeAdView(view.getContext());
            ad.setNativeAdView(nativeAdView);
            ad.i();
            ad.registerClickableViews(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear(View view) {
    }

    /**
     * Clearing the field makes repeated calls do nothing.
     */
    @Override
    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
