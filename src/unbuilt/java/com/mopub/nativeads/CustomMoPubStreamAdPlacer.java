/*
 * Stream ad placer that picks its ad source from the container and the app configuration, and
 * takes ad positions from the server. Once the positions load, it caps how many ads the source may
 * take before it stops refilling.
 */
package com.mopub.nativeads;

import androidx.annotation.NonNull;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.fragment.NativeAdContainer;

class CustomMoPubStreamAdPlacer extends MoPubStreamAdPlacer {
    /**
     * Cap used when positions repeat, since the number of ad slots is then open-ended.
     */
    private static final int MAX_ADS = 200;
    private final CustomNativeAdSource adSource;

    CustomMoPubStreamAdPlacer(NativeAdContainer nativeAdContainer, CachedNativeAdLoader cachedNativeAdLoader) {
        this(nativeAdContainer, getNativeAdSource(nativeAdContainer, cachedNativeAdLoader),
                new ServerPositioningSource(nativeAdContainer.getActivityForAds()));
    }

    @NonNull
    private static CustomNativeAdSource getNativeAdSource(NativeAdContainer nativeAdContainer, CachedNativeAdLoader cachedNativeAdLoader) {
        // The cached source is used only when the container asks for it and the app-wide flag is
        // on; the container's class name is passed to it.
        if (nativeAdContainer.shouldUseNativeCache() && AppConfiguration.instance().isCommonNativeCacheEnabled()) {
            String containerName = nativeAdContainer.getClass().getSimpleName();
            return new CustomCachedNativeAdSource(containerName, cachedNativeAdLoader);
        } else {
            return new CustomNativeAdSource();
        }
    }

    private CustomMoPubStreamAdPlacer(NativeAdContainer nativeAdContainer, CustomNativeAdSource adSource, PositioningSource positioningSource) {
        super(nativeAdContainer.getActivityForAds(), adSource, positioningSource);
        this.adSource = adSource;
    }

    @Override
    void handlePositioningLoad(MoPubNativeAdPositioning.MoPubClientPositioning clientPositioning) {
        super.handlePositioningLoad(clientPositioning);
        // Without a repeating interval only the fixed positions receive ads
        if (clientPositioning.getRepeatingInterval() == (Integer.MAX_VALUE)) {
            // E.g. fixed positions 2 and 8 with no repeat give a desired count of 2, after which
            // the source stops refilling.
            adSource.setDesiredAdsCount(clientPositioning.getFixedPositions().size());
        } else {
            adSource.setDesiredAdsCount(MAX_ADS);
        }
    }
}
