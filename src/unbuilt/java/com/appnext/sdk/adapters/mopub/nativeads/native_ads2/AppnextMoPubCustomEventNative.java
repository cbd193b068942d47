/*
 * Adapts an Appnext native ad request to MoPub's custom-event contract. loadNativeAd checks the
 * server extras, builds the Appnext ad and attaches a listener that turns its callbacks into MoPub
 * success or error codes. It then builds a NativeAdRequest from the extras and starts the load. On
 * success the ad's wide image and icon are precached before the wrapped ad is handed to MoPub.
 * Outcomes, clicks and impressions are also forwarded, with both extras maps, to an optional
 * static callback object shared by all instances.
 */
package com.appnext.sdk.adapters.mopub.nativeads.native_ads2;

import android.content.Context;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.j;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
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
     * Static, so one registration applies to every instance of this adapter; it may be null, and
     * each forward checks for that before calling it.
     */
    private static AppnextMopubCallbacks nativeAdListener;
    /**
     * Built fresh by setConfigFromExtras on each load and null until then.
     */
    NativeAdRequest mRequest;
    Map<String, Object> localExtras;
    Map<String, String> serverExtras;

    private static final String PLACEMENT_ID_KEY = "AppnextPlacementId";
    private static final String MIN_VIDEO_LEN_KEY = "AppnextMinVideoLen";
    private static final String MAX_VIDEO_LEN_KEY = "AppnextMaxVideoLen";
    private static final String VIDEO_LEN_KEY = "AppnextVideoLen";
    private static final String CATEGORIES_KEY = "AppnextCategories";
    private static final String POSTBACK_KEY = "AppnextPostback";
    private static final String CREATIVE_TYPE_KEY = "AppnextCreativeType";
    private static final String LANGUAGE_KEY = "AppnextLanguage";
    private static final String VIDEO_QUALITY_KEY = "AppnextVideoQuality";
    private static final String CACHING_POLICY_KEY = "AppnextCachingPolicy";
    private static final String PRIVACY_ICON_COLOR_KEY = "AppnextPrivacyIconColor";
    private static final String PRIVACY_ICON_POSITION_KEY = "AppnexPrivacyIconPosition";

    /**
     * Replaces the callback for all instances at once; passing null stops forwarding.
     */
    public static void registerNativeAdListener(AppnextMopubCallbacks nativeAdListener) {
        AppnextMoPubCustomEventNative.nativeAdListener = nativeAdListener;
    }

    /**
     * Runs in two phases. The first try builds the ad and attaches the listener, and it reports
     * any exception to MoPub as a failure. Only when that phase succeeds does the second configure
     * and send the request. Results arrive later, through the listener.
     */
    @Override
    protected void loadNativeAd(Context context, final CustomEventNativeListener customEventNativeListener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        NativeAd nativeAd;
        try {
            // Also kept on the instance, although the listener reads the final parameters captured
            // by this method.
            AppnextMoPubCustomEventNative.this.localExtras = localExtras;
            AppnextMoPubCustomEventNative.this.serverExtras = serverExtras;
            // A missing or empty placement id fails at once with a configuration error, before any
            // ad object is created.
            if (!extrasAreValid(serverExtras)) {
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
                return;
            }

            final String placementID = serverExtras.get(PLACEMENT_ID_KEY);
            nativeAd = new AppnextMopubNativeAd(context, placementID);
            new NativeClickHandler(context);
            new ImpressionTracker(context);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(NativeAd nativeAd, AppnextAdCreativeType appnextAdCreativeType) {
                    // A null ad is reported to MoPub as no fill.
                    if (nativeAd == null) {
                        customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                        if (nativeAdListener != null)
                            nativeAdListener.onError(nativeAd, new AppnextError("No Ads"), localExtras, serverExtras);
                        return;
                    }
                    // Only URLs that are present are collected, so the list holds zero, one or two
                    // entries.
                    List<String> imageURLs = new ArrayList<>();


                    String imageUrl = nativeAd.getWideImageURL();
                    if (!(imageUrl == null)) {
                        imageURLs.add(imageUrl);
                    }
                    String icon = nativeAd.getIconURL();
                    if (!(icon == null)) {
                        imageURLs.add(icon);
                    }

                    // With nothing to precache, the ad is reported as loaded straight away;
                    // otherwise success waits for the images.
                    if (imageURLs.size() == 0) {
                        j.bj().n(nativeAd.getBannerID(), placementID);
                        customEventNativeListener.onNativeAdLoaded(new AppnextMoPubCustomNativeAd(nativeAd, placementID));
                        if (nativeAdListener != null)
                            nativeAdListener.onAdLoaded(nativeAd, localExtras, serverExtras);
                        return;
                    }
                    // Success is reported only after the images are cached, while a cache failure
                    // passes MoPub's own error code through unchanged.
                    NativeImageHelper.preCacheImages(context, imageURLs, new NativeImageHelper.ImageListener() {
                        @Override
                        public void onImagesCached() {
                            j.bj().n(nativeAd.getBannerID(), placementID);
                            customEventNativeListener.onNativeAdLoaded(new AppnextMoPubCustomNativeAd(nativeAd, placementID));
                            if (nativeAdListener != null)
                                nativeAdListener.onAdLoaded(nativeAd, localExtras, serverExtras);
                        }

                        @Override
                        public void onImagesFailedToCache(NativeErrorCode errorCode) {
                            customEventNativeListener.onNativeAdFailed(errorCode);
                            if (nativeAdListener != null)
                                nativeAdListener.onError(nativeAd, new AppnextError("No Ads"), localExtras, serverExtras);
                        }
                    });

                }

                @Override
                public void onError(NativeAd nativeAd, AppnextError appnextError) {
                    // Maps known Appnext messages to MoPub codes by exact string match. For
                    // example, "No Ads" becomes NETWORK_NO_FILL and an unrecognised message
                    // becomes UNSPECIFIED. The original error is still forwarded unchanged to the
                    // callback.
                    switch (appnextError.getErrorMessage()) {
                        case "Connection Error":
                            customEventNativeListener.onNativeAdFailed(NativeErrorCode.CONNECTION_ERROR);
                            break;
                        case "No Ads":
                            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                            break;
                        case "Null context":
                            customEventNativeListener.onNativeAdFailed(NativeErrorCode.INVALID_RESPONSE);
                            break;
                        default:
                            appnextError.getErrorMessage();
                            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                            break;
                    }
                    if (nativeAdListener != null)
                        nativeAdListener.onError(nativeAd, appnextError, localExtras, serverExtras);
                }

                @Override
                public void onAdClicked(NativeAd ad) {
                    // Keeps the base listener behaviour before forwarding to the callback.
                    super.onAdClicked(ad);
                    if (nativeAdListener != null)
                        nativeAdListener.onAdClicked(ad, localExtras, serverExtras);
                }

                @Override
                public void adImpression(NativeAd ad) {
                    super.adImpression(ad);
                    if (nativeAdListener != null)
                        nativeAdListener.adImpression(ad, localExtras, serverExtras);
                }

            });
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException becomes a configuration error and anything else becomes
            // UNSPECIFIED. In both cases the callback receives a null ad, since none may have been
            // built yet.
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            if (nativeAdListener != null)
                nativeAdListener.onError(null, new AppnextError("No Ads"), localExtras, serverExtras);
            return;
        } catch (Throwable e) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            if (nativeAdListener != null)
                nativeAdListener.onError(null, new AppnextError("No Ads"), localExtras, serverExtras);
            return;
        }
        // Listener is set up, configure the request and load the ad.
        try {
            // Must run first because it creates mRequest, which the lines below configure and
            // send.
            setConfigFromExtras(serverExtras);
            // A language failure is ignored so that the rest of the configuration still applies.
            try {
                String lang = serverExtras.get(LANGUAGE_KEY);
                if (lang != null) {
                    nativeAd.setLanguage(lang);
                }
            } catch (Throwable t) {
            }
            // Each of these throws IllegalArgumentException for an unrecognised color or position
            // name, and the outer catch then skips loadAd.
            nativeAd.setPrivacyPolicyColor(getIconColor(serverExtras));
            nativeAd.setPrivacyPolicyPosition(getIconPosition(serverExtras));
            // The creative type is fixed to static-only here, whatever the extras contain.
            mRequest.setCreativeType(NativeAdRequest.CreativeType.STATIC_ONLY);
            nativeAd.loadAd(mRequest);
        } catch (Throwable t) {
        }

    }

    /**
     * Each optional key is applied in its own try, so a bad value drops only that setting and
     * leaves the rest. For example, "abc" for a video length fails Integer.parseInt and only that
     * length is skipped. Numeric keys are parsed as decimal integers, and three of them then go
     * through the request's fromInt lookups.
     */
    private void setConfigFromExtras(Map<String, String> serverExtras) {
        mRequest = new NativeAdRequest();
        if (serverExtras.containsKey(CATEGORIES_KEY)) {
            try {
                mRequest.setCategories(serverExtras.get(CATEGORIES_KEY));
                String categories = serverExtras.get(CATEGORIES_KEY);
            } catch (Throwable e) {
            }
        }
        if (serverExtras.containsKey(POSTBACK_KEY)) {
            try {
                mRequest.setPostback(serverExtras.get(POSTBACK_KEY));
                String postback = serverExtras.get(POSTBACK_KEY);
            } catch (Throwable e) {
            }
        }
        if (serverExtras.containsKey(MIN_VIDEO_LEN_KEY)) {
            try {
                mRequest.setMinVideoLength(Integer.parseInt(serverExtras.get(MIN_VIDEO_LEN_KEY)));
                String minVideoLen = serverExtras.get(MIN_VIDEO_LEN_KEY);
            } catch (Throwable e) {
            }
        }
        if (serverExtras.containsKey(MAX_VIDEO_LEN_KEY)) {
            try {
                mRequest.setMaxVideoLength(Integer.parseInt(serverExtras.get(MAX_VIDEO_LEN_KEY)));
                String maxVideoLen = serverExtras.get(MAX_VIDEO_LEN_KEY);
            } catch (Throwable e) {
            }
        }
        if (serverExtras.containsKey(VIDEO_LEN_KEY)) {
            try {
                mRequest.setVideoLength(NativeAdRequest.VideoLength.fromInt(Integer.parseInt(serverExtras.get(VIDEO_LEN_KEY))));
                String videoLen = serverExtras.get(VIDEO_LEN_KEY);
            } catch (Throwable e) {
            }
        }
        if (serverExtras.containsKey(VIDEO_QUALITY_KEY)) {
            try {
                mRequest.setVideoQuality(NativeAdRequest.VideoQuality.fromInt(Integer.parseInt(serverExtras.get(VIDEO_QUALITY_KEY))));
                String videoQuality = serverExtras.get(VIDEO_QUALITY_KEY);
            } catch (Throwable e) {
            }
        }
        if (serverExtras.containsKey(CACHING_POLICY_KEY)) {
            try {
                mRequest.setCachingPolicy(NativeAdRequest.CachingPolicy.fromInt(Integer.parseInt(serverExtras.get(CACHING_POLICY_KEY))));
                String cachingPolicy = serverExtras.get(CACHING_POLICY_KEY);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Only presence and non-emptiness are checked; for example "" fails and "abc" passes.
     */
    private boolean extrasAreValid(final Map<String, String> serverExtras) {
        final String placementId = serverExtras.get(PLACEMENT_ID_KEY);
        return (placementId != null && placementId.length() > 0);
    }

    /**
     * Maps a corner name to an index: TOP_LEFT 0, TOP_RIGHT 1, BOTTOM_LEFT 2, BOTTOM_RIGHT 3. With
     * no map or no key it returns 1, the same as TOP_RIGHT. Any other value throws, including a
     * different case such as "top_left".
     */
    private int getIconPosition(Map<String, String> serverExtras) {
        if ((serverExtras != null) && (serverExtras.containsKey(PRIVACY_ICON_POSITION_KEY))) {
            String position = serverExtras.get(PRIVACY_ICON_POSITION_KEY);
            if (position.equals("TOP_LEFT"))
                return 0;
            if (position.equals("TOP_RIGHT"))
                return 1;
            if (position.equals("BOTTOM_LEFT"))
                return 2;
            if (position.equals("BOTTOM_RIGHT"))
                return 3;
            throw new IllegalArgumentException("Wrong position");
        }
        return 1;
    }

    private int getIconColor(Map<String, String> serverExtras) {
        // The presence check looks at the color key, and the color defaults to 0 when it is
        // absent.
        if ((serverExtras != null) && (serverExtras.containsKey(PRIVACY_ICON_COLOR_KEY))) {
            // "DARK" gives 1 and "LIGHT" gives 0. Matching is case-sensitive, so "dark" throws.
            String color = serverExtras.get(PRIVACY_ICON_COLOR_KEY);
            if (color.equals("DARK"))
                return 1;
            if (color.equals("LIGHT"))
                return 0;
            throw new IllegalArgumentException("Wrong color");
        }
        return 0;
    }

}
