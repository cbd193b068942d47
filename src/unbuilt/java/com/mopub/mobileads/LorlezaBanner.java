/*
 * Adapts a Lorleza AdView to MoPub's banner contract. loadBanner checks the server extras and maps
 * the ad_size string to an AdSize. It then builds the view and starts loading, with this object as
 * its listener. The Lorleza callbacks report load, failure, click and impression to the MoPub
 * listener stored at load time. onInvalidate destroys the view, and loadBannerFromMrec is a public
 * pass-through to the protected loader.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;

import com.evverel.util.log.Logger;
import com.lorleza.Ad;
import com.lorleza.AdError;
import com.lorleza.AdListener;
import com.lorleza.AdSize;
import com.lorleza.AdView;

import java.util.Map;

/**
 * MoPub banner adapter that loads a Lorleza AdView and forwards its callbacks to the MoPub banner
 * listener.
 */
public class LorlezaBanner extends CustomEventBanner implements AdListener {
    private static final String TAG = "LorlezaBanner";

    private static final String APPKEY_KEY = "appkey";
    private static final String KEY_PLACEMENT_ID = "placement_id";
    private static final String KEY_AD_SIZE = "ad_size";

    /**
     * Set in loadBanner before any failure is reported; the callbacks dereference it, so they rely
     * on loadBanner having run first.
     */
    private CustomEventBannerListener mBannerListener;
    private AdView adView;

    @Override
    protected void loadBanner(Context context, CustomEventBannerListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // A null listener leaves no one to report to, and a null context also ends the request
        // without any callback.
        if (listener == null || context == null) {
            return;
        }
        mBannerListener = listener;

        // Only placement_id is checked; a missing or empty value fails with a configuration error
        // before any view is made.
        if (!serverExtrasAreValid(serverExtras)) {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        String placementId = serverExtras.get(KEY_PLACEMENT_ID);
        String adSize = serverExtras.get(KEY_AD_SIZE);
        String appKey = serverExtras.get(APPKEY_KEY);

        // An unknown or missing size string gives null and a configuration error; for example
        // "728x90" matches none of the three cases.
        AdSize size = calculateAdSize(adSize);
        if (size == null) {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        adView = new AdView(context, placementId, size);
        adView.setAdListener(this);
        // The result arrives later through onAdLoaded or onError.
        adView.loadAd();
    }

    public void loadBannerFromMrec(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> map, Map<String, String> serverExtras) {
        loadBanner(context, customEventBannerListener, map, serverExtras);
    }
    @Override
    protected void onInvalidate() {
        // The null check makes a repeated invalidate, or one before any load, a no-op.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    private boolean serverExtrasAreValid(Map<String, String> serverExtras) {
        final String placementId = serverExtras.get(KEY_PLACEMENT_ID);

        return !TextUtils.isEmpty(placementId);
    }

    /**
     * Only exact strings match, so "320X50" or a value with spaces returns null.
     */
    private AdSize calculateAdSize(String adSize) {
        if ("320x50".equals(adSize)) {
            return AdSize.BANNER_320_50;
        }
        else if ("300x250".equals(adSize)) {
            return AdSize.BANNER_300_250;
        }else if("smart".equals(adSize)){
            return AdSize.BANNER_SMART;
        }else{
            return null;
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.d(TAG, "banner ad failed to load." + adError.getErrorCode() + " " + adError.getErrorMessage());
        // 3007 is the no-fill error code
        if (adError.getErrorCode() == 3007) {
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        } else {
            // Any error code other than 3007 is reported to MoPub as a server error.
            mBannerListener.onBannerFailed(MoPubErrorCode.SERVER_ERROR);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.d(TAG, "banner ad loaded successfully...");
        // Hands MoPub the AdView created in loadBanner, so that view is what gets displayed.
        mBannerListener.onBannerLoaded(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.d(TAG, "banner ad clicked.");
        mBannerListener.onBannerClicked();
    }

    @Override
    public void onAdShown(Ad ad) {
        Logger.d(TAG, "banner ad logged impression.");
        mBannerListener.onBannerImpression();
    }
}
