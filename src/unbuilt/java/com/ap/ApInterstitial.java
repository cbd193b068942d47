/*
 * Starts an interstitial load through InterstitialAdLoader with a callback holding this object,
 * using the application context. clearAd resets the package-visible ad field and always returns
 * null.
 */
package com.ap;

import android.content.Context;

public class ApInterstitial {
    InterstitialAd2 ad = null;
    ApEventsListener listener;
    Context context;

    public ApInterstitial(Context context) {
        this.context = context.getApplicationContext();
    }

    static InterstitialAd2 clearAd(ApInterstitial interstitial) {
        interstitial.ad = null;
        return null;
    }

    public void load() {
        new InterstitialAdLoader(context).load(new InterstitialLoadCallback(this));
    }

    public void setEventsListener(ApEventsListener apEventsListener) {
        this.listener = apEventsListener;
    }
}
