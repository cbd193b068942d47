// Stand-in for the Verve HyBid SDK (net.pubnative:hybid.sdk), which the registry does not serve.
// There is no ad network here, so there is nothing to set up.
package net.pubnative.lite.sdk;

import android.app.Application;

public class HyBid {

    public static void initialize(String appToken, Application application) {
    }

    public static void setTestMode(boolean isTestMode) {
    }
}
