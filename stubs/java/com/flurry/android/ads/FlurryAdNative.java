// Stand-in for Flurry (com.flurry.android:analytics and :ads), which the registry does not serve.
// There is no ad network here: fetchAd() reports a fetch error to the listener on the main thread, and
// no asset is ever loaded.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FlurryAdNative {

    /** The error code given with a failed fetch: no ad network can be reached. */
    public static final int NO_NETWORK = 1;

    private FlurryAdNativeListener listener;
    private View trackingView;

    public FlurryAdNative(Context context, String adSpaceName) {
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(FlurryAdNative.this, FlurryAdErrorType.FETCH, NO_NETWORK);
                }
            }
        });
    }

    public FlurryAdNativeAsset getAsset(String assetName) {
        return null;
    }

    public void setTrackingView(View view) {
        trackingView = view;
    }

    public void removeTrackingView() {
        trackingView = null;
    }
}
