/*
 * Extends the banner controller so that every request carries the MoPubLocalExtras map. It also
 * keeps the last successful AdResponse so CustomMoPubView can inspect it. On a successful load it
 * notifies a CustomMoPubView before the base success handling runs, and after a non-JavaScript
 * load it reports that a request has started.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.MoPubLocalExtras;
import com.mopub.network.AdResponse;

public class CustomAdViewController extends AdViewController {

    private AdResponse mAdResponse;

    public CustomAdViewController(Context context, MoPubAd moPubAd) {
        super(context, moPubAd);
        setLocalExtras(MoPubLocalExtras.getInstance().getLocalExtras());
    }

    @Override
    void cleanup() {
        super.cleanup();

        // Clearing the stored response stops getAdResponse from returning an ad that belongs to a
        // torn-down load.
        mAdResponse = null;
    }

    @Override
    void onAdLoadSuccess(AdResponse adResponse) {
        mAdResponse = adResponse;
        // Only a CustomMoPubView receives the pre-load notice; any other MoPubAd goes straight to
        // the base handling.
        if (getMoPubAd() instanceof CustomMoPubView) {
            CustomMoPubView customMoPubView = (CustomMoPubView) getMoPubAd();
            if (customMoPubView != null) {
                customMoPubView.adPreLoaded();
            }
        }
        super.onAdLoadSuccess(adResponse);
    }

    AdResponse getAdResponse() {
        return mAdResponse;
    }

    @Override
    void loadNonJavascript(String url, MoPubError errorCode) {
        super.loadNonJavascript(url, errorCode);
        if (getMoPubAd() instanceof CustomMoPubView) {
            ((CustomMoPubView) getMoPubAd()).onRequestStarted();
        }
    }
}
