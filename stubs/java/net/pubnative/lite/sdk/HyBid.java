// Stand-in for the HyBid (Verve) ads SDK, which no registry serves. There is no ad service here:
// initializing leaves it uninitialized.
package net.pubnative.lite.sdk;

import android.app.Application;

public final class HyBid {

    private static boolean testMode;

    private HyBid() {
    }

    public static void initialize(String appToken, Application application) {
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }
}
