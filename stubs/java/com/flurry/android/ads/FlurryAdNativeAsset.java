// Stand-in for Flurry (com.flurry.android:analytics and :ads), which the registry does not serve.
// No ad is ever fetched here, so FlurryAdNative hands out no asset.
package com.flurry.android.ads;

import android.view.View;

public class FlurryAdNativeAsset {

    private final String value;

    FlurryAdNativeAsset(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void loadAssetIntoView(View view) {
    }
}
