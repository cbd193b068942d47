// Stand-in for the InMobi SDK (com.inmobi.monetization), which the registry does not serve.
// There is no ad network here: init completes with an error.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {

    public static void init(Context context, String accountId, JSONObject consentObject,
                            SdkInitializationListener listener) {
        listener.onInitializationComplete(new Error("InMobi is not available"));
    }
}
