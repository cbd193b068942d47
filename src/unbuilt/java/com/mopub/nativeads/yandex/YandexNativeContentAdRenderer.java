/*
 * Renders Yandex content and image native ads into a layout whose root is a NativeAdView.
 * createAdView inflates that layout, and renderAdView then collects its child views into a
 * NativeAdViewBinder.Builder. Before the binder is built, configureContentAdImages picks the small
 * or large media view from the width of the main image. The Yandex ad is then bound through the
 * built binder. supports gates which ads reach renderAdView.
 */
package com.mopub.nativeads.yandex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.YandexNative;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdImage;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;
import com.yandex.mobile.ads.nativeads.NativeContentAd;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;
import com.yandex.mobile.ads.nativeads.NativeImageAd;

public class YandexNativeContentAdRenderer implements MoPubAdRenderer<YandexNative.YandexStaticNative<NativeContentAd>> {
    /**
     * Width threshold for the media view: an image 450 or wider uses the large view, so a width of
     * 449 uses the small one.
     */
    private static final int LARGE_IMAGE_WIDTH = 450;

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // Inflates without attaching to the parent; the layout root must be a NativeAdView,
        // because renderAdView casts the view it receives to that type.
        return LayoutInflater.from(context)
                .inflate(R.layout.native_ad_content_yandex, parent, false);
    }

    @Override
    public void renderAdView(View view, YandexNative.YandexStaticNative<NativeContentAd> ad) {
        final NativeGenericAd nativeGenericAd = ad.getNativeGenericAd();

        // Throws ClassCastException if the view did not come from createAdView's layout.
        NativeAdView mNativeAdView = (NativeAdView) view;

        // Set up the binder with the ad view's child views.
        NativeAdViewBinder.Builder nativeAdViewBinder = new NativeAdViewBinder.Builder(mNativeAdView)
                .setAgeView((TextView) view.findViewById(R.id.appinstall_age))
                .setBodyView((TextView) view.findViewById(R.id.native_ad_text))
                .setCallToActionView((Button) view.findViewById(R.id.native_ad_cta))
                .setIconView((ImageView) view.findViewById(R.id.native_ad_icon_image))
                .setMediaView((MediaView) view.findViewById(R.id.native_ad_media))
                .setSponsoredView((TextView)view.findViewById(R.id.appinstall_sponsored))
                .setTitleView((TextView) view.findViewById(R.id.native_ad_title))
                .setWarningView((TextView)view.findViewById(R.id.appinstall_warning));

        // Must run before build(), because it replaces the media view set on the builder just
        // above with the small or large view.
        configureContentAdImages(nativeAdViewBinder, view, nativeGenericAd);

        // Create a NativeAdViewBinder object.
        NativeAdViewBinder yandexViewBinder = nativeAdViewBinder.build();

        // Bind the Yandex ad to the ad view through the binder.
        try {
            // Binding uses the views captured when build() was called, so later builder changes
            // have no effect on it.
            nativeGenericAd.bindNativeAd(yandexViewBinder);
        } catch (NativeAdException e) {
            // A failed bind is only printed, and the view is left without ad content.
            e.printStackTrace();
        }
    }

    /**
     * Both media view ids must exist in the layout, or setVisibility below throws
     * NullPointerException.
     */
    private void configureContentAdImages(final NativeAdViewBinder.Builder nativeAdViewBinder, final View view, final NativeGenericAd nativeContentAd) {
        MediaView smallImageView = (MediaView) view.findViewById(R.id.native_ad_small_image);
        MediaView largeImageView = (MediaView) view.findViewById(R.id.native_ad_main_image);

        // The ad may carry no main image, so this can be null.
        NativeAdImage mainImage = nativeContentAd.getAdAssets().getImage();

        // Wide images go to the large media view, narrower ones to the small one.
        if (mainImage != null) {
            // For example, a 600-pixel-wide image goes to the large view and a 300-pixel one to
            // the small view; exactly one of the two stays visible.
            if (mainImage.getWidth() >= LARGE_IMAGE_WIDTH) {
                nativeAdViewBinder.setMediaView(largeImageView);
                largeImageView.setVisibility(View.VISIBLE);
                smallImageView.setVisibility(View.GONE);
            } else {
                nativeAdViewBinder.setMediaView(smallImageView);
                smallImageView.setVisibility(View.VISIBLE);
                largeImageView.setVisibility(View.GONE);
            }
        } else {
            // With no image, the large view is used, as for a wide one.
            nativeAdViewBinder.setMediaView(largeImageView);
            largeImageView.setVisibility(View.VISIBLE);
            smallImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        // Accepts wrappers around image ads as well as content ads, so both reach renderAdView
        // through this renderer.
        if (nativeAd instanceof YandexNative.YandexStaticNative
                && (((YandexNative.YandexStaticNative) nativeAd).getNativeGenericAd() instanceof NativeContentAd
                || ((YandexNative.YandexStaticNative) nativeAd).getNativeGenericAd() instanceof NativeImageAd)) {
            return true;
        }

        return false;
    }
}
