/*
 * Fills one ad row's views from a Flurry native ad. initializeViews must run before
 * loadAssetInView: it looks up the row's views and then maps Flurry asset names to them.
 * loadAssetInView loads each mapped asset into its view and hides any view whose asset the ad
 * lacks. It then replaces the sponsor text with a line built from the "source" asset.
 */
package com.evverel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;

import java.util.HashMap;
import java.util.Map;

public class NativeAdFieldHolder {

    /**
     * Filled only by loadAssetsToViewMapping, so it stays empty until initializeViews has run.
     */
    private final Map<String, View> mAssetToViewMapping = new HashMap<>();

    private final Context mContext;

    private ImageView mAdImageView;
    private ImageView mAdSpinnerView;
    private TextView mAdTitleView;
    private TextView mAdDescriptionView;
    private TextView mAdSponsorView;

    public NativeAdFieldHolder(Context context) {
        this.mContext = context;
    }

    public void initializeViews(View view) {
        mAdImageView = (ImageView) view.findViewById(R.id.timelineAdImageView);
        mAdSpinnerView = (ImageView) view.findViewById(R.id.timelineAdSpinnerView);
        mAdTitleView = (TextView) view.findViewById(R.id.timelineAdTitleView);
        mAdDescriptionView = (TextView) view.findViewById(R.id.timelineAdDescriptionView);
        mAdSponsorView = (TextView) view.findViewById(R.id.timelineAdSponsorView);
        // Must follow the lookups above because the map stores these view references; built
        // earlier, every key would map to null.
        loadAssetsToViewMapping();
    }

    public void loadAssetInView(FlurryAdNative adNative) {
        for (String assetName : mAssetToViewMapping.keySet()) {
            FlurryAdNativeAsset adNativeAsset = adNative.getAsset(assetName);
            if (adNativeAsset != null) {
                adNativeAsset.loadAssetIntoView(mAssetToViewMapping.get(assetName));
            } else {
                // The ad has no asset of this name, so its view is removed from the layout.
                mAssetToViewMapping.get(assetName).setVisibility(View.GONE);
            }
        }
        // The loop has already loaded "source" into the sponsor view; this step overwrites that
        // text with the template filled by the source's value. If the ad has no source asset, the
        // loop has already hidden the sponsor view and the method stops.
        FlurryAdNativeAsset sourceAsset = adNative.getAsset("source");
        if (sourceAsset == null) {
            return;
        }
        String adSourceTemplate = mContext.getString(R.string.advertisementSourceTemplate);
        // String.format puts the source value into the template's placeholder.
        String sponsoredBy = String.format(adSourceTemplate, sourceAsset.getValue());
        mAdSponsorView.setText(sponsoredBy);
    }

    private void loadAssetsToViewMapping() {
        mAssetToViewMapping.put("secHqImage", mAdImageView);
        mAssetToViewMapping.put("headline", mAdTitleView);
        mAssetToViewMapping.put("summary", mAdDescriptionView);
        mAssetToViewMapping.put("source", mAdSponsorView);
        mAssetToViewMapping.put("secHqBrandingLogo", mAdSpinnerView);
    }

}
