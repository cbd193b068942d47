/*
 * Renders Yandex app install native ads into a layout whose root is a NativeAppInstallAdView.
 * createAdView inflates that layout. renderAdView then registers each child view (media, icon,
 * title, body, call to action, age, warning, sponsored) directly on the ad view, with no builder
 * and no image-size choice. It then binds the install ad. supports admits only wrappers holding a
 * NativeAppInstallAd.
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
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAdView;

public class YandexNativeInstallAdRenderer implements MoPubAdRenderer<YandexNative.YandexStaticNative<NativeAppInstallAd>> {
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context)
                .inflate(R.layout.native_ad_install_yandex, parent, false);
    }

    @Override
    public void renderAdView(View view, YandexNative.YandexStaticNative<NativeAppInstallAd> ad) {
        // Throws ClassCastException unless the view came from this renderer's layout.
        final NativeAppInstallAdView mNativeAppInstallAdView = (NativeAppInstallAdView) view;

        // The media view is always the main image view, whatever the image's width.
        mNativeAppInstallAdView.setMediaView((MediaView) mNativeAppInstallAdView
                .findViewById(R.id.native_ad_main_image));

        mNativeAppInstallAdView.setIconView((ImageView) mNativeAppInstallAdView
                .findViewById(R.id.native_ad_icon_image));

        mNativeAppInstallAdView.setTitleView((TextView) mNativeAppInstallAdView
                .findViewById(R.id.native_ad_title));

        mNativeAppInstallAdView.setBodyView((TextView) mNativeAppInstallAdView
                .findViewById(R.id.native_ad_text));

        mNativeAppInstallAdView.setCallToActionView((Button) mNativeAppInstallAdView
                .findViewById(R.id.native_ad_cta));

        mNativeAppInstallAdView.setAgeView((TextView) mNativeAppInstallAdView
                .findViewById(R.id.appinstall_age));

        mNativeAppInstallAdView.setWarningView((TextView) mNativeAppInstallAdView
                .findViewById(R.id.appinstall_warning));

        mNativeAppInstallAdView.setSponsoredView((TextView) mNativeAppInstallAdView
                .findViewById(R.id.appinstall_sponsored));


        // Bind the Yandex app install ad to the ad view.
        try {
            // All asset views must be set before this call so the bind can fill them.
            ad.getNativeGenericAd().bindAppInstallAd(mNativeAppInstallAdView);
        } catch (NativeAdException e) {
            // A failed bind is only printed; the view stays unfilled.
            e.printStackTrace();
        }
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        // A null ad throws here instead of simply returning false.
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof YandexNative.YandexStaticNative
                && (((YandexNative.YandexStaticNative) nativeAd)
                .getNativeGenericAd() instanceof NativeAppInstallAd);
    }
}
