// Stand-in for the Inneractive ad SDK (com.inneractive.api.ads.sdk), which no registry serves.
// There is no ad network here: start-up does nothing.
package com.inneractive.api.ads.sdk;

import android.content.Context;

public final class InneractiveAdManager {

    private InneractiveAdManager() {
    }

    public static void initialize(Context context) {
    }
}
