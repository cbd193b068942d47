/*
 * Runs the search screen: one content frame in which fragments replace each other and are each
 * pushed onto the back stack, plus a toolbar and a banner ad. On first creation it shows
 * SearchMainFragment and then, based on intent extras, either starts a Facebook friend search or
 * opens a hashtag search on top of it. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, listens for "socialTrigger" intents and starts a Twitter, Facebook or
 * VK friend search. The connect callbacks either open the matching search fragment or show a
 * toast. When ads-free mode is active the banner is destroyed and its field nulled, so later
 * lifecycle methods skip it.
 */
package com.evverel.features.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.features.follow.FollowingBroadcastReceiver;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.SocialNetworkConnector;
import com.evverel.network.error.APIError;
import com.evverel.util.keyboard.KeyboardHelper;
import com.safedk.android.utils.Logger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SearchActivity extends OnResultSubscriptionActivity implements MissingFriendsPermissionFragment.OnPermissionsRequestedListener, SearchMainFragment.SearchMainAction {

    private final String TAG = getClass().getSimpleName();

    /**
     * Created with the activity and registered in every onCreate. It is unregistered in every
     * onDestroy, so a recreated activity never holds two registrations.
     */
    private SocialTriggerListener socialTriggerListener = new SocialTriggerListener();

    private Lazy<ActionTrackerBI> actionTrackerBILazy = KoinJavaComponent.inject(ActionTrackerBI.class);

    private Toolbar toolbar;
    private MissingFriendsPermissionFragment missingPermissionsFragment;
    private SocialFriendConnector socialFriendConnector;
    private BannerView bannerView;
    private View searchContentFrame;

    /**
     * Starts with no extras, so resolveLinkFromIntent does nothing and only SearchMainFragment is
     * shown.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        safedk_Context_startActivity(context, intent);
    }

    /**
     * The "hashtag" extra is read back by shouldOpenHashTag and openHashtag. A null hashtag makes
     * shouldOpenHashTag false, so only the main fragment opens.
     */
    public static void openWithHashtag(Context context, String hashtag) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("hashtag", hashtag);
        safedk_Context_startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        searchContentFrame = findViewById(R.id.searchContentFrame);
        setupActionBar();
        setupBannerView();

        // After recreation the fragment manager restores the back stack itself. Adding the main
        // fragment again would duplicate it, and the link would be resolved a second time.
        if (savedInstanceState == null) {
            openFragment(new SearchMainFragment());
            // Runs after the main fragment is committed, so SearchMainFragment is the root entry
            // (back stack count 1). A Facebook or hashtag fragment stacks above it, and back
            // returns to main.
            resolveLinkFromIntent();
        }

        socialTriggerListener.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyWhiteSupportActionBar(toolbar);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // bannerView is null once the banner has been destroyed. If ads-free mode became active
        // while the activity was stopped, the banner is torn down here; otherwise it is reloaded.
        if (bannerView != null) {
            if (adsFreeModeHelperLazy.getValue().isAdsFreeModeActive()) {
                bannerView.onDestroy();
                bannerView = null;
            } else {
                reloadBanner(bannerView);
            }
        }
    }

    private void setupActionBar() {
        toolbar = findViewById(R.id.applicationToolbar);
        applyWhiteSupportActionBar(toolbar);
        toolbar.setTitle("");
        makeStatusBarGray();

        // The signup flow gets the default up arrow. All other entries get the custom back icon
        // tinted grayDark.
        if (shouldOpenFacebookFollowAllAfterSignup()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            applyHomeIcon(R.drawable.ic_back_auto_rotate, R.color.grayDark);
        }
    }

    /**
     * Reads the "openFacebookSearch" extra. It is false when the extra is absent or there is no
     * intent.
     */
    public boolean shouldOpenFacebookFollowAllAfterSignup() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra("openFacebookSearch", false);
    }

    public boolean shouldOpenHashTag() {
        return getIntent() != null && getIntent().getStringExtra("hashtag") != null;
    }

    private void setupBannerView() {
        bannerView = findViewById(R.id.bannerView);
        // The banner is added to the ads-free mode helper here and removed from it again in
        // onDestroy.
        getAdsFreeModeHelper().add(bannerView);
        bannerView.setAdUnit(AppConfiguration.instance().getBannerAdUnitSearch(), "search");
    }

    private void openFacebookFriendSearch() {
        openFragment(new SearchFacebookFragment());
    }

    /**
     * A search needs both a connected Facebook account and readable friends. Otherwise the
     * permission fragment is shown with this activity as its callback. The fragment is kept in a
     * field so FacebookConnectionCallback can reach it later.
     */
    private void triggerFacebookSearch() {
        if (canPerformFacebookSearch()) {
            openFacebookFriendSearch();
        } else {
            missingPermissionsFragment = new MissingFriendsPermissionFragment().withCallback(this);
            openFragment(missingPermissionsFragment);
        }
    }

    private boolean canPerformFacebookSearch() {
        return ShareSettingsHelper.INSTANCE.isFacebookConnected() && ShareSettingsHelper.INSTANCE.areFacebookFriendsReadable();
    }

    private void triggerTwitterSearch() {
        getSocialFriendConnector().connectTwitterToAddFriends(new TwitterConnectionCallback());
    }

    private void triggerVkSearch() {
        getSocialFriendConnector().connectVkToAddFriends(new VKConnectionCallback());
    }

    private void openHashtag() {
        String hashtag = getIntent().getStringExtra("hashtag");
        Fragment fragment = new SearchFriendsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("hashtag", hashtag);
        fragment.setArguments(arguments);
        openFragment(fragment);
    }

    /**
     * The simple class name serves as both the fragment tag and the back stack name. Every
     * fragment, the main one included, goes on the back stack, which is what isRootFragment
     * counts. commitAllowingStateLoss lets commits from broadcasts or connect callbacks go through
     * even after state is saved; such a commit may be lost on restore.
     */
    private void openFragment(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.searchContentFrame, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * When called from FacebookConnectionCallback.onConnected, the top entry popped is the
     * permission fragment.
     */
    private void closeMissingPermissionsFragment() {
        getSupportFragmentManager().popBackStack();
    }

    private boolean isRootFragment() {
        return getSupportFragmentManager().getBackStackEntryCount() == 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the toolbar goes through onBackPressed, so it follows the same root and keyboard
        // rules as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Popping the only entry would remove SearchMainFragment and leave the frame empty, so the
        // activity finishes instead.
        if (isRootFragment()) {
            finish();
        } else {
            // hide the keyboard in case it is still shown
            KeyboardHelper.hideKeyboard(searchContentFrame);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            getAdsFreeModeHelper().remove(bannerView);
            bannerView.onDestroy();
        }
        socialTriggerListener.unregister(this);
        super.onDestroy();
    }

    /**
     * Dispatches on the "social" extra. Values other than the three networks are ignored.
     */
    private final class SocialTriggerListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.hasExtra("social")) {
                String social = intent.getStringExtra("social");
                switch (social) {
                    case "twitter":
                        triggerTwitterSearch();
                        break;
                    case "facebook":
                        triggerFacebookSearch();
                        break;
                    case "vkontakte":
                        triggerVkSearch();
                        break;
                }
            }
        }

        public void register(Context context) {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app.
            ContextCompat.registerReceiver(context, this, new IntentFilter("socialTrigger"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        public void unregister(Context context) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onPermissionsRequested() {
        getSocialFriendConnector().connectFacebookToAddFriends(new FacebookConnectionCallback());
    }

    /**
     * Created lazily on first use and reused for all three networks.
     */
    private SocialFriendConnector getSocialFriendConnector() {
        if (socialFriendConnector == null) {
            socialFriendConnector = new SocialFriendConnector(this);
        }
        return socialFriendConnector;
    }

    private void resolveLinkFromIntent() {
        if (shouldOpenFacebookFollowAllAfterSignup()) {
            triggerFacebookSearch();
        } else if (shouldOpenHashTag()) {
            openHashtag();
        }
    }

    @Override
    public void onFollowAllSuggestedUsers() {
        FollowingBroadcastReceiver.notifyFriendsAdded(getApplicationContext());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSetTitle(int titleResource) {
        toolbar.setTitle(titleResource);
    }

    /**
     * A "cancelled" error, meaning the user backed out, is ignored silently. Any other error shows
     * its message as a toast.
     */
    private class VKConnectionCallback implements SocialNetworkConnector.OnConnectedListener {

        @Override
        public void onConnected() {
            openFragment(new SearchVKFragment());
        }

        @Override
        public void onError(APIError error) {
            if (!error.getErrorId().equals("cancelled")) {
                showToast(error.getErrorMessageResource());
            }
        }
    }

    private class FacebookConnectionCallback implements SocialNetworkConnector.OnConnectedListener {

        @Override
        public void onConnected() {
            // missingPermissionsFragment was set by triggerFacebookSearch before the permission
            // fragment could call onPermissionsRequested. The readable flag must be set before
            // triggerFacebookSearch runs, or canPerformFacebookSearch fails and the permission
            // fragment opens again instead of SearchFacebookFragment.
            missingPermissionsFragment.enableConnectWithFacebookButton();
            ShareSettingsHelper.INSTANCE.setFacebookFriendsReadable(true);
            closeMissingPermissionsFragment();
            triggerFacebookSearch();
        }

        @Override
        public void onError(APIError error) {
            // On cancel the button is re-enabled so the user can try again. Other errors only show
            // a toast.
            if (error.getErrorId().equals("cancelled")) {
                missingPermissionsFragment.enableConnectWithFacebookButton();
            } else {
                showToast(error.getErrorMessageResource());
            }
        }
    }

    /**
     * Handles errors the same way VKConnectionCallback does, but opens the Twitter search on
     * success.
     */
    private class TwitterConnectionCallback implements SocialNetworkConnector.OnConnectedListener {
        @Override
        public void onConnected() {
            openFragment(new SearchTwitterFragment());
        }

        @Override
        public void onError(APIError error) {
            if (!error.getErrorId().equals("cancelled")) {
                showToast(error.getErrorMessageResource());
            }
        }
    }

    @Override
    protected void handleSubscriptionBought() {
        // The banner is destroyed and its field cleared, so onRestart and onDestroy skip it.
        if (getAdsFreeModeHelper().isAdsFreeModeActive() && bannerView != null) {
            bannerView.onDestroy();
            bannerView = null;
        }
        // Rebuilds the options menu after the purchase.
        invalidateOptionsMenu();
    }

    /**
     * Logs the call, then starts the activity. A null intent returns without starting anything.
     */
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
