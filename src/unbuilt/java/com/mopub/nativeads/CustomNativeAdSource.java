/*
 * Native ad source that loads through CustomMoPubNative and stops refilling its cache once the
 * number of dequeued ads reaches the desired count; -1 means no limit. E.g. with a desired count
 * of 2, after two dequeues replenishCache does nothing until clear resets the taken count, which
 * leaves the desired count unchanged.
 */
package com.mopub.nativeads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class CustomNativeAdSource extends NativeAdSource {
    private int desiredAdsCount = -1;
    private int takenAdsCount;

    void setDesiredAdsCount(int desiredAdsCount) {
        this.desiredAdsCount = desiredAdsCount;
    }

    @Override
    void loadAds(@NonNull Activity activity, @NonNull String adUnitId, @Nullable RequestParameters requestParameters) {
        MoPubNative moPubNative = new CustomMoPubNative(activity, adUnitId, getMoPubNativeNetworkListener());
        loadAds(requestParameters, moPubNative);
    }


    @Override
    @Nullable
    NativeAd dequeueAd() {
        NativeAd ad = super.dequeueAd();
        if (ad != null) {

            // Only dequeues that return an ad count toward the limit.
            takenAdsCount += 1;
        }
        return ad;
    }

    @Override
    void replenishCache() {
        if (desiredAdsCount == -1 || takenAdsCount < desiredAdsCount) {
            super.replenishCache();
        }
    }

    @Override
    void clear() {
        super.clear();
        takenAdsCount = 0;
    }
}
