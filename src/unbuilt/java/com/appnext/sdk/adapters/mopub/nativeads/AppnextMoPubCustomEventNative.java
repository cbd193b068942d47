/*
 * Loads a single native ad for MoPub mediation. loadNativeAd checks that the server extras carry a
 * placement ID, creates an API for it, registers a listener, applies optional creative type,
 * language, video length, category and postback settings, then requests one ad. The listener
 * finishes the API on each outcome. On success it pre-caches the ad's wide and small images and
 * then reports a wrapped native ad; on error it maps the SDK's error strings to MoPub error codes.
 * An exception thrown while setting up the request becomes a failure code instead of propagating.
 */
package com.appnext.sdk.adapters.mopub.nativeads;

import android.content.Context;

import com.appnext.appnextsdk.API.AdLoadTracker;
import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.ImpressionTracker;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeImageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Custom event to load native ads.
 */
public class AppnextMoPubCustomEventNative
        extends CustomEventNative {

    /**
     * Keys read from the server extras; only the placement ID is required, and the others are
     * ignored when missing or unparseable.
     */
    private static final String PLACEMENT_ID_KEY = "AppnextPlacementId";
    private static final String MIN_VIDEO_LEN_KEY = "AppnextMinVideoLen";
    private static final String MAX_VIDEO_LEN_KEY = "AppnextMaxVideoLen";
    private static final String CREATIVE_TYPE_KEY = "AppnextCreativeType";
    private static final String LANGUAGE_KEY = "AppnextLanguage";
    private static final String CATEGORIES_KEY = "AppnextCategories";
    private static final String POSTBACK_KEY = "AppnextPostback";
    

    @Override
    protected void loadNativeAd(Context context,
                                final CustomEventNativeListener customEventNativeListener,
                                Map<String, Object> localExtras,
                                Map<String, String> serverExtras) {

        try {
        	if(!extrasAreValid(serverExtras)) {
        		customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        		return;
        	}
        	// Already checked above to be non-null and non-empty.
        	String placementID = serverExtras.get(PLACEMENT_ID_KEY);
        	final AppnextAPI api = new AppnextMoPubAPI(context, placementID);
        	
        	// One click handler and one impression tracker per load, shared with the ad object
        	// built below, which wires views to them.
        	final NativeClickHandler nativeClickHandler = new NativeClickHandler(context);
        	final ImpressionTracker impressionTracker = new ImpressionTracker(context);
        	
        	api.setAdListener(new AppnextAPI.AppnextAdListener() {
				@Override
				public void onAdsLoaded(ArrayList<AppnextAd> ads) {
					// Released before any result is reported, on success and failure alike.
					api.finish();
					if(ads == null || ads.size() == 0) {
						customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
						return;
					}
						
					// Only the first ad is used, matching the count of 1 requested below.
					final AppnextAd appnextAd = ads.get(0);
                    if(appnextAd == null) {
                    	customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                    	return;
                    }
                    List<String> imagesList = new ArrayList<>();
                    String wideImageUrl = appnextAd.getWideImageURL();
                    if(wideImageUrl != null) imagesList.add(wideImageUrl);
                    String smallImageUrl = appnextAd.getImageURL();
                    if(smallImageUrl != null) imagesList.add(smallImageUrl);


                    // With no image URLs there is nothing to pre-cache, so the ad is reported
                    // loaded at once. Otherwise loading waits until every listed image is cached;
                    // for example, when both a wide and a small URL are present, both must
                    // download first.
                    if (imagesList.size() == 0 ){
                        // Marks the banner ID as loaded in the shared tracker before MoPub
                        // receives the ad.
                        AdLoadTracker.getInstance().onAdLoaded(appnextAd.getBannerID());
                        customEventNativeListener.onNativeAdLoaded(new AppnextMoPubCustomNativeAd(impressionTracker, nativeClickHandler, appnextAd, placementID, true));

                    } else {
                        NativeImageHelper.preCacheImages(context, imagesList,
                                new NativeImageHelper.ImageListener() {
                                    @Override
                                    public void onImagesCached() {
                                        AdLoadTracker.getInstance().onAdLoaded(appnextAd.getBannerID());
                                        customEventNativeListener.onNativeAdLoaded(new AppnextMoPubCustomNativeAd(impressionTracker, nativeClickHandler,appnextAd, placementID, true));
                                    }

                                    @Override
                                    public void onImagesFailedToCache(NativeErrorCode errorCode) {
                                        customEventNativeListener.onNativeAdFailed(errorCode);
                                    }
                                });
                    }

				}
				
				@Override
				public void onError(String error) {
					api.finish();
					// Maps the SDK's error message to a MoPub code; any message not listed here
					// falls back to UNSPECIFIED.
					switch(error) {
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
        	// Each optional setting sits in its own try, so a bad value skips only that setting
        	// and the request still goes out.
        	try {
                api.setCreativeType(serverExtras.get(CREATIVE_TYPE_KEY));
        	}
        	catch(Throwable t) {
        		// do nothing
        	}
        	try {
                String language = serverExtras.get(LANGUAGE_KEY);
                if(language != null)
                    api.setLanguage(language);
        	}
        	catch(Throwable t) {
        		// do nothing
        	}
        	
        	AppnextAdRequest appnextAdRequest = new AppnextAdRequest();

        	// Zero stays in place when a key is absent or not an integer, because parseInt throws
        	// on null and on non-numeric text. For example, "15" gives 15, while "abc" leaves 0.
        	int minVideoLen = 0;
        	int maxVideoLen = 0;
        	try {
        		minVideoLen = Integer.parseInt(serverExtras.get(MIN_VIDEO_LEN_KEY));
        	}
        	catch(Throwable t) {
        		// do nothing
        	}
        	try {
        		maxVideoLen = Integer.parseInt(serverExtras.get(MAX_VIDEO_LEN_KEY));
        	}
        	catch(Throwable t) {
        		// do nothing
        	}
        	
        	// Category and postback are passed on as found, which may be null.
        	appnextAdRequest
    			.setCategory(serverExtras.get(CATEGORIES_KEY))
    			.setPostback(serverExtras.get(POSTBACK_KEY))
    			.setMinVideoLength(minVideoLen)
    			.setMaxVideoLength(maxVideoLen)
    			.setCount(1);
        	// Results arrive later through the listener registered above.
        	api.loadAds(appnextAdRequest);

        } catch (IllegalArgumentException e) {
        	customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        } catch (Throwable e) {
        	customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        }
        
    }

    /**
     * True only for a placement ID that is present and non-empty; for example, an empty string
     * fails.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
    	String placementID = serverExtras.get(PLACEMENT_ID_KEY);
    	return placementID != null && placementID.length() > 0;
    }


}
