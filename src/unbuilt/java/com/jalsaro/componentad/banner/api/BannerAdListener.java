package com.jalsaro.componentad.banner.api;

import com.jalsaro.core.api.InstallCallbackInterface;

/**
 * Callbacks for one banner placement; the view also registers this listener with the install
 * callback manager under its placement id.
 */
public interface BannerAdListener extends InstallCallbackInterface{
    /**
     * when error in this ad
     * @param errorCode errorCode
     */
    void onLoadError(int errorCode);

    /**
     * when can show a ad in your application
     */
    void onAdLoaded();

    /**
     * when click ad
     */
    void onAdClicked();

    /**
     * when click close button
     */
    void onAdClose();

    /**
     * when the ad has been shown
     */
    void onAdShowed();
}
