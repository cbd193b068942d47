// Stand-in for the Vungle ads SDK (com.vungle:vungle-ads), which no registry serves. There is no ad
// service here: initialization reports an error.
package com.vungle.ads;

import android.content.Context;

public final class VungleAds {

    private VungleAds() {
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        listener.onError(new VungleError(VungleError.SDK_NOT_AVAILABLE, "Vungle SDK is not available"));
    }
}
