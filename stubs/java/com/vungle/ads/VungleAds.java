// Stand-in for the Vungle SDK (com.vungle:vungle-ads), which the registry does not serve.
// There is no ad network here: init reports an error.
package com.vungle.ads;

import android.content.Context;

public class VungleAds {

    public static void init(Context context, String appId, InitializationListener callback) {
        callback.onError(new VungleError(VungleError.SDK_NOT_AVAILABLE));
    }
}
