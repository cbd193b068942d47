/*
 * Binds a native ad row in the profile list. The field holder fills the inflated views from the
 * ad's assets, and the row's view is registered as the ad's tracking view.
 */
package com.evverel.adapter.profile;

import android.support.annotation.NonNull;
import android.view.View;

import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.NativeAdFieldHolder;
import com.evverel.models.profile.ProfileItem;
import com.evverel.models.questions.AdQuestion;
import com.flurry.android.ads.FlurryAdNative;

public class ProfileAdHolder extends BaseViewHolder<ProfileItem> {

    private final NativeAdFieldHolder mFieldHolder;
    private final View mView;

    public ProfileAdHolder(View view) {
        super(view);
        mView = view;
        mFieldHolder = new NativeAdFieldHolder(getContext());
        mFieldHolder.initializeViews(mView);
    }

    @Override
    public void applyData(@NonNull ProfileItem question) {
        // Every item bound here must be an AdQuestion; any other ProfileItem throws
        // ClassCastException.
        FlurryAdNative adNative = ((AdQuestion) question).getNativeAd();

        if (adNative != null) {
            mFieldHolder.loadAssetInView(adNative);

            // The ad's previous tracking view is cleared before this row's view is attached.
            adNative.removeTrackingView();
            adNative.setTrackingView(mView);
        }
    }
}
