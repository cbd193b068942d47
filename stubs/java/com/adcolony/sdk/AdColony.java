// Stand-in for the AdColony ads SDK (com.adcolony:sdk), which no registry serves. There is no ad
// service here: configuring reports failure.
package com.adcolony.sdk;

import android.app.Application;

public final class AdColony {

    private AdColony() {
    }

    public static boolean configure(Application application, AdColonyAppOptions options, String appId) {
        return false;
    }
}
