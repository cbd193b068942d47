package com.jalsaro.adapters.mopub.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jalsaro.componentad.banner.api.BannerAdListener;
import com.jalsaro.componentad.banner.api.BannerAdView;
import com.jalsaro.componentad.banner.api.BannerConfig;
import com.jalsaro.core.api.SDK;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * MoPub custom event that forwards BannerAdView events to the MoPub banner listener.
 */
public class JalsaRoBannerAdapter extends CustomEventBanner implements BannerAdListener {

    CustomEventBannerListener mCustomEventBannerListener;
    BannerAdView mBannerAdView;

    /**
     * Loads the banner when the extras hold a valid configuration.
     *
     * @param context                A Context.
     * @param customEventBannerListener        The banner listener for this custom event.
     * @param localExtras            A Map of local extras passed through the MoPubView.
     * @param serverExtras           A Map of extras configured on the MoPub website.
     */
    @Override
    protected void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // serverExtras must be non-null. extrasAreValid also initializes the SDK as a side effect.
        if (extrasAreValid(serverExtras, context)) {
            String unitId = serverExtras.get("unitId");
            // The listener is stored only on the valid path. The invalid path reports failure
            // straight to the argument.
            mCustomEventBannerListener = customEventBannerListener;

            mBannerAdView = new BannerAdView(context, unitId);
            mBannerAdView.setAdListener(this);

            if (localExtras != null) {
                // Only a BannerConfig under "config" is applied. Any other value is ignored.
                Object config = localExtras.get("config");
                if (config instanceof BannerConfig) {
                    mBannerAdView.setConfig((BannerConfig) config);
                }
            }

            mBannerAdView.load();

        } else {
            customEventBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    /**
     * 检查初始化SDK所需要的参数，有效时初始化SDK
     * @param serverExtras 从服务器获取的参数
     * @param context 上下文
     */
    private boolean extrasAreValid(Map<String, String> serverExtras, Context context) {
        String appId = serverExtras.get("appId");
        String appKey = serverExtras.get("appKey");

        // Both appId and appKey must be non-null and non-empty, or the load fails.
        if (appId != null && appId.length() > 0
                && appKey != null && appKey.length() > 0) {

            // Init is called with an Application in both branches. Any other context type skips
            // init but still returns true.
            if (context instanceof Activity) {
                SDK.init(((Activity)context).getApplication(), appId, appKey, null);
            } else if (context instanceof Application) {
                SDK.init(context, appId, appKey, null);
            }

            return true;
        }

        return false;
    }

    @Override
    protected void onInvalidate() {

    }

    /**
     * Notification fired when loading the ad fails.
     *
     * @param errorCode                     errorCode.
     */
    @Override
    public void onLoadError(int errorCode) {
        // The SDK error code is not forwarded. MoPub always receives UNSPECIFIED.
        if (mCustomEventBannerListener != null) {
            mCustomEventBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    /**
     * Notification fired when an ad is loaded.
     */
    @Override
    public void onAdLoaded() {
        if (mCustomEventBannerListener != null) {
            // Passes the same view created in loadBanner as the loaded banner.
            mCustomEventBannerListener.onBannerLoaded(mBannerAdView);
        }
    }

    /**
     * Notification fired when an ad is shown.
     */
    @Override
    public void onAdShowed() {
        if (mCustomEventBannerListener != null) {
            // Shown maps to expanded and close maps to collapsed, so MoPub sees them as a pair.
            mCustomEventBannerListener.onBannerExpanded();
        }
    }

    /**
     * Notification fired when an ad is clicked.
     */
    @Override
    public void onAdClicked() {
        if (mCustomEventBannerListener != null) {
            mCustomEventBannerListener.onBannerClicked();
        }
    }

    /**
     * Notification fired when an ad is closed.
     */
    @Override
    public void onAdClose() {
        if (mCustomEventBannerListener != null) {
            mCustomEventBannerListener.onBannerCollapsed();
        }
    }

    @Override
    public void installedCallback() {

    }
}
