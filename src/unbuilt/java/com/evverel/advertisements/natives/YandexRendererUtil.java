/*
 * Adds Yandex content and install native ad renderers to a MoPub renderer set, only when ads
 * consent is accepted. Without consent the set is left unchanged and the skip is logged. Each call
 * creates fresh renderer instances.
 */
package com.evverel.advertisements.natives;

import com.evverel.util.log.Logger;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.yandex.YandexNativeContentAdRenderer;
import com.mopub.nativeads.yandex.YandexNativeInstallAdRenderer;

import java.util.HashSet;

public final class YandexRendererUtil {

    public static void registerYandexRenderers(HashSet<MoPubAdRenderer> adRendererHashSet, boolean isAdsConsentAccepted) {
        // The consent flag is the only gate; the caller must pass the current consent state on
        // each call.
        if (isAdsConsentAccepted) {
            adRendererHashSet.add(getYandexNativeContentAdRenderer());
            adRendererHashSet.add(getYandexNativeInstallAdRenderer());
            Logger.d("Yandex", "register Yandex Renderers success");
        } else {
            Logger.d("Yandex", "Ads Consent Not Accepted, register Yandex Renderers was skipped");
        }
    }

    private static MoPubAdRenderer getYandexNativeContentAdRenderer() {
        return new YandexNativeContentAdRenderer();
    }

    private static MoPubAdRenderer getYandexNativeInstallAdRenderer() {
        return new YandexNativeInstallAdRenderer();
    }
}
