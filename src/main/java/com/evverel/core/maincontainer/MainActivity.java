/*
 * Main screen that adds a bottom banner ad to the base activity. The banner is inflated after a
 * configured delay and torn down whenever ads-free mode is active. Banner load results show or
 * hide its container. The activity listens for ads-free mode starting while it is started, stops
 * the banner's auto refresh on pause, and reloads it on restart. It can also remove onboarding
 * overlays and exposes the current page's toolbar.
 */
package com.evverel.core.maincontainer;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerContainerLayout;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.advertisements.free.AdsFreeModeStartListener;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.fragment.onboarding.GenericOverlay;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evverel.core.fragment.CoreFragment;

public class MainActivity extends BaseMainActivity {

    private BannerContainerLayout bannerContainer;
    private BannerView bannerView;
    /**
     * Destroys the banner when ads-free mode starts. It is registered in onStart and removed in
     * onStop, so it only fires while the activity is started.
     */
    private final AdsFreeModeStartListener adFreeModeListener = this::destroyBanner;
    private BannerView.BannerActionListener bannerActionListener = new BannerView.BannerActionListener() {

        @Override
        public void onBannerLoaded() {
            showBannerContainer();
        }

        @Override
        public void onBannerFailedToLoad() {
            hideBannerContainer();
        }
    };

    @Override
    protected void setupLayout() {
        super.setupLayout();
        bannerContainer = findViewById(R.id.bannerContainer);
    }

    @Override
    public void initBanner() {

        AppConfiguration appConfig = AppConfiguration.instance();
        // The delay is the configured seconds times 1000L, so 3 seconds waits 3000 ms, and the
        // long literal keeps the product in long arithmetic.
        if (!getAdsFreeModeHelper().isAdsFreeModeActive() && appConfig.shouldShowBannerAds()) {

            // The config check happens when the inflation is scheduled; ads-free mode is checked
            // again when the delayed block runs.
            bannerContainer.postDelayed(() -> {
                if (getAdsFreeModeHelper().isAdsFreeModeActive()) {
                    return;
                }
                getLayoutInflater().inflate(R.layout.banner_view, bannerContainer, true);
                // Kept so the pause, restart and destroy steps can act on the banner. It stays
                // null if the delayed block never ran.
                bannerView = bannerContainer.findViewById(R.id.bannerView);
                bannerView.setBannerListener(bannerActionListener);
                bannerView.setAdUnit(AppConfiguration.instance().getBannerAdUnitMain(), "main");
            }, AppConfiguration.instance().getBottomBannerInitializeDelaySeconds() * 1000L);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        getAdsFreeModeHelper().add(adFreeModeListener);
        // Rechecks the mode on every start, so an ads-free period that began while the activity
        // was stopped still removes the banner.
        updateAdsFreeModeDependentView();
    }

    @Override
    protected void updateAdsFreeModeDependentView() {
        super.updateAdsFreeModeDependentView();
        if(getAdsFreeModeHelper().isAdsFreeModeActive()){
            destroyBanner();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(bannerView != null){
            if(adsFreeModeHelperLazy.getValue().isAdsFreeModeActive()){
                destroyBanner();
                // Cleared after destroying, so later pauses and restarts skip the banner entirely.
                bannerView = null;
            } else {
                reloadBanner(bannerView);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A finishing activity has its banner destroyed. Otherwise only auto refresh stops, and
        // onRestart reloads the banner.
        if (isFinishing()) {
            destroyBanner();
        } else if (bannerView != null) {
            bannerView.stopAutoRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getAdsFreeModeHelper().remove(adFreeModeListener);
    }

    private void showBannerContainer() {
        bannerContainer.show();
    }

    private void hideBannerContainer() {
        bannerContainer.hide();
    }

    /**
     * Hides the container even when no banner was ever inflated.
     */
    protected void destroyBanner() {
        if (bannerView != null){
            bannerView.onDestroy();
        }
        hideBannerContainer();
    }

    /**
     * Removes the onboarding overlay that the older versions' QuestionsOverlay shows over this
     * screen, once its last step is done.
     */
    public void removeOverlay() {
        for (final Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GenericOverlay) {
                // Removes every GenericOverlay present. commitAllowingStateLoss lets the removal
                // go through even after state has been saved.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The toolbar this screen shows: the current page's (the older side menu puts its drawer toggle
     * on it).
     */
    public Toolbar getToolbar() {
        // Returns null when there is no current fragment, and otherwise uses that page's own
        // toolbar.
        final CoreFragment fragment = (CoreFragment) getCurrentFragment();
        return fragment != null ? fragment.getToolbar() : null;
    }
}
