// Stand-in for the AerServ ad SDK (com.aerserv.sdk), which the registry does not serve.
// There is no ad network here; the GDPR consent flag the app passes is kept.
package com.aerserv.sdk;

import android.content.Context;

public final class AerServSdk {

    private static boolean gdprConsent;

    private AerServSdk() {
    }

    public static void setGdprConsentFlag(Context context, boolean consent) {
        gdprConsent = consent;
    }
}
