/*
 * Loads one native ad from the Appnext SDK when MoPub asks for one, and reports the result to
 * MoPub's listener. loadNativeAd first checks the server extras for a placement ID. It then
 * attaches a result listener to an AppnextMoPubAPI and sends a one-ad request built from the
 * remaining extras. On success, the ad's image URLs are pre-cached through MoPub before an
 * AppnextMoPubCustomNativeAd is delivered. On failure, Appnext error strings are mapped to MoPub
 * error codes. The click handler and impression tracker created here are handed to that wrapper,
 * which uses them after loading.
 */
package com.appnext.appnextsdk.API.mediation.MoPub;

import android.content.Context;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.appnext.appnextsdk.API.a;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.ImpressionTracker;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeImageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppnextMoPubCustomEventNative extends CustomEventNative {

    /**
     * Keys read from serverExtras. Only the placement ID is required; an absent category, postback
     * or creative type is passed on as the null the map returns.
     */
    private static final String PLACEMENT_ID_KEY = "AppnextPlacementId";
    private static final String CATEGORIES_KEY = "AppnextCategories";
    private static final String CREATIVE_TYPE_KEY = "AppnextCreativeType";
    private static final String POSTBACK_KEY = "AppnextPostback";

    @Override
    protected void loadNativeAd(final Context context,
                                final CustomEventNativeListener customEventNativeListener,
                                Map<String, Object> localExtras,
                                final Map<String, String> serverExtras) {
        try {
            // A missing or empty placement ID fails at once with a configuration error. A null
            // serverExtras map throws here and ends in the last catch as UNSPECIFIED.
            if (!extrasAreValid(serverExtras)) {
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
                return;
            }
            final String placementID = serverExtras.get(PLACEMENT_ID_KEY);
            final AppnextMoPubAPI api = new AppnextMoPubAPI(context, placementID);
            final NativeClickHandler nativeClickHandler = new NativeClickHandler(context);
            final ImpressionTracker impressionTracker = new ImpressionTracker(context);
            api.setAdListener(new AppnextAPI.AppnextAdListener() {
                @Override
                public void onAdsLoaded(ArrayList<AppnextAd> appnextAds) {
                    // The API object is finished before any outcome is reported, on both the
                    // success and the error path.
                    api.finish();
                    // An empty list and a null first element both count as no fill. Only element 0
                    // is used, which matches the count of 1 set on the request.
                    if (appnextAds == null || appnextAds.size() == 0) {
                        customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                        return;
                    }

                    final AppnextAd appnextAd = appnextAds.get(0);

                    if (appnextAd == null) {
                        customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                        return;
                    }

                    // The wide image comes first, then the icon image, and null URLs are skipped.
                    // For example, an ad with only an icon URL yields a one-entry list.
                    List<String> imageUrls = new ArrayList<String>();

                    String wideUrl = appnextAd.getWideImageURL();
                    if (wideUrl != null) {
                        imageUrls.add(wideUrl);
                    }

                    String imageUrl = appnextAd.getImageURL();

                    if (imageUrl != null) {
                        imageUrls.add(imageUrl);
                    }

                    // With no URLs there is nothing to pre-cache, so the ad is delivered at once,
                    // after the same banner ID call that the cached path makes.
                    if (imageUrls.size() == 0) {
                        a.a().a(appnextAd.getBannerID());

                        customEventNativeListener.onNativeAdLoaded(new AppnextMoPubCustomNativeAd(
                                impressionTracker,
                                nativeClickHandler,
                                appnextAd,
                                placementID,
                                true
                        ));

                        return;
                    }

                    // The ad is reported only after MoPub has cached the listed images. A caching
                    // failure forwards MoPub's own error code instead of a no-fill.
                    NativeImageHelper.preCacheImages(context, imageUrls, new NativeImageHelper.ImageListener() {
                        @Override
                        public void onImagesCached() {
                            a.a().a(appnextAd.getBannerID());

                            customEventNativeListener.onNativeAdLoaded(new AppnextMoPubCustomNativeAd(
                                    impressionTracker,
                                    nativeClickHandler,
                                    appnextAd,
                                    placementID,
                                    true
                            ));
                        }

                        @Override
                        public void onImagesFailedToCache(NativeErrorCode nativeErrorCode) {
                            customEventNativeListener.onNativeAdFailed(nativeErrorCode);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    api.finish();
                    // Only these three exact strings get specific codes; any other wording becomes
                    // UNSPECIFIED.
                    switch (error) {
                        case "No ads":
                            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                            break;
                        case "No internet connection":
                            customEventNativeListener.onNativeAdFailed(NativeErrorCode.CONNECTION_ERROR);
                            break;
                        case "Failed parsing response":
                            customEventNativeListener.onNativeAdFailed(NativeErrorCode.INVALID_RESPONSE);
                            break;
                        default:
                            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                            break;
                    }
                }
            });

            api.setOnAdOpenedListener(new AppnextAPI.OnAdOpened() {
                @Override
                public void storeOpened() {}

                @Override
                public void onError(String banner_id) {}
            });


            // Any exception from setCreativeType is swallowed, so an absent or rejected creative
            // type does not fail the load.
            try {
                api.setCreativeType(serverExtras.get(CREATIVE_TYPE_KEY));
            } catch (Exception e) {
                // not added so do nothing
            }

            AppnextAdRequest appnextAdRequest = new AppnextAdRequest();
            appnextAdRequest
                    .setCategory(serverExtras.get(CATEGORIES_KEY))
                    .setPostback(serverExtras.get(POSTBACK_KEY))
                    .setCount(1);

            api.loadAds(appnextAdRequest);

        } catch (IllegalArgumentException e) {
            // These catches cover only exceptions thrown while this method sets up and sends the
            // request. An illegal argument counts as a configuration error, and anything else
            // becomes UNSPECIFIED.
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        } catch (Exception e) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        }
    }

    private boolean extrasAreValid(final Map<String, String> serverExtras){
        final String placementId = serverExtras.get(PLACEMENT_ID_KEY);
        return placementId != null && placementId.length() > 0;
    }
}
