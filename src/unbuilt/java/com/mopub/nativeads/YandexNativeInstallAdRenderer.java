/*
 * Renders Yandex app-install native ads by inflating the install layout, registering each asset
 * view on the NativeAppInstallAdView and binding the ad to it; a bind failure is only printed.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAdView;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;

public class YandexNativeInstallAdRenderer implements MoPubAdRenderer<YandexNative.YandexStaticNative<NativeAppInstallAd>> {
    public YandexNativeInstallAdRenderer() {
    }

    public View createAdView(final Context context, final ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.mopub_native_ad_install_view, parent, false);
    }

    public void renderAdView(final View view, final YandexNative.YandexStaticNative<NativeAppInstallAd> ad) {
        // The cast needs the root of mopub_native_ad_install_view to be a NativeAppInstallAdView,
        // or it throws ClassCastException.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) view;

        //Set views
        adView.setImageView(adView.findViewById(R.id.native_main_image_large));
        adView.setIconView(adView.findViewById(R.id.native_logo_image));
        adView.setTitleView(adView.findViewById(R.id.yandex_native_title));
        adView.setBodyView(adView.findViewById(R.id.yandex_native_body));
        adView.setCallToActionView(adView.findViewById(R.id.native_cta));
        adView.setAgeView(adView.findViewById(R.id.yandex_native_age));
        adView.setWarningView(adView.findViewById(R.id.yandex_native_warning));
        adView.setSponsoredView(adView.findViewById(R.id.yandex_native_sponsored));

        // Binding happens only after every asset view is set; a NativeAdException is printed and
        // not rethrown.
        try {
            ad.getNativeGenericAd().bindAppInstallAd(adView);
        } catch (NativeAdException e) {
            e.printStackTrace();
        }
    }

    public boolean supports(final BaseNativeAd nativeAd) {
        Preconditions.checkNotNull(nativeAd);
        // Only YandexStaticNative wrappers around a NativeAppInstallAd pass, so content and image
        // ads go to the content renderer.
        return nativeAd instanceof YandexNative.YandexStaticNative
                && ((YandexNative.YandexStaticNative<NativeGenericAd>) nativeAd).getNativeGenericAd() instanceof NativeAppInstallAd;
    }
}
