/*
 * Wall row for a native ad: it fills the NativeAdFieldHolder views from the item's FlurryAdNative
 * and registers the row as that ad's tracking view.
 */
package com.evverel.adapter.wall;

import android.support.annotation.NonNull;
import android.view.View;

import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.NativeAdFieldHolder;
import com.evverel.models.wall.WallItemDataAd;
import com.flurry.android.ads.FlurryAdNative;

public class WallAdHolder extends BaseViewHolder<WallItemSetup> {

    private final NativeAdFieldHolder mFieldHolder;

    public WallAdHolder(View itemView) {
        super(itemView);

        mFieldHolder = new NativeAdFieldHolder(getContext());
        mFieldHolder.initializeViews(itemView);
        // Keeping ad rows out of recycling stops one row's views from being rebound to a different
        // ad.
        setIsRecyclable(false);
    }

    @Override
    public void applyData(@NonNull WallItemSetup item) {
        // The cast relies on the adapter binding this holder only to NATIVE_AD items.
        final WallItemDataAd data = (WallItemDataAd) item.getWallItem().getData();
        final FlurryAdNative adNative = data.getAdObject();
        if (adNative != null) {
            mFieldHolder.loadAssetInView(adNative);

            // The previous tracking view is dropped before this row is attached; an item without
            // an ad object leaves the row untouched.
            adNative.removeTrackingView();
            adNative.setTrackingView(itemView);
        }
    }
}
