/*
 * Hosts a single ProfileFragment, tagged "profile_fragment", for the user id passed in its intent.
 * Around it the activity manages a banner ad, page-tracking parameters, tooltip touch handling and
 * an invite-token request. bannerView is null whenever no banner should show; setup, restart,
 * subscription purchase and destroy each check or change it. Calls such as getCurrentUser,
 * setRefreshing and back handling are forwarded to the fragment found by its tag. The static
 * getIntent writes the extras that getAdditionalParams reads back and that become the fragment's
 * arguments.
 */
package com.evverel.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evverel.R;
import com.evverel.advertisements.BannerContainer;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.activity.VideoCapableActivity;
import com.evverel.core.stats.PageTracker;
import com.evverel.core.stats.params.AdditionalParams;
import com.evverel.core.stats.params.UserAdditionalParams;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.InviteOpenRequest;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.profile.dialog.QuickReplyProfileDialog;
import com.evverel.social.share.SharePanelContainer;
import com.evverel.util.url.UrlUtilities;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ProfileActivity extends VideoCapableActivity implements SharePanelContainer, BannerContainer, QuickReplyProfileDialog.QuickReplyDialogListener {

    private BannerView bannerView;
    /**
     * Set once initializeBannerPreview has applied the ad configuration, so later calls do not
     * apply it again.
     */
    private boolean bannerRequested = false;
    /**
     * Lazily resolved; first used on the first dispatched touch event.
     */
    private Lazy<ToolTipsShowResolver> toolTipsShowResolver = KoinJavaComponent.inject(ToolTipsShowResolver.class);

    public static Intent getIntent(final Context appContext, final String userId,
                                   final FollowSource triggerSource, final String sourceBy) {
        final Intent intent = new Intent(appContext, ProfileActivity.class);
        // These keys are the same literals read in getAdditionalParams.
        intent.putExtra("user_id_extra", userId);
        if (triggerSource != null) {
            // Stored as the enum ordinal rather than the constant, so the number depends on the
            // order of FollowSource's constants.
            intent.putExtra("triggerSourceExtra", triggerSource.ordinal());
        }
        if (!TextUtils.isEmpty(sourceBy)) {
            intent.putExtra("sourceBy", sourceBy);
        }
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setupBannerView();
        setStatusBarColor(R.color.black);

        // On recreation the fragment manager restores the existing fragment; adding here again
        // would create a second one under the same tag.
        if (savedInstanceState == null) {
            addProfileFragment();
        }
        // Runs on every onCreate, including recreation, so a recreated activity with the same
        // intent sends the invite request again.
        handleInviteToken();
    }

    private void setupBannerView() {
        bannerView = findViewById(R.id.bannerView);
        // When banners are off, the view is hidden and the field nulled, which turns every later
        // null-checked banner call into a no-op.
        if (shouldShowBanner()) {
            getAdsFreeModeHelper().add(bannerView);
        } else {
            bannerView.setVisibility(View.GONE);
            bannerView = null;
        }
    }

    @Override
    protected void onResume() {
        // Parameters are set before super.onResume and cleared after super.onPause, so they stay
        // in place for the whole resumed span.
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
        if (bannerView != null) {
            // Ads-free mode may have been turned on while the activity was stopped; the banner is
            // then destroyed and dropped instead of reloaded.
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
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        // The tooltip resolver sees every touch first; when it returns true the event is not
        // passed on to the views.
        return toolTipsShowResolver.getValue().dispatchTouchEvent(motionEvent) || super.dispatchTouchEvent(motionEvent);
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
        String uid = "";
        String sourceBy = "";
        // Without extras both values stay empty; with extras, a missing key gives null from
        // getString.
        if (getIntent() != null && getIntent().getExtras() != null) {
            uid = getIntent().getExtras().getString("user_id_extra");
            sourceBy = getIntent().getExtras().getString("sourceBy");
        }
        return new UserAdditionalParams(uid, sourceBy);
    }

    private ProfileFragment getProfileFragment() {
        return (ProfileFragment) getSupportFragmentManager().findFragmentByTag("profile_fragment");
    }

    public void initializeBannerPreview() {
        // Needs a banner, an activity that is not finishing, a state that allows transactions, and
        // no earlier request; shouldShowBanner is checked again at this point.
        if (bannerView != null && !isFinishing() && canPerformTransaction() && !bannerRequested) {
            if (shouldShowBanner()) {
                bannerView.applyAdConfiguration(AppConfiguration.instance().getAdvertisementsConfiguration());
                bannerRequested = true;
            }
        }
    }

    private boolean shouldShowBanner() {
        return AppConfiguration.instance().shouldShowBannerAds();
    }

    public User getCurrentUser() {
        // getProfileFragment returns null until the fragment has been added, so calling this or
        // setRefreshing before then throws a NullPointerException.
        return getProfileFragment().getCurrentUser();
    }

    public void setRefreshing(final boolean isRefreshing) {
        getProfileFragment().setRefreshing(isRefreshing);
    }

    private void addProfileFragment() {
        final Fragment fragment = new ProfileFragment();
        // The whole extras bundle, including the keys written by getIntent, becomes the fragment's
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.currentFragmentContainer, fragment, "profile_fragment")
            .commit();
    }

    @Override
    public void onBannerRefresh() {
        // Refreshes only when a banner exists and the configuration asks for a reload on refresh.
        if (bannerView != null && AppConfiguration.instance().shouldReloadBannerOnRefresh()) {
            bannerView.refresh();
        }
    }

    private void handleInviteToken() {
        // The token is read from the intent's data; an empty or missing token sends no request.
        final String inviteToken = UrlUtilities.getInviteTokenFromIntentData(getIntent());
        if (!TextUtils.isEmpty(inviteToken)) {
            new InviteOpenRequest(inviteToken).execute();
        }
    }

    @Override
    protected void handleSubscriptionBought() {
        // Destroys the banner when the purchase has turned on ads-free mode.
        if (getAdsFreeModeHelper().isAdsFreeModeActive() && bannerView != null) {
            bannerView.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        final ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager()
            .findFragmentByTag("profile_fragment");
        // The fragment gets the first chance to handle back; the default back handling runs only
        // when it returns false.
        if (profileFragment != null && !profileFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void close() {
        // Quick-reply dialog callback; finishes the whole profile screen.
        finish();
    }
}
