/*
 * Helpers for Flurry native ads: building an ad bound to a listener, checking that an ad carries
 * both image assets, and deciding whether the user should see ads at all.
 */
package com.evverel.utils.ads;

import android.content.Context;
import android.text.TextUtils;

import com.evverel.configuration.AppConfiguration;
import com.evverel.utils.AppPreferences;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.flurry.android.ads.FlurryAdNativeListener;

public class NativeAdUtils {

    public static FlurryAdNative makeFlurryAdNative(Context context, FlurryAdNativeListener listener) {
        // The wall ad space name from configuration is used for every ad created here, whatever
        // the place type.
        String adSpaceName = AppConfiguration.INSTANCE.getNativeWallAdSpaceName();
        FlurryAdNative flurryAdNative = new FlurryAdNative(context, adSpaceName);
        flurryAdNative.setListener(listener);
        return flurryAdNative;
    }

    public static boolean canUseThisAd(FlurryAdNative ad) {
        boolean canUse = false;
        if(ad != null){
            FlurryAdNativeAsset adHqNativeAsset = ad.getAsset("secHqImage");
            FlurryAdNativeAsset adNativeAsset = ad.getAsset("secImage");
            // An ad qualifies only when both "secImage" and "secHqImage" exist with non-empty
            // values. A null ad or either asset missing gives false.
            if (
                    ((adNativeAsset != null) && !TextUtils.isEmpty(adNativeAsset.getValue())
                            && (adHqNativeAsset != null) && !TextUtils.isEmpty(adHqNativeAsset.getValue()))
                    ) {
                canUse = true;
            }
        }
        return canUse;
    }

    public static boolean isUserInAdEnabledCountry() {
        return AppConfiguration.INSTANCE.isUserCountryEnabled(AppConfiguration.INSTANCE.getNativeAdsEnabledCountries());
    }

    public static boolean isUserAdFree() {
        // Users are ad-free once past the registration period or when outside the enabled
        // countries. The country check runs only when the first test is false.
        return AppPreferences.INSTANCE.isAfterRegistrationPeriod() || !isUserInAdEnabledCountry();
    }

    public interface NativeAdReceiver {
        void onAdFetchFailed(String errorMessage, FlurryAdNative flurryAdNative);

        void onAdReceived(FlurryAdNative flurryAdNative);
    }
}
