/*
 * Bridges Flurry native ad callbacks to a NativeAdReceiver and to the statistics manager. A
 * successful fetch and every error are forwarded to the receiver. Clicks and impressions are
 * logged as instant events under the place's statistics tag, and the full-screen and app-exit
 * callbacks do nothing.
 */
package com.evverel.utils.ads;

import com.evverel.statistics.StatisticEventType;
import com.evverel.statistics.StatisticsManager;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

class AskFlurryAdNativeListener implements FlurryAdNativeListener {

    private final NativeAdUtils.NativeAdReceiver mNativeAdReceiver;
    /**
     * Statistics tag of the ad place, attached to each click and impression event this listener
     * logs.
     */
    private final String mNativeAdStatisticsTag;

    public AskFlurryAdNativeListener(NativeAdUtils.NativeAdReceiver nativeAdReceiver, String nativeAdStatisticsTag) {
        mNativeAdReceiver = nativeAdReceiver;
        mNativeAdStatisticsTag = nativeAdStatisticsTag;
    }

    @Override
    public void onFetched(FlurryAdNative flurryAdNative) {
        mNativeAdReceiver.onAdReceived(flurryAdNative);
    }

    @Override
    public void onShowFullscreen(FlurryAdNative flurryAdNative) {
        //intentionally empty
    }

    @Override
    public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
        //intentionally empty
    }

    @Override
    public void onAppExit(FlurryAdNative flurryAdNative) {
        //intentionally empty
    }

    @Override
    public void onClicked(FlurryAdNative flurryAdNative) {
        StatisticsManager.INSTANCE.addInstantEvent(StatisticEventType.AD_CLICK, mNativeAdStatisticsTag);
    }

    @Override
    public void onImpressionLogged(FlurryAdNative flurryAdNative) {
        StatisticsManager.INSTANCE.addInstantEvent(StatisticEventType.AD_IMPRESSION, mNativeAdStatisticsTag);
    }

    @Override
    public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int errorCode) {
        // Only FETCH errors get a message. Every other error type is still forwarded with an empty
        // string, so the receiver can drop the ad from its pending list in either case.
        String errorMessage = "";
        if (flurryAdErrorType.equals(FlurryAdErrorType.FETCH)) {
            errorMessage = "onFetchFailed " + errorCode + " , error type " + flurryAdErrorType.toString();
        }
        mNativeAdReceiver.onAdFetchFailed(errorMessage, flurryAdNative);
    }
}
