/*
 * Base for interstitial custom events that, on load, report the name a subclass returns from
 * getAdapterName to the load listener, provided that listener also implements
 * InterstitialResponseTimeLogger.AdapterDeterminedListener.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.evverel.advertisements.InterstitialResponseTimeLogger;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

public abstract class LoggableEventInterstitial extends CustomEventInterstitial {

    protected abstract String getAdapterName();

    @Override
    protected void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> map, Map<String, String> map2) {
        // A listener of any other type makes the cast throw; the exception is only logged and the
        // method returns without reporting the name.
        try {
            ((InterstitialResponseTimeLogger.AdapterDeterminedListener) customEventInterstitialListener).onAdapterDetermined(getAdapterName());
        } catch (ClassCastException e) {
            MoPubLog.e("Interstitial listener should implement AdapterDeterminedListener", e);
        }
    }
}
