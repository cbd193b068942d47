/*
 * Supplies the view for an AlterNativeAd from the activity's AlterNativeAdManager, using the view
 * its controller generates. renderAdView is empty, because nothing is bound from the ad object.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorio.mobilesdk.sdk.controller.AdMainController;
import com.evverel.core.initialization.EvverelApplication;

public class AlterNativeAdRenderer implements MoPubAdRenderer<AlterNativeEvent.AlterNativeAd> {
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // The context must be a FragmentActivity, or the cast throws ClassCastException;
        // getManager creates a manager if none exists yet.
        FragmentActivity activity = (FragmentActivity) context;
        AlterNativeAdManager adManager = EvverelApplication.getApplicationComponent().alterNativeAdManagerHolder().getManager(activity);
        AdMainController adMainController = adManager.getAdMainController();

        if (adMainController != null) {
            return adMainController.generateView();
        }
        // Before init the controller is null, so an empty placeholder View is returned.
        return new View(context);
    }

    @Override
    public void renderAdView(android.view.View view, AlterNativeEvent.AlterNativeAd alterNativeAd) { }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return nativeAd instanceof AlterNativeEvent.AlterNativeAd;
    }
}
