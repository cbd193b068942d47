/*
 * Keeps the GDPR applicability and consent values in static fields for later reads; setGDPRApplies
 * replaces both together, and the getters return null until it has been called.
 */
package com.mopub.mobileads;

import com.welrenex.android.GDPR;
import com.welrenex.android.GDPRConsent;

public class WelreNexAds {

    private static GDPR gdpr;
    private static GDPRConsent gdprConsent;

    public static void setGDPRApplies(GDPR gdpr, GDPRConsent gdprConsent) {
        WelreNexAds.gdpr = gdpr;
        WelreNexAds.gdprConsent = gdprConsent;
    }

    public static GDPR getGdprApplies() {
        return gdpr;
    }

    public static GDPRConsent getGdprConsent() {
        return gdprConsent;
    }

}
