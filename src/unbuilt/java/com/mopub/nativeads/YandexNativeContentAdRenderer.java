/*
 * Renders Yandex content and image native ads into the content ad layout. renderAdView links each
 * asset view to the layout through a NativeAdViewBinder builder. It also picks the small or large
 * MediaView by the width of the ad's main image, and then binds the ad; a bind failure is only
 * printed.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdImage;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;
import com.yandex.mobile.ads.nativeads.NativeContentAd;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;
import com.yandex.mobile.ads.nativeads.NativeImageAd;

public class YandexNativeContentAdRenderer implements MoPubAdRenderer<YandexNative.YandexStaticNative<NativeContentAd>> {
    /**
     * Main images at least this wide use the large media view; narrower ones use the small one.
     */
    private static final int LARGE_IMAGE_WIDTH = 450;

    public YandexNativeContentAdRenderer() {
    }

    public View createAdView(final Context context, final ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.mopub_native_ad_content_view, parent, false);
    }

    public void renderAdView(final View view, final YandexNative.YandexStaticNative<NativeContentAd> ad) {
        NativeGenericAd nativeAd = ad.getNativeGenericAd();

        NativeAdViewBinder.Builder builder = new NativeAdViewBinder.Builder(view)
                .setAgeView(view.findViewById(R.id.yandex_native_age))
                .setBodyView(view.findViewById(R.id.yandex_native_body))
                .setCallToActionView(view.findViewById(R.id.native_cta))
                .setSponsoredView(view.findViewById(R.id.yandex_native_sponsored))
                .setTitleView(view.findViewById(R.id.yandex_native_title))
                .setWarningView(view.findViewById(R.id.yandex_native_warning))
                .setIconView(view.findViewById(R.id.native_logo_image));

        // Must run before build(), because it sets the media view on the builder that the binder
        // is built from.
        configureContentAdImages(builder, view, nativeAd);

        NativeAdViewBinder binder = builder.build();

        // A NativeAdException is printed and not rethrown, so the view stays on screen without the
        // ad's data bound to it.
        try {
            nativeAd.bindNativeAd(binder);
        } catch (NativeAdException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the chosen MediaView and hides the other: a 600-wide image uses the large view, a
     * 300-wide image uses the small one, and an ad with no image falls back to the large one.
     */
    private void configureContentAdImages(NativeAdViewBinder.Builder builder, View view, NativeGenericAd ad) {
        MediaView smallImageView = view.findViewById(R.id.native_main_image_small);
        MediaView largeImageView = view.findViewById(R.id.native_main_image_large);
        smallImageView.setVisibility(View.VISIBLE);
        largeImageView.setVisibility(View.VISIBLE);

        NativeAdImage image = ad.getAdAssets().getImage();
        if (image != null) {
            if (image.getWidth() >= LARGE_IMAGE_WIDTH) {
                builder.setMediaView(largeImageView);
                smallImageView.setVisibility(View.GONE);
            } else {
                builder.setMediaView(smallImageView);
                largeImageView.setVisibility(View.GONE);
            }
        } else {
            builder.setMediaView(largeImageView);
            smallImageView.setVisibility(View.GONE);
        }
    }

    public boolean supports(final BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        // Accepts image ads as well as content ads, since renderAdView only calls methods of
        // NativeGenericAd on the wrapped ad.
        if (nativeAd instanceof YandexNative.YandexStaticNative) {
            //noinspection unchecked
            YandexNative.YandexStaticNative<NativeGenericAd> yandexNativeAdapter =
                    (YandexNative.YandexStaticNative<NativeGenericAd>) nativeAd;
            return yandexNativeAdapter.getNativeGenericAd() instanceof NativeContentAd
                    || yandexNativeAdapter.getNativeGenericAd() instanceof NativeImageAd;
        }

        return false;
    }
}
