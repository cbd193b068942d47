/*
 * Wraps a RecyclerView adapter in a MoPub recycler adapter that inserts survey native ads at
 * server-chosen positions. The ads are drawn by two Pollfish renderers registered during
 * construction. The ad unit is chosen from the survey source index stored in AppPreferences,
 * matched by display name against Partner. If nothing matches, AppConfiguration's survey ad unit
 * is used instead. When registered as a lifecycle observer, ON_DESTROY destroys the MoPub adapter.
 * A Pollfish expiry clears and reloads the ads unless ads-free mode is active.
 */
package com.evverel.advertisements.surveys;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v7.widget.RecyclerView;

import com.evverel.R;
import com.evverel.advertisements.AdTracker;
import com.evverel.configuration.AppConfiguration;
import com.evverel.util.AppPreferences;
import com.mopub.nativeads.CustomMoPubRecyclerAdapter;
import com.mopub.nativeads.CustomNativeAdListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.pollfish.PollfishAfmAdRenderer;
import com.mopub.nativeads.pollfish.PollfishMoodAdRenderer;
import com.mopub.network.AdResponse;

import java.util.EnumSet;

public class SurveyNativeAdapterConfiguration implements LifecycleObserver, PollfishHelper.PollfishExpiredListener {

    private final CustomMoPubRecyclerAdapter moPubRecyclerAdapter;
    /**
     * Display names from the survey_sources resource array, indexed by the selection stored in
     * AppPreferences.
     */
    private final String[] adSources;
    private final AppPreferences appPreferences;
    private final AppConfiguration appConfiguration;

    /**
     * Our sources for surveys.
     */
    private enum Partner {
        /**
         * uiName is compared case-insensitively with adSources entries to pick adUnitId.
         */
        POLLFISH_AFM("Pollfish AFM", ""),
        POLLFISH_MOOD("Pollfish Mood", "");

        Partner(final String uiName, final String adUnitId) {
            this.uiName = uiName;
            this.adUnitId = adUnitId;
        }

        private final String uiName;
        private final String adUnitId;
    }

    /**
     * Builds the MoPub adapter with server positioning. Of its listener callbacks, only load
     * events are forwarded to AdTracker; the click and impression handlers do nothing.
     */
    public SurveyNativeAdapterConfiguration(Activity activity, RecyclerView.Adapter originalAdapter) {
        this(AppPreferences.instance(), AppConfiguration.instance(),
                new CustomMoPubRecyclerAdapter(activity, originalAdapter, MoPubNativeAdPositioning.serverPositioning(),
                        new CustomNativeAdListener() {
                            @Override
                            public void onNativeAdLoad(AdResponse adResponse, int index) {
                                AdTracker.instance().trackNativeAdLoad(adResponse, index);
                            }


                            @Override
                            public void onNativeAdClick(AdResponse adResponse, int index) {

                            }


                            @Override
                            public void onNativeAdImpression(AdResponse adResponse, int index) {

                            }
                        }), activity.getResources().getStringArray(R.array.survey_sources));
    }

    /**
     * Takes its dependencies directly. It registers the renderers immediately, so they are in
     * place before loadAds or refreshAds.
     */
    SurveyNativeAdapterConfiguration(final AppPreferences appPreferences, final AppConfiguration appConfiguration,
            CustomMoPubRecyclerAdapter moPubRecyclerAdapter, String[] adSources) {
        this.appPreferences = appPreferences;
        this.appConfiguration = appConfiguration;
        this.moPubRecyclerAdapter = moPubRecyclerAdapter;
        this.adSources = adSources;
        registerAdRenderers();
    }

    private void registerAdRenderers() {
        // Each renderer gets its own layout, one for the mood format and one for AFM.
        moPubRecyclerAdapter.registerAdRenderer(new PollfishMoodAdRenderer(new PollViewBinder(R.layout.native_poll_fish_mood)));
        moPubRecyclerAdapter.registerAdRenderer(new PollfishAfmAdRenderer(new PollViewBinder(R.layout.native_poll_fish_afm)));
    }

    /**
     * Keywords are read again on every call, so a change in preferences applies to the next load
     * or refresh.
     */
    private RequestParameters requestParameters() {
        return new RequestParameters.Builder()
                .desiredAssets(EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE))
                .keywords(AppPreferences.instance().getAdParametersKeywords())
                .build();
    }

    public void clearAds() {
        moPubRecyclerAdapter.clearAds();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        moPubRecyclerAdapter.destroy();
    }

    /**
     * The stored selection is used directly as an index into adSources, so it must lie within that
     * array's bounds.
     */
    String getAdUnitId() {
        final int selectedSurvey = appPreferences.getSelectedSurveySource();
        for (final Partner provider : Partner.values()) {
            // If the selected entry reads "pollfish afm" in any letter case, this returns
            // POLLFISH_AFM's adUnitId.
            if (provider.uiName.equalsIgnoreCase(adSources[selectedSurvey])) {
                return provider.adUnitId;
            }
        }
        return appConfiguration.getSurveyAdUnitId();
    }

    public CustomMoPubRecyclerAdapter getMoPubAdapter() {
        return moPubRecyclerAdapter;
    }

    /**
     * Loads ads with settings.
     */
    public void loadAds() {
        // Uses the current selection each time, so changing the survey source takes effect on the
        // next load.
        moPubRecyclerAdapter.loadAds(getAdUnitId(), requestParameters());
    }

    @Override
    public void onPollfishExpired() {
        // In ads-free mode an expiry leaves the existing ads in place and requests no new ones.
        if (!AppPreferences.instance().isAdsFreeModeActive()) {
            clearAds();
            loadAds();
        }
    }

    public void refreshAds() {
        // Same unit and parameters as loadAds, but goes through the adapter's refresh path instead
        // of a fresh load.
        moPubRecyclerAdapter.refreshAds(getAdUnitId(), requestParameters());
    }

}
