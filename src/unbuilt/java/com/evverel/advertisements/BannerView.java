/*
 * Hosts a bottom ad banner inside a LinearLayout. It loads the ad either through its own
 * CustomMoPubView or, when banner optimization is enabled, through a CustomBannerManager from the
 * hosting context, to which it passes itself as the BannerTarget. applyAdConfiguration must be
 * called first: it stores the configuration that bannersEnabled and getBannerUnitId read, creates
 * the manager and schedules the first reload. Load outcomes arrive through the listener callbacks,
 * which record tracking and statistics events and then post BannerLoadedHandler to slide the view
 * in or out by orientation. The isLoading flag, shared between requestBannerUpdate and the
 * direct-view callbacks, lets only one direct load run at a time.
 */
package com.evverel.advertisements;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewDatabase;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.evverel.R;
import com.evverel.advertisements.free.AdsFreeModeStartListener;
import com.evverel.configuration.AdType;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.SendAdsInfoAction;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.model.domain.advertisements.AdvertisementConfiguration;
import com.evverel.statistics.rlt.StatisticEventType;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.util.AppPreferences;
import com.mopub.common.util.Views;
import com.mopub.mobileads.Banner;
import com.mopub.mobileads.BannerTarget;
import com.mopub.mobileads.CustomBannerManager;
import com.mopub.mobileads.CustomBannerManagerHolder;
import com.mopub.mobileads.CustomMoPubView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.AdResponse;
import com.mopub.volley.VolleyError;

public class BannerView extends LinearLayout implements CustomMoPubView.CustomBannerAdListener,
        AdsFreeModeStartListener, BannerTarget {
    /**
     * Banner handed over through setBanner on the optimized path; when set, show attaches its
     * view, and the long-press handler prefers its response over the direct view's.
     */
    private Banner banner;
    /**
     * Direct-load view; stays null when WebView is unavailable or banner optimization is on, and
     * requests then go to the manager instead.
     */
    private CustomMoPubView moPubView;
    /**
     * Created only when sending ads info is enabled for the current user; otherwise null, and
     * dispatchTouchEvent skips it.
     */
    private GestureDetector gestureDetector;
    /**
     * Set only when optimization is on and the context is a CustomBannerManagerHolder; while null,
     * optimized loads do nothing.
     */
    private CustomBannerManager manager;
    private AdvertisementConfiguration adConfiguration;
    /**
     * True from loadAd until onBannerLoaded or onBannerFailed(MoPubView, ...); while set, further
     * direct requests are dropped.
     */
    private boolean isLoading;

    /**
     * Maps a display name from the networks_with_keys array to a fixed ad unit id, matched
     * case-insensitively on uiName.
     */
    private enum Partner {
        MOPUB("MoPub", ""),
        MAILRU("Mail.ru", ""),
        SMAATO("Smaato", ""),
        YANDEX("Yandex", ""),
        MOBFOX("Mobfox", ""),
        FLURRY("Flurry", ""),
        APPLOVIN("AppLovin", ""),
        NEXAGE("Nexage", ""),
        SMART_AD("SmartAd", ""),
        CRITEO("Criteo", ""),
        PUBNATIVE("Pubnative", ""),
        AIRPUSH("Airpush", ""),
        APPNEXUS("Appnexus", "");

        private final String adUnitId;
        private final String uiName;

        /**
         * Arguments come as uiName then adUnitId, the reverse of the field declaration order.
         */
        Partner(String uiName, String adUnitId) {
            this.uiName = uiName;
            this.adUnitId = adUnitId;
        }
    }

    public BannerView(Context context) {
        super(context);
        initBannerInfoIfNeeded(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBannerInfoIfNeeded(context);
    }

    private void initBannerInfoIfNeeded(final Context context) {
        // The user is read once here, and the detector is never rebuilt, so the flag holds for
        // this view's lifetime.
        final String uid = EvverelApplication.getApplicationComponent().userManager().getUser().getUid();
        if (AppConfiguration.instance().isSendAdsInfoEnabled(uid)) {
            gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public void onLongPress(MotionEvent e) {
                            // When both exist, the Banner's response wins because it is assigned
                            // second.
                            AdResponse adResponse = null;
                            if (moPubView != null) {
                                adResponse = moPubView.getAdResponse();
                            }
                            if (banner != null) {
                                adResponse = banner.getBannerResponse();
                            }
                            // The info action needs a FragmentActivity; in any other context, or
                            // with no response yet, a long press does nothing.
                            if (context instanceof FragmentActivity
                                    && adResponse != null) {
                                new SendAdsInfoAction(adResponse).execute(
                                        (FragmentActivity) context);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector only observes: the event still reaches the children, so the ad itself
            // stays clickable.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor preview, so no ad view is created there.
        if (!isInEditMode()) {
            initMoPubView();
        }
    }

    private void initMoPubView() {
        // No direct view is made when WebView is unavailable or the optimized path is on;
        // requestBannerUpdate then uses loadAdOptimized or does nothing.
        if (!isMoPubViewFailing() && !AppConfiguration.instance().isBannerOptimizationEnabled()) {
            moPubView = new CustomMoPubView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            moPubView.setLayoutParams(layoutParams);
            addView(moPubView);
        }
    }

    private boolean isMoPubViewFailing() {
        // Any Throwable, errors included, counts as a failure.
        boolean isMoPubViewFailed = false;
        try {
            // Touching WebViewDatabase throws when WebView is unavailable
            WebViewDatabase.getInstance(getContext());
        } catch (Throwable ignore) {
            isMoPubViewFailed = true;
        }
        return isMoPubViewFailed;
    }

    /**
     * Creates the direct view on demand when it does not exist yet, under the same WebView and
     * optimization checks; once it exists, calls do nothing.
     */
    public void addChildBanner() {
        if (moPubView == null) {
            initMoPubView();
        }
    }

    /**
     * Must run before any reload or refresh does anything, since bannersEnabled is false while
     * adConfiguration is null. With delayed initialization and a configured 5 seconds, the first
     * reload is posted 5000 ms later; otherwise it is posted with no delay.
     */
    public void applyAdConfiguration(AdvertisementConfiguration configuration) {
        adConfiguration = configuration;
        long delay = 0;
        if (adConfiguration.getDelayInitialization()) {
            delay = AppConfiguration.instance().getBottomBannerInitializeDelaySeconds() * 1000;
        }
        // Must follow the assignment above, since initBannerManager calls getBannerUnitId, which
        // falls back to adConfiguration.
        initBannerManager();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reload(getResources().getConfiguration());
            }
        }, delay);
    }

    @Override
    public void onBannerLoad(CustomMoPubView banner) {
        // Records tracking for this response and a "load" statistics event tagged with the hosting
        // context's class name.
        AdTracker.instance().trackBannerLoad(banner.getAdResponse());
        StatisticsManager.instance().addInstantEvent(StatisticEventType.BANNER_EVENT,
                                                     "load", getContext().getClass().getSimpleName());
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        // Cleared first so the next requestBannerUpdate is not dropped.
        isLoading = false;
        if (banner instanceof CustomMoPubView) {
            AdTracker.instance().trackBannerImpression(
                    ((CustomMoPubView) banner).getAdResponse());
        }
        post(new BannerLoadedHandler());
    }

    private class BannerLoadedHandler implements Runnable {
        @Override
        public void run() {
            // Orientation is checked again at run time, so a banner that finishes loading in
            // landscape stays hidden and records no impression statistic.
            if (shouldBeVisible(getResources().getConfiguration().orientation)) {
                show();
                StatisticsManager.instance().addInstantEvent(StatisticEventType.BANNER_EVENT,
                                                             "impression", getContext().getClass().getSimpleName());
            } else {
                hide();
            }
        }
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // Clears the flag so a later reload can retry.
        isLoading = false;
        hide();
    }

    @Override
    public void onHtmlBannerEmpty(final CustomMoPubView moPubView) {
        // The parameter shadows the field of the same name; tracking uses the view passed in.
        AdTracker.instance().trackBannerEmpty(moPubView.getAdResponse());
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        // Click tracking needs a CustomMoPubView response, but the statistics event is recorded
        // for any view.
        if (banner instanceof CustomMoPubView) {
            AdTracker.instance().trackBannerClick(
                    ((CustomMoPubView) banner).getAdResponse());
        }
        StatisticsManager.instance().addInstantEvent(StatisticEventType.BANNER_EVENT,
                                                     "click", getContext().getClass().getSimpleName());
    }

    @Override
    public void onBannerExpanded() {
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public void onBannerCollapsed() {
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
    }

    public void onDestroy() {
        // Only one owner is destroyed: the direct view if present, else the manager; hide runs in
        // every case.
        if (moPubView != null) {
            moPubView.destroy();
        } else if (manager != null) {
            manager.destroy();
        }
        hide();
    }

    /**
     * Portrait requests a banner with the default unit id, and any other orientation hides;
     * nothing happens while banners are disabled.
     */
    public void reload(final Configuration newConfig) {
        if (bannersEnabled()) {
            if (shouldBeVisible(newConfig.orientation)) {
                requestBannerUpdate(null);
            } else {
                hide();
            }
        }
    }

    /**
     * Unlike reload, this checks no orientation. With optimization on, it forces a manager load
     * and ignores adUnitId; otherwise the id, or the default when null, goes to
     * requestBannerUpdate.
     */
    public void refresh(String adUnitId) {
        if (bannersEnabled()) {
            if (AppConfiguration.instance().isBannerOptimizationEnabled()) {
                loadAdOptimized(true);
            } else {
                requestBannerUpdate(adUnitId);
            }
        }
    }

    /**
     * Reads the saved index, takes that entry of networks_with_keys and returns the id of the
     * Partner whose uiName matches it; for example, an entry equal to some uiName ignoring case
     * yields that partner's id. With no match, the configured MoPub unit id is used, which needs
     * adConfiguration set. The saved index must lie inside the array.
     */
    private String getBannerUnitId() {
        int activePartnerId = AppPreferences.instance().getSelectedBannerAdSource();
        String[] items = getResources().getStringArray(R.array.networks_with_keys);

        for (Partner partner : Partner.values()) {
            if (partner.uiName.equalsIgnoreCase(items[activePartnerId])) {
                return partner.adUnitId;
            }
        }
        return adConfiguration.getMopub().getUnitId();
    }

    private void requestBannerUpdate(String placementId) {
        if (bannersEnabled()) {
            // A load already in flight causes the new request to be dropped, not queued. A null
            // placementId falls back to the selected or configured unit id.
            if (moPubView != null && !isLoading) {
                isLoading = true;
                moPubView.setAdUnitId(placementId != null ? placementId : getBannerUnitId());
                moPubView.setKeywords(AppPreferences.instance().getAdParametersKeywords());
                moPubView.setBannerAdListener(this);
                moPubView.loadAd();
            } else if (AppConfiguration.instance().isBannerOptimizationEnabled()) {
                loadAdOptimized(false);
            }
        }
    }

    private void loadAdOptimized(boolean forceLoad) {
        if (manager != null) {
            manager.loadBanner(this, forceLoad);
        }
    }

    private void show() {
        // A delivered Banner is attached before animating; the view turns VISIBLE as the 250 ms
        // slide-up and fade-in starts.
        if (banner != null) {
            attachBanner();
        }
        ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(this);
        animatorCompat.translationY(0);
        animatorCompat.setDuration(250L);
        animatorCompat.alpha(1);
        animatorCompat.setInterpolator(new FastOutSlowInInterpolator());
        animatorCompat.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                setVisibility(View.VISIBLE);
            }
        });
        animatorCompat.start();
    }

    private void hide() {
        // Slides down by the current height while fading out; GONE is set only when the animation
        // ends, so the view keeps its layout space meanwhile.
        ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(this);
        animatorCompat.translationY(getHeight());
        animatorCompat.setDuration(250L);
        animatorCompat.alpha(0);
        animatorCompat.setInterpolator(new FastOutSlowInInterpolator());
        animatorCompat.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                setVisibility(View.GONE);
            }
        });
        animatorCompat.start();
    }

    @Override
    public void onBannerClicked() {
        // Click on the optimized Banner; nothing is recorded when no Banner was delivered.
        if (banner != null) {
            AdResponse bannerResponse = banner.getBannerResponse();
            AdTracker.instance().trackBannerClick(bannerResponse);
            StatisticsManager.instance().addInstantEvent(StatisticEventType.BANNER_EVENT,
                                                         "click", getContext().getClass().getSimpleName());
        }
    }

    @Override
    public void onBannerFailed(VolleyError error) {
        // A failed optimized load only hides the view.
        hide();
    }

    @Override
    public String getTargetId() {
        // Joins the context class name and view id: id 42 in an activity class named Main gives
        // "Main42", so two views with the same id in one activity class share a target id.
        return getContext().getClass().getSimpleName() + getId();
    }

    @Override
    public void setBanner(Banner banner) {
        // The impression is tracked on arrival, before BannerLoadedHandler checks orientation;
        // banner must not be null.
        this.banner = banner;
        AdTracker.instance().trackBannerImpression(banner.getBannerResponse());
        post(new BannerLoadedHandler());
    }

    private void attachBanner() {
        // Registers this view as the Banner's listener and removes earlier children, including any
        // direct view. The Banner's view is detached from any former parent so it can be added
        // here, and a Banner with no view hides this one.
        banner.setListener(this);
        removeAllViews();
        if (banner.getView() != null) {
            Views.removeFromParent(banner.getView());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            banner.getView().setLayoutParams(layoutParams);
            addView(banner.getView());
        } else {
            hide();
        }
    }

    public boolean shouldBeVisible(int orientation) {
        // Only portrait counts; landscape and undefined orientations hide the banner.
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private boolean bannersEnabled() {
        // All four must hold: a configuration with MoPub settings, banners allowed by the app
        // configuration, ads-free mode off, and no banner disable after registration.
        boolean isBannerLoaded = adConfiguration != null && adConfiguration.hasMoPubConfiguration();
        boolean isBannerAllowedInConfig = AppConfiguration.instance().shouldShowBanner();

        boolean isAdsFreeMode = AppPreferences.instance().isAdsFreeModeActive();
        boolean disableAfterRegistration = AppConfiguration.instance()
                .shouldDisableAdForTypeAfterRegistration(AdType.BANNER);

        return isBannerLoaded && isBannerAllowedInConfig && !isAdsFreeMode
                && !disableAfterRegistration;
    }

    @Override
    public void onAdsFreeModeStarted() {
        // Tears down and hides this view, then clears the application's banner cache.
        onDestroy();
        EvverelApplication.getApplicationComponent().bannerCache().clear();
    }

    private void initBannerManager() {
        // Without a CustomBannerManagerHolder context, manager stays null and optimized loads are
        // skipped.
        if (AppConfiguration.instance().isBannerOptimizationEnabled()
                && getContext() instanceof CustomBannerManagerHolder) {
            manager = ((CustomBannerManagerHolder) getContext()).initBannerManager(getBannerUnitId());
        }
    }
}
