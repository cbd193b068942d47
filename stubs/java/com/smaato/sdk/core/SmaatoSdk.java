// Stand-in for the Smaato SDK (com.smaato.android.sdk), which the registry does not serve.
// There is no ad network here, so there is nothing to set up.
package com.smaato.sdk.core;

import android.app.Application;

public class SmaatoSdk {

    public static void init(Application application, String publisherId) {
    }
}
