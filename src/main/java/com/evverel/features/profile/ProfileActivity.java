/*
 * Hosts a single ProfileFragment, found by tag, whose arguments are this activity's intent extras.
 * It also runs an optional banner ad: when banners are disabled the view is hidden and the field
 * nulled, otherwise it is registered with the ads-free helper, loaded once through
 * initializeBannerPreview, reloaded or destroyed on restart, and released in onDestroy. While
 * resumed, the profile's user id and source go to PageTracker. An invite token in the intent data
 * is reported with InviteOpenRequest on creation.
 */
package com.evverel.features.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.VideoCapableActivity;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.stats.params.AdditionalParams;
import com.evverel.core.stats.params.UserAdditionalParams;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.features.profile.dialog.QuickReplyProfileDialog;
import com.evverel.features.social.share.SharePanelContainer;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.InviteOpenRequest;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.util.url.UrlUtilities;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ProfileActivity extends VideoCapableActivity implements SharePanelContainer,
        QuickReplyProfileDialog.QuickReplyDialogListener {

    public static final String EXTRA_USER_ID = "user_id_extra";
    /**
     * Holds the FollowSource ordinal as an int, so readers map it back by position in the enum.
     */
    public static final String EXTRA_TRIGGER_SOURCE = "triggerSourceExtra";
    public static final String EXTRA_PROFILE_TAB = "profileTab";
    public static final String EXTRA_PROFILE_ACTION = "profileAction";
    public static final String EXTRA_PROFILE_SOURCE_BY = "sourceBy";
    private static final String PROFILE_FRAGMENT_TAG = "profile_fragment";

    private BannerView bannerView;
    private Lazy<ToolTipsShowResolver> toolTipsShowResolver = KoinJavaComponent.inject(ToolTipsShowResolver.class);
    private boolean bannerRequested = false;

    public static Intent getIntent(Context context, @NonNull String userId, @Nullable FollowSource triggerSource,
                                   @Nullable String sourceFollowedBy) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        if (triggerSource != null) {
            intent.putExtra(EXTRA_TRIGGER_SOURCE, triggerSource.ordinal());
        }
        // Null or empty values are left out of the intent.
        if (!TextUtils.isEmpty(sourceFollowedBy)) {
            intent.putExtra(EXTRA_PROFILE_SOURCE_BY, sourceFollowedBy);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        setupBannerView();

        setStatusBarColor(R.color.black);
        // On recreation the FragmentManager restores the tagged fragment, so adding it again would
        // duplicate it.
        if (savedInstanceState == null) {
            addProfileFragment();
        }
        handleInviteToken();
    }

    private void setupBannerView() {
        bannerView = findViewById(R.id.bannerView);
        // A null bannerView is what every later banner step checks to skip ad work.
        if (shouldShowBanner()) {
            getAdsFreeModeHelper().add(bannerView);
        } else {
            bannerView.setVisibility(View.GONE);
            bannerView = null;
        }
    }

    @Override
    protected void onResume() {
        // Params are set before super.onResume and cleared after super.onPause, so they cover the
        // whole resumed span.
        PageTracker.getInstance().setAdditionalParams(getAdditionalParams());
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.getInstance().resetAdditionalParams();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != bannerView) {
            // After a purchase made elsewhere the banner is torn down; otherwise it is reloaded on
            // return.
            if (adsFreeModeHelperLazy.getValue().isAdsFreeModeActive()) {
                bannerView.onDestroy();
                bannerView = null;
            } else {
                reloadBanner(bannerView);
            }
        }
    }

    @Override
    public UniversalSharePanel getSharePanel() {
        return findViewById(R.id.shareBottomSheet);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tooltip resolver sees each touch first; when it returns true the event never reaches
        // the views.
        return (toolTipsShowResolver.getValue().dispatchTouchEvent(ev)) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            getAdsFreeModeHelper().remove(bannerView);
            bannerView.onDestroy();
        }
        super.onDestroy();
    }

    public AdditionalParams getAdditionalParams() {
        String userId = "";
        String sourceBy = "";
        // Bundle.getString returns null for a missing key, so the params can carry nulls as well
        // as the empty defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString(EXTRA_USER_ID);
            sourceBy = getIntent().getExtras().getString(EXTRA_PROFILE_SOURCE_BY);
        }
        return new UserAdditionalParams(userId, sourceBy);
    }

    private ProfileFragment getProfileFragment() {
        return (ProfileFragment) getSupportFragmentManager().findFragmentByTag(PROFILE_FRAGMENT_TAG);
    }

    public void initializeBannerPreview() {
        // Skips when there is no banner, the activity is closing, or no transaction is allowed
        // now.
        if (null == bannerView || isFinishing() || !canPerformTransaction()) {
            return;
        }

        // The flag limits setAdUnit to one call per activity instance.
        if (!bannerRequested && shouldShowBanner()) {
            bannerView.setAdUnit(AppConfiguration.instance().getBannerAdUnitProfile(), "profile");
            bannerRequested = true;
        }
    }

    private boolean shouldShowBanner() {
        return AppConfiguration.instance().shouldShowBannerAds();
    }

    public User getCurrentUser() {
        // Assumes the tagged fragment is already attached, as it is once the add transaction has
        // run.
        return getProfileFragment().getCurrentUser();
    }

    public void setRefreshing(boolean refreshing) {
        getProfileFragment().setRefreshing(refreshing);
    }

    private void addProfileFragment() {
        Fragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(getIntent().getExtras());

        FragmentManager fragmentManager = getSupportFragmentManager();
        // commit is asynchronous, so findFragmentByTag finds the fragment only after the
        // transaction executes.
        fragmentManager.beginTransaction().add(R.id.currentFragmentContainer, profileFragment,
                PROFILE_FRAGMENT_TAG).commit();
    }

    private void handleInviteToken() {
        String token = UrlUtilities.getInviteTokenFromIntentData(getIntent());
        if (!TextUtils.isEmpty(token)) {
            new InviteOpenRequest(token).execute();
        }
    }

    @Override
    protected void handleSubscriptionBought() {
        if (getAdsFreeModeHelper().isAdsFreeModeActive() && bannerView != null) {
            bannerView.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(PROFILE_FRAGMENT_TAG);
        // The fragment handles back first and returns true when it consumed it; with no fragment
        // found, back does nothing.
        if ((profileFragment != null) && (!profileFragment.onBackPressed())) {
            super.onBackPressed();
        }
    }

    @Override
    public void close() {
        // Quick-reply dialog callback; closing the dialog finishes the whole profile screen.
        finish();
    }
}
