/*
 * Presents a CachedNativeAdLoader, passed in by the caller, through the CustomNativeAdSource
 * interface for one named container. Every call is forwarded to that loader. Construction calls
 * init, which does nothing if the loader is already initialized.
 */
package com.mopub.nativeads;

import android.app.Activity;

public class CustomCachedNativeAdSource extends CustomNativeAdSource {

    private final String nativeAdContainerName;
    private CachedNativeAdLoader cachedNativeAdLoader;

    private NativeAdSource.AdSourceListener adSourceListener;

    CustomCachedNativeAdSource(String nativeAdContainerName, CachedNativeAdLoader cachedNativeAdLoader) {
        this.nativeAdContainerName = nativeAdContainerName;
        this.cachedNativeAdLoader = cachedNativeAdLoader;
        cachedNativeAdLoader.init();
    }

    @Override
    void setDesiredAdsCount(int count) {
        cachedNativeAdLoader.setDesiredAdsCount(count);
    }

    @Override
    int getAdRendererCount() {
        return cachedNativeAdLoader.getAdRendererCount();
    }

    @Override
    public int getViewTypeForAd(NativeAd ad) {
        return cachedNativeAdLoader.getViewTypeForAd(ad);
    }

    @Override
    void registerAdRenderer(MoPubAdRenderer adRenderer) {
        cachedNativeAdLoader.registerAdRenderer(adRenderer);
    }

    @Override
    public MoPubAdRenderer getAdRendererForViewType(int viewType) {
        return cachedNativeAdLoader.getAdRendererForViewType(viewType);
    }

    @Override
    void setAdSourceListener(NativeAdSource.AdSourceListener listener) {
        // The previous listener is removed from the loader before the new one is added, so only the
        // latest stays registered until clear().
        if (adSourceListener != null) {
            cachedNativeAdLoader.unregisterAdSourceListener(adSourceListener);
        }
        adSourceListener = listener;
        cachedNativeAdLoader.registerAdSourceListener(listener);
    }

    @Override
    void loadAds(Activity activityContext, String moPubUnitId,
                 RequestParameters requestParameters) {
        cachedNativeAdLoader.loadAds(activityContext, moPubUnitId, requestParameters);
    }

    @Override
    void clear() {
        // Only this source's listener is removed; the loader's cache, native loader and other
        // listeners are left as they are.
        cachedNativeAdLoader.unregisterAdSourceListener(adSourceListener);
        adSourceListener = null;
    }

    @Override
    NativeAd dequeueAd() {
        // The container name is used only to tag the loader's log messages.
        return cachedNativeAdLoader.onDequeueAd(nativeAdContainerName);
    }

}
