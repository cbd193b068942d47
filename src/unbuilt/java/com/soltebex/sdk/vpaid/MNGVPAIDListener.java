/*
 * Callbacks that report a VPAID ad's playback lifecycle, from loading through video progress to
 * impression, clicks, skip and close.
 */
package com.soltebex.sdk.vpaid;

public interface MNGVPAIDListener {
    public void onAdLoaded();
    public void onAdStopped();
    public void onAdPaused();
    public void onAdResumed();
    public void onAdVideoStart();
    public void onAdVideoFirstQuartile();
    public void onAdVideoMidPoint();
    public void onAdVideoThirdQuartile();
    public void onAdVideoComplete();
    public void onAdImpression();
    /**
     * Receives the click tracker string with the event.
     */
    public void onAdClickThru(String clickTracker);
    public void onAdSkipped();
    public void onAdUserClose();
}
