/*
 * Keeps a small cache of native ads that one CustomMoPubNative fills and that registered ad
 * sources drain. init creates the handler, retry runnable, renderer registry and network listener,
 * so it must run before loadAds, the renderer calls or onDequeueAd. loadAds creates the native
 * loader on first use and starts refilling. Each loaded ad is timestamped, appended, announced to
 * the listeners and followed by another request, until the cache holds CACHE_LIMIT ads or the
 * desired number of taken ads is reached. Failed loads are retried on the handler with growing
 * delays, and onDequeueAd takes ads oldest first, dropping expired ones.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.evverel.util.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CachedNativeAdLoader {
    private static final String TAG = CachedNativeAdLoader.class.getSimpleName();

    /**
     * With a limit of 1, a new request is only made once the single cached ad has been taken.
     */
    private static final int CACHE_LIMIT = 1;
    /**
     * These delays are indexed by mCurrentRetries. updateRetryTime increments the index before
     * getRetryTime reads it, so consecutive failures wait 3, 5, 25, 60 and then 300 seconds, and
     * the 1-second entry is never used.
     */
    private static final int[] RETRY_TIME_ARRAY_MILLISECONDS = {
            1000,   //1  sec
            3000,   //3  sec
            5000,   //5  sec
            25000,  //25 sec
            60000,  //1  min
            300000, //5  min
    };

    private static final int MAXIMUM_RETRY_TIME_MILLISECONDS = RETRY_TIME_ARRAY_MILLISECONDS[RETRY_TIME_ARRAY_MILLISECONDS.length - 1];

    // Cached ads older than this are dropped
    private static final int EXPIRATION_TIME_MILLISECONDS = 4 * 60 * 60 * 1000;

    private AdRendererRegistry mAdRendererRegistry;
    private MoPubNative.MoPubNativeNetworkListener mMoPubNativeNetworkListener;
    private CustomMoPubNative mMoPubNative;

    private Handler mReplenishCacheHandler;
    private Runnable mReplenishCacheRunnable;

    private RequestParameters mRequestParameters;
    /**
     * Incremented for each loaded ad and passed with every request; init and clear reset it to 0.
     */
    private int mSequenceNumber;
    private int mCurrentRetries;
    /**
     * Any value of 0 or below, including the default of -1, puts no limit on how many ads may be
     * taken.
     */
    private int desiredAdsCount = -1;

    /**
     * mRequestInFlight blocks new requests while one is pending, and mRetryInFlight marks a
     * delayed retry already posted on the handler.
     */
    private boolean mRequestInFlight;
    private boolean mRetryInFlight;
    private boolean isInit;

    /**
     * Counts the ads handed out by onDequeueAd; it is compared with desiredAdsCount to decide when
     * to stop refilling.
     */
    private int takenAdsCount;

    private List<TimestampWrapper<NativeAd>> commonNativeCache;
    /**
     * A set, so registering the same listener twice still notifies it only once.
     */
    private HashSet<NativeAdSource.AdSourceListener> adSourceListeners;

    public CachedNativeAdLoader() {
        this.commonNativeCache = new ArrayList<>();
        this.adSourceListeners = new HashSet<>();
    }

    public void init() {
        // Repeated calls return early until clear() resets isInit, so every source built on this
        // loader can call init safely.
        if (isInit) {
            return;
        }

        Logger.d(TAG, " --- init");

        // new Handler() binds to the calling thread's Looper, so init needs a thread with a
        // Looper, and retries and posted refills run on that thread.
        mReplenishCacheHandler = new Handler();
        mReplenishCacheRunnable = new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before refilling so that the retry's own request can proceed
                // and later dequeues may post again.
                mRetryInFlight = false;
                replenishCache();
            }
        };

        mAdRendererRegistry = new AdRendererRegistry();

        mMoPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // Loads that arrive after clear() has destroyed and nulled the native loader are
                // ignored.
                if (mMoPubNative == null) {
                    return;
                }
                mRequestInFlight = false;
                mSequenceNumber++;
                resetRetryTime();

                commonNativeCache.add(new TimestampWrapper<>(nativeAd));
                Logger.d(TAG, " ->> PUT NativeAd in Cache.  CacheSize = " + commonNativeCache.size());

                notifyIfAdsAvailable();

                replenishCache();
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                mRequestInFlight = false;
                // After five consecutive failures the counter resets and no retry is scheduled; a
                // later onDequeueAd or loadAds starts requests again.
                if (mCurrentRetries >= RETRY_TIME_ARRAY_MILLISECONDS.length - 1) {
                    resetRetryTime();
                    return;
                }

                updateRetryTime();

                mRetryInFlight = true;
                mReplenishCacheHandler.postDelayed(mReplenishCacheRunnable, getRetryTime());
            }
        };

        mSequenceNumber = 0;
        resetRetryTime();
        isInit = true;
    }

    void setDesiredAdsCount(int count) {
        desiredAdsCount = count;
    }

    void registerAdSourceListener(NativeAdSource.AdSourceListener listener) {
        adSourceListeners.add(listener);
    }

    void unregisterAdSourceListener(NativeAdSource.AdSourceListener listener) {
        adSourceListeners.remove(listener);
    }

    int getAdRendererCount() {
        return mAdRendererRegistry.getAdRendererCount();
    }

    int getViewTypeForAd(NativeAd ad) {
        return mAdRendererRegistry.getViewTypeForAd(ad);
    }

    void registerAdRenderer(MoPubAdRenderer adRenderer) {
        // The local registry only grows while it holds fewer renderers than the
        // NativeAdRendererUtils count, so repeated registration from several sources stays capped.
        // The current native loader still receives every renderer.
        if (mAdRendererRegistry.getAdRendererCount() < NativeAdRendererUtils.getInstance().getAdRenderersCount()){
            mAdRendererRegistry.registerAdRenderer(adRenderer);
        }
        if (mMoPubNative != null) {
            mMoPubNative.registerAdRenderer(adRenderer);
        }
    }

    MoPubAdRenderer getAdRendererForViewType(int viewType) {
        return mAdRendererRegistry.getRendererForViewType(viewType);
    }

    void loadAds(Activity activityContext, String moPubUnitId,
                 RequestParameters requestParameters) {
        if (mMoPubNative == null) {
            setupMoPubNative(activityContext, requestParameters, moPubUnitId);
        }
        // Notifies first, so a newly attached source learns about ads already in the cache, then
        // requests more if there is room.
        notifyIfAdsAvailable();
        replenishCache();
    }

    private void setupMoPubNative(Activity activityContext,
                                  RequestParameters requestParameters,
                                  String moPubUnitId) {
        Logger.d(TAG, " --- setupMoPubNative");
        mRequestParameters = requestParameters;
        mMoPubNative = new CustomMoPubNative(activityContext, moPubUnitId, mMoPubNativeNetworkListener);

        for (MoPubAdRenderer mopubAdRenderer : mAdRendererRegistry.getRendererIterable()) {
            mMoPubNative.registerAdRenderer(mopubAdRenderer);
        }
    }

    private void notifyIfAdsAvailable() {
        if (commonNativeCache.isEmpty() || adSourceListeners.isEmpty()) {
            return;
        }

        Logger.d(TAG, " ^^^ onAdsAvailable");

        for (NativeAdSource.AdSourceListener listener : adSourceListeners) {
            listener.onAdsAvailable();
        }
    }

    /*
     * Deallocates the cached ads and the underlying native object.
     */
    void clear() {
        if (!isInit) {
            return;
        }

        Logger.d(TAG, " <-> clear");

        if (mMoPubNative != null) {
            mMoPubNative.destroy();
            mMoPubNative = null;
        }
        mRequestParameters = null;

        // Removes any posted mReplenishCacheRunnable callbacks, including a pending retry.
        mReplenishCacheHandler.removeCallbacks(mReplenishCacheRunnable);

        mRequestInFlight = false;
        mRetryInFlight = false;
        mSequenceNumber = 0;
        resetRetryTime();
        takenAdsCount = 0;

        commonNativeCache.clear();
        // Listeners are dropped too, so after clear() init must run again and sources must
        // register again.
        adSourceListeners.clear();

        isInit = false;
    }

    /*
     * Returns the next NativeAd in the cache. This method will also replenish the cache as it
     * takes elements from it and call onAdsAvailable on all provided AdSource.Listeners' when
     * the first ad is received.
     */
    NativeAd onDequeueAd(String adSourceName) {
        long currentTimeMillis = SystemClock.uptimeMillis();

        // The refill is posted rather than called directly, so it runs after this call has removed
        // an ad and the cache has room below CACHE_LIMIT.
        if (!mRequestInFlight && !mRetryInFlight) {
            mReplenishCacheHandler.post(mReplenishCacheRunnable);
        }

        while (!commonNativeCache.isEmpty()) {
            TimestampWrapper<NativeAd> timestampWrapper = commonNativeCache.remove(0);

            // For example, an ad stored 5 hours earlier (18,000,000 ms) is older than the
            // 14,400,000 ms limit, so it is discarded and the loop tries the next ad.
            if ((currentTimeMillis - timestampWrapper.mCreatedTimestamp) < EXPIRATION_TIME_MILLISECONDS) {
                Logger.d(TAG, " <<- GET NativeAd for " + adSourceName + " from Cache.  CacheSize = " + commonNativeCache.size());
                takenAdsCount++;
                return timestampWrapper.mInstance;
            }
            Logger.d(TAG, " <<- REMOVE EXPIRED NativeAd from Cache for " + adSourceName + " .  CacheSize = " + commonNativeCache.size());
        }

        Logger.d(TAG, " --- NO AVAILABLE NativeAd in Cache for " + adSourceName + " .  CacheSize = " + commonNativeCache.size());

        return null;
    }

    private void replenishCache() {
        // Stops when the taken-ad limit is hit, a request is pending, there is no native loader
        // yet or any more after clear, or the cache is full.
        if (isMaxLimitReached()
                || mRequestInFlight
                || mMoPubNative == null
                || commonNativeCache.size() >= CACHE_LIMIT
                ) {
            return;
        }

        mRequestInFlight = true;
        Logger.d(TAG, " --- MAKE NativeAd REQUEST! CacheSize = " + commonNativeCache.size());
        mMoPubNative.makeRequest(mRequestParameters, mSequenceNumber);
    }

    private boolean isMaxLimitReached() {
        // For example, with desiredAdsCount 3 and takenAdsCount 3 refilling stops, while with
        // desiredAdsCount -1 this check never stops it.
        return desiredAdsCount > 0 && takenAdsCount >= desiredAdsCount;
    }

    private void updateRetryTime() {
        if (mCurrentRetries < RETRY_TIME_ARRAY_MILLISECONDS.length - 1) {
            mCurrentRetries++;
        }
    }

    private void resetRetryTime() {
        mCurrentRetries = 0;
    }

    private int getRetryTime() {
        // Clamps the index into the array's range before the delay is read.
        if (mCurrentRetries >= RETRY_TIME_ARRAY_MILLISECONDS.length) {
            mCurrentRetries = RETRY_TIME_ARRAY_MILLISECONDS.length - 1;
        }

        return RETRY_TIME_ARRAY_MILLISECONDS[mCurrentRetries];
    }
}
