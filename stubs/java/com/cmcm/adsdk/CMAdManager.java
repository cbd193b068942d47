// Stand-in for Cheetah Mobile's ad SDK (com.cmcm.adsdk), which no registry serves.
// There is no ad network here: start-up does nothing.
package com.cmcm.adsdk;

import android.content.Context;

public final class CMAdManager {

    private CMAdManager() {
    }

    public static void applicationInit(Context context, String mid) {
    }
}
