/*
 * Turns a click on an ad into a store launch. adClicked builds a click handler, gives it an inner
 * provider for the ad and the placement settings, and passes it the ad's app URL and the placement
 * ID. Caller callbacks reach the click handler only through a listener that holds them weakly, so
 * a store-open or error result is dropped once the caller has been collected.
 */
package com.appnext.appnextsdk.API;

import android.content.Context;

import com.appnext.core.Ad;
import com.appnext.core.AdClickHandler;
import com.appnext.core.MarketLauncher;
import com.appnext.core.SettingsManager;

import java.lang.ref.WeakReference;

public class AdsActionsController {

    private String placementId;
    /**
     * Context used both for the click handler and for the native ad object each provider makes.
     */
    private Context mContext;

    public AdsActionsController(Context context, String placementId) {
        mContext = context;
        this.placementId = placementId;
    }

    public void adClicked(com.appnext.core.AppnextAd ad, IMarketCallbacks callbacks) {
        AdClickHandler clickHandler = new AdClickHandler(mContext, new AdInfoProvider(ad));
        // Stays null when no callbacks are given, so the click handler gets no listener.
        MarketCallbackListener marketCallbackListener = null;
        if (callbacks != null) marketCallbackListener = new MarketCallbackListener(callbacks);
        clickHandler.handleClick(ad, ad.getAppURL(), placementId, marketCallbackListener);
    }

    /*************** INNER CLASSES ****************/

    public interface IMarketCallbacks {
        public void storeOpened();

        public void onError();
    }

    /**
     * Non-static so it can read the outer context and placement ID; hands the click handler the
     * clicked ad, a native ad object for the same placement, and the shared native settings.
     */
    private final class AdInfoProvider implements AdClickHandler.AdProvider {
        private com.appnext.core.AppnextAd ad;
        private NativeAdObject nativeAd;

        public AdInfoProvider(com.appnext.core.AppnextAd ad) {
            nativeAd = new NativeAdObject(mContext, placementId);
            this.ad = ad;
        }

        @Override
        public void report(String tag) {

        }

        @Override
        public Ad getAd() {
            return nativeAd;
        }

        @Override
        public com.appnext.core.AppnextAd getAppnextAd() {
            return ad;
        }

        @Override
        public SettingsManager getSettings() {
            return NativeAdsSettings.getInstance();
        }
    }

    private static final class MarketCallbackListener implements MarketLauncher.MarketListener {
        /**
         * Weak so a pending click result does not keep the caller's callbacks alive; a cleared
         * reference turns both results into no-ops.
         */
        private WeakReference<IMarketCallbacks> callbacksRef;

        public MarketCallbackListener(IMarketCallbacks callbacks) {
            callbacksRef = new WeakReference<IMarketCallbacks>(callbacks);
        }

        @Override
        public void onMarket(String url) {
            if (callbacksRef != null) {
                IMarketCallbacks callbacks = callbacksRef.get();
                if (callbacks != null) {
                    callbacks.storeOpened();
                }
            }
        }

        @Override
        public void error(String error) {
            if (callbacksRef != null) {
                IMarketCallbacks callbacks = callbacksRef.get();
                if (callbacks != null) {
                    callbacks.onError();
                }
            }
        }
    }
}
