/*
 * Adapts a display SDK native placement to MoPub's static native ad. loadNativeAd registers a
 * per-placement listener with the shared dispatcher and initializes the controller if needed. Once
 * the controller holds a native ad for the placement, buildAd copies its fields into a
 * TrackedNativeAd. MoPub is told the ad loaded only after image pre-caching succeeds; a missing ad
 * or a caching failure reports failure instead. TrackedNativeAd then tracks impressions and clicks
 * on the rendered view through MoPub helpers and reports both back to the SDK's native ad.
 */
package io.display.adapters.mopub;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.ImpressionTracker;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;

import io.display.sdk.Controller;
import io.display.sdk.EventListener;
import io.display.sdk.ads.supers.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MoPub native adapter
 */
public class NativeAdapter extends CustomEventNative {

    private String placementId;
    private String appId;
    private Controller controller;
    /**
     * Set by buildAd and read later by TrackedNativeAd when it reports clicks and impressions.
     */
    private NativeAd nativeAd;
    /**
     * Set by buildAd and read by collectImageUrls and the image-cache callback.
     */
    private TrackedNativeAd trackedAd;

    /**
     * Adds only non-null URLs, main image first. With only an icon set the list has one entry, and
     * with neither set it is empty.
     */
    private List<String> collectImageUrls() {
        List<String> urls = new ArrayList<String>();
        if(trackedAd.getMainImageUrl()!=null){
            urls.add(trackedAd.getMainImageUrl());
        }
        if(trackedAd.getIconImageUrl()!=null){
            urls.add(trackedAd.getIconImageUrl());
        }
        return urls;
    }

    private void buildAd(final Context context,final CustomEventNativeListener listener) {
        // Callers check that getNativeAd is non-null before calling buildAd, and the lines below
        // rely on that.
        nativeAd = controller.getNativeAd(placementId);

        /**
         * create tracking object
         */
        trackedAd  = new TrackedNativeAd(context);
        /**
         * start feeding data into TrackedNativeAd
         */
        trackedAd.setTitle(nativeAd.getAppName());
        trackedAd.setText(nativeAd.getDescription());
        trackedAd.setIconImageUrl(nativeAd.getIconUrl(200));
        trackedAd.setMainImageUrl(nativeAd.getCreativeUrl());
        trackedAd.setCallToAction(nativeAd.getCallToAction());
        trackedAd.setStarRating(nativeAd.getRating());

        /**
         * Pre-cache the images before reporting the ad as loaded
         */
        NativeImageHelper.preCacheImages(context, collectImageUrls (), new NativeImageHelper.ImageListener() {
            @Override
            public void onImagesCached() {
                listener.onNativeAdLoaded(trackedAd);
            }

            @Override
            public void onImagesFailedToCache(NativeErrorCode errorCode) {
                // Passes the helper's error code to MoPub unchanged.
                listener.onNativeAdFailed(errorCode);
            }
        });
    }

    @Override
    protected void loadNativeAd(final Context context,
                                final CustomEventNativeListener listener,
                                final Map<String, Object> localExtras,
                                final Map<String, String> serverExtras) {
        placementId = serverExtras.get("placementid").toString();
        appId = serverExtras.get("appid").toString();
        Log.d("dio.adapters.native","initializing app id "+ appId);
        Log.d("dio.adapters.native","calling triggeringPlacementId id "+placementId);
        controller = Controller.getInstance();

        EventListener eventListener = new EventListener() {
            @Override
            public void onInit() {
                    // Whether the placement has a native ad after init decides between building
                    // the ad and reporting no fill.
                    if (controller.getNativeAd(placementId) != null) {
                        buildAd(context,listener);
                    } else {
                        listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                    }
            }

            @Override
            public void onInitError(String placementId) {
                // Any init error is reported as an adapter configuration error.
                listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            }
        };

        // Registered before init is started, so the onInit result reaches this adapter through the
        // dispatcher.
        DioEventListener.getInstance().addListener(eventListener,placementId);
        if(controller.getEventListener() == null){
            controller.setEventListener(DioEventListener.getInstance());
        }

        if(!controller.isInitialized()){
            controller.init(context,appId);
        }
        else{
            // The controller is already initialized, so the ad is built or refused now instead of
            // in onInit.
            if(controller.getNativeAd(placementId) != null) {
                buildAd(context,listener);
            }
            else{
                    listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            }
        }

    }

    /**
     * Static native ad that forwards impressions and clicks to the loaded native ad
     */
    private class TrackedNativeAd extends StaticNativeAd {

        /**
         * Watches the view passed to prepare and calls recordImpression when an impression is
         * counted.
         */
        private ImpressionTracker impressionTracker;
        /**
         * Routes taps on the prepared view to handleClick.
         */
        private NativeClickHandler clickHandler;

        /**
         * Both helpers are bound to the given context and must exist before prepare is called.
         */
        public TrackedNativeAd(Context context) {
            impressionTracker = new ImpressionTracker(context);
            clickHandler = new NativeClickHandler(context);
        }

        /**
         * Undoes prepare for this view, so it stops producing impressions and clicks.
         */
        @Override public void clear(final View view) {
            impressionTracker.removeView(view);
            clickHandler.clearOnClickListener(view);
        }

        @Override public void destroy() {
            impressionTracker.destroy();
        }

        @Override
        public void handleClick(final View view) {
            // Reports the click to the SDK ad with the controller's context, then notifies MoPub.
            nativeAd.sendClick(controller.getContext());
            notifyAdClicked();
        }

        @Override
        public void prepare(final View view) {
            // Must be called with the rendered view for impressions and clicks to be reported.
            impressionTracker.addView(view, this);
            clickHandler.setOnClickListener(view, this);
        }

        @Override
        public void recordImpression(final View view) {
            // Tells MoPub first, then reports the impression to the SDK ad.
            notifyAdImpressed();
            nativeAd.sendImpression();
        }
    }

    }
