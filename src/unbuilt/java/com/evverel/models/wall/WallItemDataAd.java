/*
 * Wall item data that also carries a Flurry native ad object, fixed at construction and returned
 * by getAdObject.
 */
package com.evverel.models.wall;

import com.flurry.android.ads.FlurryAdNative;

public class WallItemDataAd extends WallItemData {
    private final FlurryAdNative mFlurryAdNative;

    public WallItemDataAd(FlurryAdNative flurryAdNative) {
        super();
        mFlurryAdNative = flurryAdNative;
    }

    public FlurryAdNative getAdObject() {
        return mFlurryAdNative;
    }
}
