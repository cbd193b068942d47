// Stand-in for the Smaato ads SDK (com.smaato.android.sdk), which no registry serves. There is no ad
// service here: initializing does nothing.
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {

    private SmaatoSdk() {
    }

    public static void init(Application application, String publisherId) {
    }
}
