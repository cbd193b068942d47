/*
 * Bridges MoPub's custom-event interstitial contract to the SDK's InterstitialAd. loadInterstitial
 * checks appId and appKey in the server extras, initializes the SDK, creates or reuses one
 * InterstitialAd, applies an optional config and type from the mediation settings, and asks the ad
 * to fill. The adapter registers itself as the ad's listener, so show, click and close events from
 * the SDK reach the MoPub listener stored during load. showInterstitial does nothing until a load
 * has created the ad.
 */
package com.jalsaro.adapters.mopub.interstitial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.jalsaro.componentad.interstitial.api.InterstitialAd;
import com.jalsaro.componentad.interstitial.api.InterstitialAdListener;
import com.jalsaro.componentad.interstitial.api.InterstitialConfig;
import com.jalsaro.core.api.SDK;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * 类描述: 插屏处理
 */
public class JalsaRoInterstitialAdapter extends CustomEventInterstitial implements InterstitialAdListener {


    /**
     * Set during load. Every SDK callback checks it for null, because a callback can arrive before
     * any load has stored it.
     */
    CustomEventInterstitialListener mInterstitialListener;
    /**
     * Created on the first load that has an Activity context and reused by later loads, so a later
     * load's unitId does not rebuild it.
     */
    InterstitialAd mInterstitialAd;



    @Override
    protected void loadInterstitial(final Context context, final CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> mediationSettings, Map<String, String> serverExtras) {
        // extrasAreValid also initializes the SDK as a side effect. When the extras fail the
        // check, the load ends before any SDK call.
        if (extrasAreValid(serverExtras, context)) {
            String unitId = serverExtras.get("unitId");
            mInterstitialListener = customEventInterstitialListener;
            // InterstitialAd is built from an Activity. An Application or any other context makes
            // the load fail with UNSPECIFIED.
            if (context instanceof Activity) {
                if (mInterstitialAd == null) {
                    mInterstitialAd = new InterstitialAd(((Activity) context), unitId);
                    mInterstitialAd.setAdListener(this);
                }
                try {
                    // The config is used only when the "config" entry is an InterstitialConfig
                    // instance. Any exception here is swallowed, so the fill still goes ahead.
                    if(mediationSettings != null && mediationSettings.get("config") instanceof InterstitialConfig){
                        InterstitialConfig config = (InterstitialConfig) mediationSettings.get("config");
                        mInterstitialAd.setInterstitialConfig(config);
                    }
                } catch (Exception e) {
                }
                // The config is applied before fill so it affects this request; the type below is
                // set only after fill.
                mInterstitialAd.fill();
                try {
                    if(mediationSettings != null && mediationSettings.get("Type") != null){
                        // The value's toString is parsed, so an Integer 2 or a String "2" both
                        // give 2. A non-numeric value throws NumberFormatException, which the
                        // catch ignores, leaving the type unchanged.
                        int type = Integer.parseInt(mediationSettings.get("Type").toString());
                        mInterstitialAd.setType(type);
                    }
                } catch (Exception e) {
                }
                // Loaded is reported to MoPub as soon as fill returns. The SDK's own onAdLoaded
                // callback below is left empty.
                if(mInterstitialListener != null){
                    mInterstitialListener.onInterstitialLoaded();
                }
            } else {
                customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
            }

        } else {
            customEventInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    /**
     * Returns true only when appId and appKey are both non-empty. An Activity is unwrapped to its
     * Application for SDK.init, and an Application is passed as-is. Any other context skips init
     * but still returns true.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras,  Context context) {
        String appId = serverExtras.get("appId");
        String appKey = serverExtras.get("appKey");
        if(TextUtils.isEmpty(appId) || appId.length() <= 0){
            return false;
        }
        if(TextUtils.isEmpty(appKey) || appKey.length() <= 0){
            return false;
        }
        if (context instanceof Activity) {
            SDK.init(((Activity) context).getApplication(), appId, appKey, null);
        } else if (context instanceof Application) {
            SDK.init(context, appId, appKey, null);
        }
        return true;
    }

    @Override
    protected void showInterstitial() {
        // Does nothing when no load has created the ad yet.
        if (mInterstitialAd != null)
            mInterstitialAd.show();
    }


    @Override
    protected void onInvalidate() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onLoadError(int error) {
        // Every SDK error code maps to UNSPECIFIED, so the numeric code is not passed to MoPub.
        if(mInterstitialListener != null){
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    @Override
    public void onAdShowed() {
        if(mInterstitialListener != null){
            mInterstitialListener.onInterstitialShown();
        }
    }

    @Override
    public void onAdClicked() {
        if(mInterstitialListener != null){
            mInterstitialListener.onInterstitialClicked();
        }
    }

    @Override
    public void onAdClose() {
        if(mInterstitialListener != null){
            mInterstitialListener.onInterstitialDismissed();
        }
    }

    @Override
    public void installedCallback() {

    }
}
