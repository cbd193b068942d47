/*
 * Hosts the app's main screen: a content frame that switches between the wall, inbox and profile
 * fragments, plus a side drawer, floating buttons, a slide-up share panel and an ad banner.
 * onCreate builds the layout and then starts two network requests. Their callbacks store the share
 * settings, record the first app load and show karma or bad-actor dialogs. Every fragment switch
 * goes through openFragment, which keeps mCurrentFragment, the selected floating button and the
 * drawer in step. Inbox requests carried by intents are resolved on resume and on new intents, and
 * activity results go to the share panel, logout, home or the registered item-removed callbacks.
 */
package com.evverel.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.adapter.clickactions.OpenQuestionComposerAction;
import com.evverel.adapter.clickactions.OpenSettingsAction;
import com.evverel.advertisements.BannerView;
import com.evverel.application.AppLoadingInfo;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.custom.TabBarNotification;
import com.evverel.custom.slidingPanel.ShareConfiguration;
import com.evverel.custom.slidingPanel.UniversalSharePanel;
import com.evverel.dialog.BadActorWarningDialog;
import com.evverel.dialog.KarmaDialog;
import com.evverel.fragment.ProfileFragment;
import com.evverel.fragment.WallFragment;
import com.evverel.fragment.inbox.InboxFragment;
import com.evverel.fragment.sideDrawer.SideDrawerFragment;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.AppInitMemberEvent;
import com.evverel.models.CountResponse;
import com.evverel.models.ResponseError;
import com.evverel.models.ResponseOk;
import com.evverel.models.settings.ShareSettings;
import com.evverel.models.settings.ShareSettingsResponse;
import com.evverel.models.user.ProfileResponse;
import com.evverel.models.user.User;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.FetchSelfProfileRequest;
import com.evverel.network.request.FetchSharingSettingsRequest;
import com.evverel.network.request.HideBadActorWarningRequest;
import com.evverel.network.request.HideKarmaWarningRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.receiver.NotificationsChangedBroadcastReceiver;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.LanguageUtils;
import com.evverel.utils.PushHelper;
import com.evverel.utils.encoding.HashGeneratorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the share panel's requester, as the callback for both warning dialogs and as the side
 * drawer's navigation target, so those components drive this activity through the overridden
 * methods below.
 */
public class MainActivity extends AppCompatActivity implements UniversalSharePanel.ShareRequest,
        BadActorWarningDialog.OnBadActorWarningAcceptedCallBack,
        KarmaDialog.OnKarmaAcknowledgedCallBack,
        SideDrawerFragment.NavigationCallback {
    /**
     * Fragment currently shown in the content frame. It is set only by openFragment and compared
     * by identity, so passing the same instance again does not trigger a second replace.
     */
    protected Fragment mCurrentFragment;
    private Toolbar mToolBar;
    private SideDrawerFragment mSideMenu;
    private DrawerLayout mDrawerLayout;
    private View mInboxFloatingButton;
    private View mHomeFloatingActionButton;
    private View mInboxFloatingButtonContainer;
    private View mInboxFloatingButtonNotificationIcon;
    private ImageView mAskQuestionFloatingActionButton;
    private UniversalSharePanel mSharePanel;
    private BannerView mBannerView;
    /**
     * Created once with the activity and reused, so openHome and the plain openInbox always show
     * the same instances and keep their state. openInbox(int) creates a new inbox instead.
     */
    private WallFragment mWallFragment = new WallFragment();
    private InboxFragment mInboxFragment = new InboxFragment();
    /**
     * Listeners told when another screen reports that an item was removed. Filled by
     * addOnItemRemovedCallback and walked in insertion order by notifyCallbacksForItemRemoved.
     */
    private List<ItemRemovedCallback> mRemoveCallbacks = new ArrayList<>();
    private NotificationsChangedBroadcastReceiver mNotificationBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state stops the framework from restoring old
        // fragments, so loadLayout always rebuilds the screen from scratch.
        super.onCreate(null);
        // loadLayout must run first, because the receiver listener set up below touches mSideMenu
        // and the indicator view that loadLayout creates.
        loadLayout();
        registerForPushNotifications();
        fetchShareSettings();
        fetchSelfProfile();
        // The receiver is only created here. onResume registers it and onPause unregisters it, so
        // counter changes reach the UI only while the activity is in the foreground.
        setupNotificationBroadcastReceiver();
        handleIntentData();
    }

    private void handleIntentData() {
        Uri inviteUri = getIntent().getData();
        boolean newUser = getIntent().getBooleanExtra("newUser", false);

        // Either an invite link in the launching intent or a true newUser extra starts the
        // invitation flow. When only the flag is set, a null URI is passed through.
        if (inviteUri != null || newUser) {
            AcceptInvitationActivity.doAcceptInvitation(inviteUri, newUser, getApplicationContext());
        }
    }

    private void setupNotificationBroadcastReceiver() {
        mNotificationBroadcastReceiver = new NotificationsChangedBroadcastReceiver(new NotificationsChangedBroadcastReceiver.OnCountersChangedListener() {
            @Override
            public void onCountersChanged(CountResponse counters) {
                mSideMenu.onNotificationsCounterChanged();

                // The floating inbox indicator mirrors the total counter: it is hidden when the
                // total is empty and shown otherwise.
                if (counters.isTotalCountEmpty()) {
                    mInboxFloatingButtonNotificationIcon.setVisibility(View.GONE);
                } else {
                    mInboxFloatingButtonNotificationIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch with a new intent is resolved right away. performIntentResolve then blanks
        // the stored intent, so the onResume that follows does not open the inbox a second time.
        performIntentResolve(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateNotifications();
        // Handles the intent that first started the activity. After the first resolve the stored
        // intent is empty, so later calls do nothing.
        performIntentResolve(getIntent());
        mNotificationBroadcastReceiver.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mNotificationBroadcastReceiver.unregister(this);
    }

    @Override
    protected void onDestroy() {
        mBannerView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ((AnimationDrawable) mAskQuestionFloatingActionButton.getDrawable()).start();
    }

    public void addOnItemRemovedCallback(@NonNull ItemRemovedCallback callback) {
        mRemoveCallbacks.add(callback);
    }

    public void registerForPushNotifications() {
        PushHelper.INSTANCE.register(this);
        TabBarNotification.INSTANCE.initialize(this);
    }

    private void logAppLoadingEvent(User user) {
        // Guarded by the shared loading flag, so the hash is stored and the init event pushed only
        // for the first profile response while the flag is unset.
        if (!AppLoadingInfo.INSTANCE.isApplicationLoaded()) {
            AppLoadingInfo.INSTANCE.setApplicationLoaded();
            // The hash built from the user's uid and creation time is both saved in preferences
            // and sent as the event payload.
            String hash = HashGeneratorUtil.generateHash(user.getUid(), user.getCreatedAt());

            AppPreferences.INSTANCE.setUserCreateAtHash(hash);
            new GtmPushHelper(this).pushEvent(new AppInitMemberEvent(hash));
        }
    }

    public void fetchShareSettings() {
        NetworkActionMaker.MAKE.networkRequest(new FetchSharingSettingsRequest(), new ShareSettingsCallback());
    }

    private void loadLayout() {
        setContentView(R.layout.activity_main);

        // Order matters here: openHome calls openFragment, which needs the drawer from
        // setupSideMenu and the button views from initializeFloatingButtons.
        setupActionBar();
        setupSideMenu();
        initializeFloatingButtons();
        openHome();
        initializeSharingPanel();
        initializeAdvertisements();
    }

    private void initializeFloatingButtons() {
        mInboxFloatingButtonContainer = findViewById(R.id.inboxFloatingActionButtonContainer);
        mInboxFloatingButton = findViewById(R.id.inboxFloatingActionButton);
        mInboxFloatingButtonNotificationIcon = findViewById(R.id.floatingActionNotificationIndicator);
        mInboxFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInbox();
            }
        });
        // Only the inbox and home buttons get an enlarged tap area; the ask-question button keeps
        // its own bounds.
        extendTouchArea(mInboxFloatingButton);

        mHomeFloatingActionButton = findViewById(R.id.homeFloatingActionButton);
        mHomeFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHome();
            }
        });

        extendTouchArea(mHomeFloatingActionButton);

        mAskQuestionFloatingActionButton = (ImageView) findViewById(R.id.askQuestionFloatingActionButton);
        mAskQuestionFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAskQuestionActivity();
            }
        });
    }

    /**
     * This will allow to increase touch area for home and messages fab more than default.
     *
     * @param clickableView - view which will have extended touch area.
     */
    private void extendTouchArea(final View clickableView) {
        ViewParent viewParent = clickableView.getParent();

        // A touch delegate can only be set on a View parent. With any other parent, the button
        // keeps its normal area.
        if (View.class.isInstance(viewParent)) {
            final View parent = (View) viewParent;
            // Posting defers the measurement until after layout, when getWidth and getHitRect
            // return real sizes.
            parent.post(new Runnable() {
                public void run() {
                    Rect r = new Rect();

                    clickableView.getHitRect(r);

                    float times = 1.25F;
                    // Integer division halves the width before the float conversion, so an odd
                    // width loses half a pixel.
                    float fabRadius = clickableView.getWidth() / 2;
                    // Example: a button 100 px wide gives radius 50 and value 62.5. After the int
                    // casts truncate toward zero, a hit rect of 0..100 becomes -62..162.
                    float value = fabRadius * times;

                    r.right = (int) (r.right + value);
                    r.bottom = (int) (r.bottom + value);
                    r.left = (int) (r.left - value);
                    r.top = (int) (r.top - value);

                    // A parent keeps only one TouchDelegate, so if both buttons share a parent,
                    // only the one posted last gets the extended area.
                    parent.setTouchDelegate(new TouchDelegate(r, clickableView));
                }
            });
        }
    }

    /**
     * Make single point where fragment should be replaced.
     *
     * @param fragment - fragment that should be opened
     */
    void openFragment(@NonNull Fragment fragment) {
        // Skips the replace when the fragment is already current or already attached, but still
        // closes the drawer and shows the buttons below.
        if (shouldReplaceFragment(fragment)) {
            // Button selection and mCurrentFragment are updated before the transaction, so they
            // already reflect the new screen.
            handleFabSelection(fragment);
            mCurrentFragment = fragment;
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved, at the cost that the change may not survive a restore.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.contentFrame, mCurrentFragment)
                    .commitAllowingStateLoss();
        }

        /* once opened fragment close side drawer menu */
        closeDrawer();

        showFabLayout();
    }

    boolean shouldReplaceFragment(@NonNull Fragment fragment) {
        // Example: calling openHome twice passes the same mWallFragment, so the second call
        // returns false. openInbox(int) builds a new instance that is not yet added, so it always
        // returns true.
        return mCurrentFragment != fragment && !fragment.isAdded();
    }

    public void showFabLayout() {
        /* show fab items */
        mInboxFloatingButtonContainer.setVisibility(View.VISIBLE);
        // Alpha is reset as well as visibility, so a container faded elsewhere becomes fully
        // opaque again.
        mInboxFloatingButtonContainer.setAlpha(1F);
    }

    void handleFabSelection(Fragment fragment) {
        unselectAllActionButtons();

        // Uses an exact class-name comparison, so subclasses of these fragments and any other
        // fragment, such as the profile, leave every button unselected.
        if (fragment.getClass().getName().equals(WallFragment.class.getName())) {
            if (mHomeFloatingActionButton != null) {
                mHomeFloatingActionButton.setSelected(true);
            }
        } else if (fragment.getClass().getName().equals(InboxFragment.class.getName())) {
            if (mInboxFloatingButton != null) {
                mInboxFloatingButton.setSelected(true);
            }
        }
    }

    void unselectAllActionButtons() {
        if (mHomeFloatingActionButton != null) {
            mHomeFloatingActionButton.setSelected(false);
        }
        if (mAskQuestionFloatingActionButton != null) {
            mAskQuestionFloatingActionButton.setSelected(false);
        }
        if (mInboxFloatingButton != null) {
            mInboxFloatingButton.setSelected(false);
        }
    }

    void openAskQuestionActivity() {
        // The current fragment's simple class name tells the composer which screen opened it.
        // mCurrentFragment is already set by the openHome call in loadLayout before any click can
        // arrive.
        String requestingScreenName = mCurrentFragment.getClass().getSimpleName();
        new OpenQuestionComposerAction(this, requestingScreenName).execute();
    }

    private void performIntentResolve(@NonNull Intent intent) {
        // Example: an intent with openInbox true and tabToOpen 2 switches a visible inbox to tab
        // 2, or opens a new inbox at tab 2 if another screen is shown. A missing tabToOpen means
        // tab 0.
        if (intent.getBooleanExtra("openInbox", false)) {
            /* check if inbox is already opened */
            int tabPositionToOpen = intent.getIntExtra("tabToOpen", 0);
            if (mCurrentFragment instanceof InboxFragment && mCurrentFragment.isAdded()) {
                ((InboxFragment) mCurrentFragment).openTab(tabPositionToOpen);
            } else {
                openInbox(tabPositionToOpen);
            }
        }

        /* once intent is resolved make empty in order to prevent multiple inbox appearance */
        setIntent(new Intent());
    }

    private void setupActionBar() {
        mToolBar = (Toolbar) findViewById(R.id.applicationToolbar);
        setSupportActionBar(mToolBar);

        // The support action bar is checked for null before the hamburger icon replaces the up
        // arrow and the title is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_hamburger_orange);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void setupSideMenu() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.navigationDrawerLayout);
        mSideMenu = new SideDrawerFragment();
        mSideMenu.setNavigationCallback(this);

        // A plain commit is used here because this runs inside onCreate, before any state has been
        // saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.sideDrawerFragment, mSideMenu)
                .commit();

        // The drawer fragment is told each time the drawer finishes opening.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mSideMenu.onOpened();
            }
        });
    }

    public void updateNotifications() {
        TabBarNotification.INSTANCE.update(this);
    }

    public void fetchSelfProfile() {
        NetworkActionMaker.MAKE.networkRequest(new FetchSelfProfileRequest(), new SelfProfileCallback());
    }

    private void handleError(ResponseError error) {
        if (error.isAccountSuspendedError()) {
            // Only the account-suspended error shows a dialog, with type 0; any other error from
            // the profile request is dropped.
            BadActorWarningDialog.newInstance(0).withCallback(this).show(getFragmentManager(), "");
        }
    }

    void showRequiredDialogs(User user) {
        // Both dialogs can appear for the same profile. The karma dialog goes through the support
        // fragment manager and the bad-actor dialog through the framework manager.
        if (user.shouldShowWarning()) {
            KarmaDialog.newInstance().withAcknowledgeCallback(this).show(getSupportFragmentManager(), "");
        }

        if (user.getBadActorWarningCount() > 0) {
            // The warning count itself is passed as the dialog type, so a count of 2 opens type 2.
            int dialogType = user.getBadActorWarningCount();

            BadActorWarningDialog.newInstance(dialogType).withCallback(this).show(getFragmentManager(), "");
        }
    }

    @Override
    public void onBadActorWarningAccepted(boolean isSuspended) {
        // A suspended account is logged out at once. Otherwise the server is told to hide the
        // warning, and ResponseOkCallback ignores the reply.
        if (isSuspended) {
            logout();
        } else {
            NetworkActionMaker.MAKE.networkRequest(new HideBadActorWarningRequest(), new ResponseOkCallback());
        }
    }

    @Override
    public void onKarmaAcknowledged() {
        NetworkActionMaker.MAKE.networkRequest(new HideKarmaWarningRequest(), new ResponseOkCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share panel sees every result first, whatever the request code, before the codes
        // below are matched.
        mSharePanel.applyActivityResult(requestCode, resultCode, data);

        // Request codes are checked in order and only the first match acts. Codes 123 and 789 both
        // need RESULT_OK and lead to the same item-removed handling.
        if (requestCode == 4667) {
            handleSettingsResponse(resultCode);
        } else if (requestCode == 456 && resultCode == 123) {
            openHome();
        } else if (requestCode == 123 && resultCode == RESULT_OK) {
            // data is read without a null check, so a RESULT_OK reply for these codes must carry
            // an Intent.
            notifyCallbacksForItemRemoved(data.getStringExtra("reportResult"));
        } else if (requestCode == 789 && resultCode == RESULT_OK) {
            notifyCallbacksForItemRemoved(data.getStringExtra("reportResult"));
        }
    }

    private void notifyCallbacksForItemRemoved(String itemId) {
        // A null or empty ID notifies nobody. Otherwise every registered callback gets the ID, in
        // the order the callbacks were added.
        if (!TextUtils.isEmpty(itemId)) {
            for (ItemRemovedCallback callback : mRemoveCallbacks) {
                callback.onItemRemoved(itemId);
            }
        }
    }

    private void handleSettingsResponse(int resultCode) {
        // Result 4666 logs out. Any other result, including a cancel, refreshes an open profile
        // and shows the buttons again.
        if (resultCode == 4666) {
            logout();
        } else {
            refreshUserProfile();
            showFabLayout();
        }
    }

    public void refreshUserProfile() {
        Fragment current = getCurrentFragment();

        // Only a profile fragment is affected, and it is just flagged to refresh once its layout
        // loads.
        if (current != null && current instanceof ProfileFragment) {
            ((ProfileFragment) current).setRefreshAfterLayoutLoaded();
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    private void logout() {
        // Push registration and stored tokens are cleared before the welcome screen starts and
        // this activity finishes.
        clearUp();
        openLoginActivity();
        finish();
    }

    private void clearUp() {
        PushHelper.INSTANCE.unregister(this);
        AppPreferences.INSTANCE.setNotificationToken(null);
        AppPreferences.INSTANCE.clearAuthorization();
    }

    private void openLoginActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // NO_HISTORY keeps the welcome screen off the back stack once the user leaves it, and
        // CLEAR_TOP removes any activities above an existing welcome instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void initializeAdvertisements() {
        mBannerView = (BannerView) findViewById(R.id.bannerView);
        mBannerView.applyConfiguration(AppConfiguration.INSTANCE.getAdvertisementsConfiguration());
    }

    private void initializeSharingPanel() {
        mSharePanel = (UniversalSharePanel) findViewById(R.id.slidingPanel);
    }

    @Override
    public void onShareRequested(@NonNull ShareConfiguration configuration) {
        // Arguments are applied before open, so the panel opens showing the requested share
        // content.
        mSharePanel.applyArguments(configuration);
        mSharePanel.open();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button is the hamburger icon set in setupActionBar, and it
                // opens the drawer from the start edge.
                mDrawerLayout.openDrawer(Gravity.START);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the share panel, then returns any non-wall screen to the wall. Only
        // from the wall does it fall through to the default behavior, which leaves the activity.
        if (mSharePanel.isOpened()) {
            mSharePanel.close();
        } else if (!(mCurrentFragment instanceof WallFragment)) {
            openHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mBannerView.onConfigurationChange(newConfig);
        LanguageUtils.INSTANCE.updateLocale(this);
    }

    @Override
    public void openHome() {
        openFragment(mWallFragment);
    }

    @Override
    public void openProfile() {
        openFragment(ProfileFragment.newInstance(createUserBundle()));
    }

    @Override
    public void openInbox() {
        // Tapping inbox while the shared inbox is shown jumps to its next unread tab instead of
        // reopening it, and closes the drawer just as openFragment would.
        if (mCurrentFragment != mInboxFragment) {
            openFragment(mInboxFragment);
        } else {
            mInboxFragment.selectNextUnreadTab();
            closeDrawer();
        }
    }

    public void openInbox(int positionToOpen) {
        // Always creates a fresh inbox on the given tab. mCurrentFragment then differs from
        // mInboxFragment, so a later plain openInbox replaces it with the shared instance.
        openFragment(InboxFragment.newInstance(positionToOpen));
    }

    @Override
    public void openSettings() {
        new OpenSettingsAction(this).execute();
    }

    @Override
    public void openUrl(String url) {
        final Intent intent = new Intent(this, UrlPreviewActivity.class);
        intent.putExtra("redirectUrl", url);
        startActivity(intent);
    }

    private Bundle createUserBundle() {
        // The profile opens for the logged-in user and is flagged as that user's own profile.
        String loggedInUserId = AppPreferences.INSTANCE.getLoggedInUserId();
        Bundle bundle = new Bundle();
        bundle.putString("user_id_extra", loggedInUserId);
        bundle.putBoolean("isLoggedUser", true);
        return bundle;
    }

    @Override
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    public interface ItemRemovedCallback {
        void onItemRemoved(String itemId);
    }

    private class SelfProfileCallback implements NetworkActionCallback<ProfileResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ProfileResponse> result) {
            // A null error means success: the country code is stored, and then the first-load
            // event and any warning dialogs use the returned profile.
            if (result.getData().getError() == null) {
                AppPreferences.INSTANCE.setUserCountryCode(result.getData().getProfile().getCountryCode());
                logAppLoadingEvent(result.getData().getProfile());
                showRequiredDialogs(result.getData().getProfile());
            } else {
                handleError(result.getData());
            }
        }
    }

    private class ShareSettingsCallback implements NetworkActionCallback<ShareSettingsResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ShareSettingsResponse> result) {
            // On success the settings go to ShareSettingsHelper. A failure only shows a short
            // toast with the response's error text and is not retried.
            if (result.getData().getError() == null) {
                ShareSettings settings = result.getData().getSettings();

                ShareSettingsHelper.INSTANCE.initialize(settings);
            } else {
                Toast.makeText(MainActivity.this, result.getData().getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The hide-warning replies need no handling, so both success and failure are ignored.
     */
    private class ResponseOkCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
            //nothing
        }
    }
}
