package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.network.AdResponse;

public class CustomMoPubInterstitial extends MoPubInterstitial {
    /**
     * Instantiates a new interstitial ad.
     *
     * @param activity Parent activity.
     * @param adUnitId Ad unit ID.
     */
    public CustomMoPubInterstitial(final Activity activity, final String adUnitId) {
        super(activity, adUnitId);
    }

    public AdResponse getAdResponse(){
        // The controller may be null before the ad view is ready, and then null is returned;
        // otherwise it is cast to CustomAdViewController, which fails for any other controller
        // type.
        return getMoPubInterstitialView().getAdViewController() == null ? null : ((CustomAdViewController) getMoPubInterstitialView().getAdViewController()).getAdResponse();
    }
}
