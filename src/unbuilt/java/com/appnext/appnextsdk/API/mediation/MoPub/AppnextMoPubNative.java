/*
 * Native subclass that passes its constructor arguments through unchanged and only returns the
 * fixed TID tag from getTID.
 */
package com.appnext.appnextsdk.API.mediation.MoPub;

import android.content.Context;

import com.appnext.appnextsdk.API.Native;

class AppnextMoPubNative extends Native {
    private static final String TID = "MoPub_NASDK";
    AppnextMoPubNative(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public String getTID() {
        return TID;
    }
}
