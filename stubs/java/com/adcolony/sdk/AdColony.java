// Stand-in for the AdColony SDK (com.adcolony:sdk), which the registry does not serve.
// There is no ad network here: configure reports that nothing was configured.
package com.adcolony.sdk;

import android.app.Application;

public class AdColony {

    public static boolean configure(Application application, AdColonyAppOptions options, String appId) {
        return false;
    }
}
