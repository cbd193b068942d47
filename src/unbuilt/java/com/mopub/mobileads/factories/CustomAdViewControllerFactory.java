/*
 * Makes the controller factory build CustomAdViewController, so each banner created through it
 * gets the local extras and the custom callbacks.
 */
package com.mopub.mobileads.factories;

import android.content.Context;

import com.mopub.mobileads.AdViewController;
import com.mopub.mobileads.CustomAdViewController;
import com.mopub.mobileads.MoPubAd;

public class CustomAdViewControllerFactory extends AdViewControllerFactory {

    @Override
    protected AdViewController internalCreate(Context context, MoPubAd moPubAd) {
        return new CustomAdViewController(context, moPubAd);
    }

}
