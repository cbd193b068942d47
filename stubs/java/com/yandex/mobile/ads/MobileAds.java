// Stand-in for the Yandex Mobile Ads SDK's MobileAds (com.yandex.android:mobileads), which the registry
// does not serve. There is no ad network here; the logging switch is kept.
package com.yandex.mobile.ads;

public final class MobileAds {

    private static boolean loggingEnabled;

    private MobileAds() {
    }

    public static void enableLogging(boolean enabled) {
        loggingEnabled = enabled;
    }
}
