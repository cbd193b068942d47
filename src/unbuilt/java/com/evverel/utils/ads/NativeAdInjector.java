/*
 * Keeps a pool of fetched Flurry native ads and places them into the ad slots of a hosting view.
 * requestAdIfRequired starts a fetch whenever fewer usable ads are held than there are slots. Each
 * received ad is checked, stored with its arrival time and drawn, then another request follows, so
 * fetching repeats until every slot can be filled. Drawing drops expired ads, clears the host and
 * hands ad i to slot i.
 */
package com.evverel.utils.ads;

import android.content.Context;

import com.evverel.configuration.AppConfiguration;
import com.evverel.utils.DateTimeUtils;
import com.flurry.android.ads.FlurryAdNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdInjector implements NativeAdUtils.NativeAdReceiver {

    /**
     * Ads whose fetch has started but has neither completed nor failed; an entry leaves on either
     * callback.
     */
    private final ArrayList<FlurryAdNative> mNativeEnqueued = new ArrayList<>();
    /**
     * Usable ads mapped to the time in milliseconds at which they were stored, which the TTL check
     * reads.
     */
    private final HashMap<FlurryAdNative, Long> mNativeAds = new HashMap<>();
    /**
     * One marker per configured ad position; the list size is the number of ads wanted.
     */
    private final ArrayList<AdPlaceIndicator> placeIndicators = new ArrayList<>();
    private long mLastAdReset = -1;
    private final NativeAdHoster mHoster;
    private final Context mContext;
    private final AskFlurryAdNativeListener mAdListener;

    public NativeAdInjector(NativeAdHoster hoster, Context context) {
        mHoster = hoster;
        mContext = context;
        mAdListener = new AskFlurryAdNativeListener(this, mHoster.getNativeAdPlaceType().getStatisticsTag());
        // Markers are built here so the slot count and reset time exist before the first request
        // or draw.
        resetAdPlaceMarkers();
    }

    @Override
    public void onAdFetchFailed(String message, FlurryAdNative flurryAdNative) {
        synchronized (mNativeEnqueued) {
            mNativeEnqueued.remove(flurryAdNative);
        }
    }

    @Override
    public void onAdReceived(FlurryAdNative flurryAdNative) {
        synchronized (mNativeEnqueued) {
            mNativeEnqueued.remove(flurryAdNative);
        }

        // An ad lacking the image assets is discarded but still triggers another request, so it
        // gets replaced.
        if (NativeAdUtils.canUseThisAd(flurryAdNative)) {
            storeAd(flurryAdNative);
        }
        requestAdIfRequired();
    }

    private void storeAd(FlurryAdNative adToStore) {
        synchronized (mNativeAds) {
            mNativeAds.put(adToStore, System.currentTimeMillis());
        }
        drawAdsWhereAppropriate();
    }

    public void requestAdIfRequired() {
        if (!hasEnoughAds()) {
            // Example: three configured positions and two stored ads give 2 < 3, so one more ad is
            // created, queued and fetched. Its listener later calls onAdReceived or
            // onAdFetchFailed.
            FlurryAdNative adToWaitFor = NativeAdUtils.makeFlurryAdNative(mContext, mAdListener);
            mNativeEnqueued.add(adToWaitFor);
            adToWaitFor.fetchAd();
        }
    }

    private void resetAdPlaceMarkers() {
        mLastAdReset = System.currentTimeMillis();
        placeIndicators.clear();
        for (int position : mHoster.getNativeAdPlaceType().getAdPositions()) {
            placeIndicators.add(new AdPlaceIndicator(position, null, null));
        }
    }

    private boolean hasEnoughAds() {
        // Expired ads are removed first so they do not count towards the slots.
        cleanExpiredAds();
        int requiredAdSize = placeIndicators.size();
        return getNativeAdsCount() >= requiredAdSize;
    }

    private int getNativeAdsCount() {
        return mNativeAds.size();
    }

    private void cleanExpiredAds() {
        Map<FlurryAdNative, Long> filtered = filterExpiredAds(mNativeAds);
        mNativeAds.clear();
        mNativeAds.putAll(filtered);
    }

    private Map<FlurryAdNative, Long> filterExpiredAds(Map<FlurryAdNative, Long> source) {
        Map<FlurryAdNative, Long> result = new HashMap<>();
        for (Map.Entry<FlurryAdNative, Long> current : source.entrySet()) {
            // An ad is dropped when Flurry marks it expired or its local TTL has passed, and its
            // tracking view is removed before it leaves the map.
            if (current.getKey().isExpired() || isNativeWallAdTTLExpired(current.getValue())) {
                current.getKey().removeTrackingView();
            } else {
                result.put(current.getKey(), current.getValue());
            }
        }
        return result;
    }

    private boolean isNativeWallAdTTLExpired(Long adCreatedTimeStamp) {
        // The configured TTL is in seconds. A TTL of 3600 gives 3,600,000 ms, so an ad stored at
        // time T expires once the clock passes T + 3,600,000.
        int expirationTimeMillis = AppConfiguration.INSTANCE.getNativeWallAdTTL() * 1000;
        return adCreatedTimeStamp + expirationTimeMillis < System.currentTimeMillis();
    }

    private boolean timeToResetAds() {
        // Markers are rebuilt only once the last reset is older than four hours.
        return System.currentTimeMillis() - mLastAdReset > DateTimeUtils.hoursToMillis(4);
    }

    public void drawAdsWhereAppropriate() {
        if (timeToResetAds()) {
            resetAdPlaceMarkers();
        }
        cleanExpiredAds();
        // All remaining ads are detached from their tracking views and the host is emptied before
        // redrawing, so each ad is bound again only through injectAd.
        removeAllTrackingViews();
        mHoster.clearAllAds();
        for (int i = 0; i < placeIndicators.size(); i++) {
            AdPlaceIndicator indicator = placeIndicators.get(i);
            FlurryAdNative currentNativeAd = findNativeAdForAdSlot(i);
            if (currentNativeAd != null) {
                // The host returns the marker for the drawn ad, which replaces the slot's marker
                // and is passed back on the next draw. A null result is stored as is.
                indicator = mHoster.injectAd(currentNativeAd, indicator);
                placeIndicators.set(i, indicator);
            }
        }
    }

    private void removeAllTrackingViews() {
        for (FlurryAdNative adNative : mNativeAds.keySet()) {
            adNative.removeTrackingView();
        }
    }

    private FlurryAdNative findNativeAdForAdSlot(int i) {
        // Slot i gets the i-th key in HashMap iteration order, which is not arrival order and can
        // shift as ads are added or removed. Slots past the ad count get null.
        return mNativeAds.size() > i ? (FlurryAdNative) mNativeAds.keySet().toArray()[i] : null;
    }

    private static NativeAdHoster getEmptyAdHoster() {
        return new NativeAdHoster() {
            @Override
            public NativeAdPlaceSettings getNativeAdPlaceType() {
                return NativeAdPlaceSettings.WALL;
            }

            @Override
            public AdPlaceIndicator injectAd(FlurryAdNative adNative, AdPlaceIndicator nextAdPlace) {
                return null;
            }

            @Override
            public void clearAllAds() {
                //intentionally empty
            }
        };
    }

    /**
     * Returns an injector that never fetches or draws. The constructor still builds wall markers
     * from configuration, but the null context goes unused because both overridden methods skip
     * the ad calls.
     */
    public static NativeAdInjector getEmptyAdInjector() {
        return new NativeAdInjector(getEmptyAdHoster(), null) {
            @Override
            public void drawAdsWhereAppropriate() {
                //intentionally empty - we don't want to draw anything
            }

            @Override
            public void requestAdIfRequired() {
                //intentionally empty - no need to call server
            }
        };
    }

    public enum NativeAdPlaceSettings {
        PROFILE("gemini_ad_profile"),
        WALL("gemini_ad_wall");

        private final String mStatisticsTag;

        NativeAdPlaceSettings(String statisticsTag) {
            mStatisticsTag = statisticsTag;
        }

        public String getStatisticsTag() {
            return mStatisticsTag;
        }

        public List<Integer> getAdPositions() {
            List<Integer> wallPositions;
            switch (this) {
                case WALL:
                    wallPositions = AppConfiguration.INSTANCE.getWallAdPositions();
                    break;
                case PROFILE:
                    wallPositions = AppConfiguration.INSTANCE.getProfileAdPositions();
                    break;
                default:
                    wallPositions = AppConfiguration.INSTANCE.getDefaultAdPositions();
                    break;
            }
            return wallPositions;
        }
    }

    public class AdPlaceIndicator{
        public final int preferredPlace;
        /**
         * Null for markers built from configuration, which keeps isNew true until a host supplies
         * a marker with a timestamp.
         */
        public Long previousTimestamp;
        public final Long nextTimestamp;

        public AdPlaceIndicator(int preferredPlace, Long previousTimestamp, Long nextTimestamp) {
            this.preferredPlace = preferredPlace;
            this.previousTimestamp = previousTimestamp;
            this.nextTimestamp = nextTimestamp;
        }

        public boolean isNew(){
            return previousTimestamp == null;
        }
    }

    public interface NativeAdHoster {
        NativeAdPlaceSettings getNativeAdPlaceType();
        //returns the indicator for the drawn ad (or null)
        AdPlaceIndicator injectAd(FlurryAdNative adNative, AdPlaceIndicator nextAdPlace);
        void clearAllAds();
    }
}
