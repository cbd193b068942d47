/*
 * Picks the interstitial ad unit id for the ad source selected in settings by matching its display
 * name against a fixed partner table, and falls back to the configured MoPub id.
 */
package com.evverel.advertisements;

import com.evverel.configuration.AppConfiguration;
import com.evverel.util.AppPreferences;

public final class InterstitialAdIdUtil {

    public static String getAdsId(String[] partnerList) {
        // The stored index selects an entry of the given name array, which is then compared
        // case-insensitively with each partner's display name.
        int selectedPartnerIndex = AppPreferences.instance().getSelectedInterstitialAdSource();
        for (Partner partner : Partner.values()) {
            if (partner.uiName.equalsIgnoreCase(partnerList[selectedPartnerIndex])) {
                return partner.adUnitId;
            }
        }
        // Reached only when no partner name matches the selected entry.
        return AppConfiguration.instance().getMoPubInterstitialId();
    }

    private enum Partner {
        MOPUB("MoPub", ""),
        APPNEXT("AppNext", ""),
        FACEBOOK("Facebook", ""),
        APPLOVIN("AppLovin", ""),
        AERSERV("AerServ", ""),
        VUNGLE("Vungle", ""),
        YANDEX("Yandex", ""),
        UNITY("Unity", ""),
        MOBFOX("Mobfox", ""),
        FLURRY("Flurry", ""),
        DISPLAY_IO("DisplayIO", ""),
        TAPPX("Tappx", ""),
        NEXAGE("Nexage", "");

        private final String uiName;
        private final String adUnitId;

        Partner(String uiName, String adUnitId) {
            this.uiName = uiName;
            this.adUnitId = adUnitId;
        }
    }
}
