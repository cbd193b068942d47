// Stand-in for the InMobi ads SDK (com.inmobi.monetization), which no registry serves. There is no ad
// service here: initialization completes with an error.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        listener.onInitializationComplete(new Error("InMobi SDK is not available"));
    }
}
