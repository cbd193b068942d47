/*
 * Interface with three callbacks for a native ad's load, impression and click, each carrying the
 * ad's AdResponse and its position in the list.
 */
package com.mopub.nativeads;

import androidx.annotation.NonNull;

import com.mopub.network.AdResponse;

public interface CustomNativeAdListener {
    void onNativeAdLoad(@NonNull AdResponse adResponse, int position);

    void onNativeAdImpression(@NonNull AdResponse adResponse, int position);

    void onNativeAdClick(@NonNull AdResponse adResponse, int position);
}
