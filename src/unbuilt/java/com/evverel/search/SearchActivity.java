/*
 * Hosts the search screen: a single content frame into which search fragments are swapped, plus a
 * toolbar and an ad banner. On first creation it shows the main search fragment and then, based on
 * intent extras, may go straight to the Facebook friend search or a hashtag search. While the
 * activity exists, a broadcast receiver listens for requests to start a friend search on Facebook,
 * Twitter or VK. Facebook search first needs a connected account with readable friends; otherwise
 * a permission fragment is shown, and a successful connection pops it and retries. Every fragment
 * goes on the back stack, and back on the last entry finishes the activity.
 */
package com.evverel.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.model.domain.advertisements.AdvertisementConfiguration;
import com.evverel.network.error.APIError;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.SocialNetworkConnector;
import com.evverel.user.FollowingBroadcastReceiver;
import com.evverel.util.keyboard.KeyboardHelper;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SearchActivity extends OnResultSubscriptionActivity implements MissingFriendsPermissionFragment.OnPermissionsRequestedListener,
        SearchMainFragment.SearchMainAction {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Registered in onCreate and unregistered in onDestroy, so social-trigger broadcasts are
     * handled only between those two calls.
     */
    private SocialTriggerListener socialTriggerListener = new SocialTriggerListener();
    private Lazy<ActionTrackerBI> actionTrackerBILazy = KoinJavaComponent.inject(ActionTrackerBI.class);
    private Toolbar toolbar;
    private View searchContentFrame;
    private BannerView bannerView;
    /**
     * Created on first use by getSocialFriendConnector and reused for every later connection
     * attempt; never read directly.
     */
    private SocialFriendConnector socialFriendConnector;

    /**
     * Set only when the permission fragment is shown; the Facebook connection callback uses it to
     * re-enable the connect button.
     */
    private MissingFriendsPermissionFragment missingPermissionsFragment;

    public static void open(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * The "hashtag" extra is what shouldOpenHashTag and openHashtag read back on first creation.
     */
    public static void openWithHashtag(Context context, String hashtag) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("hashtag", hashtag);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchContentFrame = findViewById(R.id.searchContentFrame);

        setupActionBar();
        setupBannerView();
        // On recreation the fragment manager restores the saved fragments and back stack, so
        // adding the main fragment again or re-resolving the intent would stack duplicates.
        if (savedInstanceState == null) {
            openFragment(new SearchMainFragment());
            resolveLinkFromIntent();
        }

        socialTriggerListener.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyWhiteSupportActionBar(toolbar);
    }

    /**
     * A subscription can be bought while the activity is stopped, so on return the banner is torn
     * down if ads-free mode is now active; otherwise it is reloaded. A null banner means it was
     * already removed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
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
        toolbar = (Toolbar) findViewById(R.id.applicationToolbar);
        applyWhiteSupportActionBar(toolbar);
        // Cleared here; fragments set their own title later through onSetTitle.
        toolbar.setTitle("");
        makeStatusBarGray();

        // The after-signup flow uses the default up arrow; every other entry uses the custom grey
        // back icon.
        if (shouldOpenFacebookFollowAllAfterSignup()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            applyHomeIcon(R.drawable.ic_back_auto_rotate, R.color.grayDark);
        }
    }

    public boolean shouldOpenFacebookFollowAllAfterSignup() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra("openFacebookSearch", false);
    }

    public boolean shouldOpenHashTag() {
        return getIntent() != null && getIntent().getStringExtra("hashtag") != null;
    }

    private void setupBannerView() {
        bannerView = (BannerView) findViewById(R.id.bannerView);
        // Registered with the ads-free helper so it can be switched off; onDestroy and
        // handleSubscriptionBought remove it again.
        getAdsFreeModeHelper().add(bannerView);
        AdvertisementConfiguration configuration = AppConfiguration.instance().getAdvertisementsConfiguration();
        bannerView.applyAdConfiguration(configuration);
    }

    private void openFacebookFriendSearch() {
        openFragment(new SearchFacebookFragment());
    }

    private void triggerFacebookSearch() {
        // Both conditions are needed; if either fails the permission fragment is shown with this
        // activity as its callback, which leads to onPermissionsRequested.
        if (canPerformFacebookSearch()) {
            openFacebookFriendSearch();
        } else {
            missingPermissionsFragment = new MissingFriendsPermissionFragment().withCallback(this);
            openFragment(missingPermissionsFragment);
        }
    }

    private boolean canPerformFacebookSearch() {
        ShareSettingsHelper shareSettingsHelper = ShareSettingsHelper.INSTANCE;
        return shareSettingsHelper.isFacebookConnected() && shareSettingsHelper.areFacebookFriendsReadable();
    }

    private void triggerTwitterSearch() {
        getSocialFriendConnector().connectTwitterToAddFriends(new TwitterConnectionCallback());
    }

    private void triggerVkSearch() {
        getSocialFriendConnector().connectVkToAddFriends(new VKConnectionCallback());
    }

    private void openHashtag() {
        String hashtag = getIntent().getStringExtra("hashtag");
        SearchFriendsFragment contactsFragment = (SearchFriendsFragment) new SearchFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hashtag", hashtag);
        contactsFragment.setArguments(bundle);
        openFragment(contactsFragment);
    }

    /**
     * The fragment's simple class name is both the fragment tag and the back-stack name.
     * commitAllowingStateLoss lets this run from broadcasts and connection callbacks even after
     * the state has been saved, at the cost of that transaction possibly being lost.
     */
    private void openFragment(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.searchContentFrame, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pops the top back-stack entry, which is assumed to be the permission fragment opened last.
     */
    private void closeMissingPermissionsFragment() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * The main fragment is itself on the back stack, so a count of one means only it is showing;
     * popping it would leave an empty frame.
     */
    private boolean isRootFragment() {
        return getSupportFragmentManager().getBackStackEntryCount() == 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the toolbar arrow through the same root check as the system back button.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (isRootFragment()) {
            finish();
        } else {
            // Hides the keyboard before popping so it does not stay open over the previous
            // fragment.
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

    @Override
    public void onPermissionsRequested() {
        // Invoked by the permission fragment; the outcome arrives in FacebookConnectionCallback.
        getSocialFriendConnector().connectFacebookToAddFriends(new FacebookConnectionCallback());
    }

    private SocialFriendConnector getSocialFriendConnector() {
        if (socialFriendConnector == null) {
            socialFriendConnector = new SocialFriendConnector(SearchActivity.this);
        }
        return socialFriendConnector;
    }

    private void resolveLinkFromIntent() {
        // The Facebook flag takes precedence; the hashtag is used only when that flag is absent or
        // false.
        if (shouldOpenFacebookFollowAllAfterSignup()) {
            triggerFacebookSearch();
        } else if (shouldOpenHashTag()) {
            openHashtag();
        }
    }

    @Override
    public void onFollowAllSuggestedUsers() {
        FollowingBroadcastReceiver.notifyFriendsAdded(getApplicationContext());
        // RESULT_OK tells the caller that friends were added; the broadcast lets other listeners
        // refresh.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSetTitle(int title) {
        toolbar.setTitle(title);
    }

    @Override
    protected void handleSubscriptionBought() {
        // Only acts once ads-free mode is really active. Nulling the banner makes onRestart and
        // onDestroy skip it. The options menu is rebuilt in either case.
        if (getAdsFreeModeHelper().isAdsFreeModeActive()) {
            if (bannerView != null) {
                getAdsFreeModeHelper().remove(bannerView);
                bannerView.onDestroy();
                bannerView = null;
            }
        }
        invalidateOptionsMenu();
    }

    private final class SocialTriggerListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects a "socialTrigger" broadcast whose "social" extra is "twitter", "facebook" or
            // "vkontakte"; any other value is ignored.
            if (intent != null && intent.hasExtra("social")) {
                String socialNetwork = intent.getStringExtra("social");
                switch (socialNetwork) {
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
            IntentFilter filter = new IntentFilter("socialTrigger");
            context.registerReceiver(this, filter);
        }

        public void unregister(Context context) {
            context.unregisterReceiver(this);
        }
    }

    private class FacebookConnectionCallback implements SocialNetworkConnector.OnConnectedListener {
        @Override
        public void onConnected() {
            // Re-enables the button, marks friends as readable, pops the permission fragment, then
            // re-runs the Facebook search check, which can now open the search.
            missingPermissionsFragment.enableConnectWithFacebookButton();
            ShareSettingsHelper.INSTANCE.setFacebookFriendsReadable(true);
            closeMissingPermissionsFragment();
            triggerFacebookSearch();
        }

        @Override
        public void onError(APIError error) {
            // A "cancelled" error only re-enables the button without a message; any other error
            // shows its message resource as a toast.
            if (error.getErrorId().equals("cancelled")) {
                missingPermissionsFragment.enableConnectWithFacebookButton();
            } else {
                showToast(error.getErrorMessageResource());
            }
        }
    }

    private class TwitterConnectionCallback implements SocialNetworkConnector.OnConnectedListener {
        @Override
        public void onConnected() {
            openFragment(new SearchTwitterFragment());
        }

        @Override
        public void onError(APIError error) {
            // Cancellation is silent; other errors show a toast and no fragment is opened.
            if (!error.getErrorId().equals("cancelled")) {
                showToast(error.getErrorMessageResource());
            }
        }
    }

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
}
