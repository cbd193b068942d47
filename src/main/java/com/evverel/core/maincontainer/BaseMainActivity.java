/*
 * Hosts the app's main screen: a four-page ViewPager (wall, inbox, notifications, friends)
 * switched by bottom navigation tabs, plus a side drawer menu, a bottom share panel and an
 * optional complete-profile floating button. onCreate builds every view first, then creates
 * MainPresenter, attaches it as a lifecycle observer and starts its bonus, data, ads, consent and
 * GDPR work. The presenter calls back through the MainView methods to show warnings, promos and
 * language dialogs, switch sections or register receivers. Composer results arriving in
 * onActivityResult pick one follow-up popup. EventBus events and notification-counter callbacks
 * refresh the tab badges, side menu and pending popups.
 */
package com.evverel.core.maincontainer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.applovin.sdk.AppLovinSdk;
import com.evverel.R;
import com.evverel.advertisements.AdManager;
import com.evverel.advertisements.cmp.CMPManager;
import com.evverel.advertisements.free.AdsFreeModeStartListener;
import com.evverel.advertisements.mrec.MrecDialog;
import com.evverel.advertisements.mrec.MrecDialogOpenAction;
import com.evverel.configuration.firebase.FirebaseRemoteConfigManager;
import com.evverel.configuration.local.LazyScreenConfig;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.VideoCapableActivity;
import com.evverel.core.adapter.LazyViewPagerAdapter;
import com.evverel.core.clickactions.OpenAnswerComposerAction;
import com.evverel.core.clickactions.OpenAnswerDetailsAction;
import com.evverel.core.clickactions.OpenCompleteProfileAction;
import com.evverel.core.clickactions.OpenEarnCoinsAction;
import com.evverel.core.clickactions.OpenQuestionComposerAction;
import com.evverel.core.clickactions.OpenSelfProfileAction;
import com.evverel.core.clickactions.OpenSettingsAction;
import com.evverel.core.clickactions.OpenSettingsConnectSocialsAction;
import com.evverel.core.clickactions.OpenThreadChattingAction;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.clickactions.OpenVipPlusAction;
import com.evverel.core.dialog.SimpleDialog;
import com.evverel.core.dialog.SimpleDialogType;
import com.evverel.core.eventbus.events.ConfigUpdateEvent;
import com.evverel.core.eventbus.events.LikeEvent;
import com.evverel.core.eventbus.events.MoodUpdateEvent;
import com.evverel.core.eventbus.events.ShowConnectSocialsEvent;
import com.evverel.core.eventbus.events.ShowDailyBonusEvent;
import com.evverel.core.eventbus.events.UpdateProfileIconIndicator;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.maincontainer.slidemenu.SideMenuContract;
import com.evverel.core.maincontainer.slidemenu.SideMenuManager;
import com.evverel.core.promo.PromoDialogFragment;
import com.evverel.core.promo.PromoDialogParams;
import com.evverel.core.shortcuts.AppShortcuts;
import com.evverel.core.stats.appsflyer.AFTracking;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.upload.UploadType;
import com.evverel.core.user.UserManager;
import com.evverel.core.user.UserUpdateCallback;
import com.evverel.core.view.slidingPanel.ShareAnswerConfiguration;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.features.asking.ComposePollActivity;
import com.evverel.features.badactor.BadActorWarningDialog;
import com.evverel.features.communication.inbox.ui.fragment.InboxFragment;
import com.evverel.features.communication.inbox.ui.fragment.NotificationsFragment;
import com.evverel.features.communication.inbox.ui.fragment.RootInboxFragment;
import com.evverel.features.dailybonus.DailyBonusDialog;
import com.evverel.features.dailybonus.DailyBonusDialogOpenAction;
import com.evverel.features.dailybonus.DailyBonusManager;
import com.evverel.features.firebase.inapp.FirebaseInAppManager;
import com.evverel.features.friends.FriendsFragment;
import com.evverel.features.gdpr.GDPRManager;
import com.evverel.features.gdpr.GdprPrivacyBlockActivity;
import com.evverel.features.gifts.GiftsActivity;
import com.evverel.features.karma.KarmaDialog;
import com.evverel.features.language.LanguageChooserDialog;
import com.evverel.features.market.MarketScreenOpenAction;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.features.profile.OnlineStatusBottomSheet;
import com.evverel.features.profile.ProfileFragment;
import com.evverel.features.profile.mood.MoodsManager;
import com.evverel.features.purchases.PaymentManager;
import com.evverel.features.purchases.ui.openaction.SubscriptionUpgradeDialogOpenAction;
import com.evverel.features.shoutoutfollowup.ShoutoutFollowUpDialog;
import com.evverel.features.social.connectpopup.ConnectSocialsDialog;
import com.evverel.features.social.connectpopup.ConnectSocialsDialogOpenAction;
import com.evverel.features.social.connectpopup.ConnectSocialsManager;
import com.evverel.features.social.share.ShareHelper;
import com.evverel.features.social.share.SharePanelContainer;
import com.evverel.features.vipprogress.dialog.VipProgressConfirmDialogOpenAction;
import com.evverel.features.vipprogress.direct.VipDirectMessagesManager;
import com.evverel.features.vipprogress.viplanding.VipLandingActivity;
import com.evverel.features.wall.ShareAnswerDialog;
import com.evverel.features.wall.WallFragment;
import com.evverel.features.wall.coinsdialog.CoinsRewardedDialogOpenAction;
import com.evverel.features.wall.coinsdialog.CoinsRewardedType;
import com.evverel.features.wall.trending.TrendingUsersCard;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.vipprogress.VipProgressItem;
import com.evverel.network.error.APIError;
import com.evverel.network.request.HideBadActorWarningRequest;
import com.evverel.network.request.HideKarmaWarningRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.notifications.NotificationCountResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.notification.deeplink.DeepLinkResolver;
import com.evverel.notification.tab.TabBarNotificationManager;
import com.evverel.notification.utils.FcmCallback;
import com.evverel.notification.utils.NotificationsChangedBroadcastReceiver;
import com.evverel.notification.utils.PushNotificationType;
import com.evverel.util.FragmentUtils;
import com.evverel.util.LanguageUtils;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.WebViewUtil;
import com.evverel.util.keyboard.KeyboardHelper;
import com.evverel.util.log.Logger;
import com.evverel.util.url.UrlUtilities;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

public abstract class BaseMainActivity extends VideoCapableActivity
        implements KarmaDialog.OnKarmaAcknowledgedCallBack,
        BadActorWarningDialog.OnBadActorWarningAcceptedCallBack,
        SharePanelContainer, MainNavigationTabs.NavigationCallback,
        NotificationsChangedBroadcastReceiver.OnCountersChangedListener,
        MainView,
        SideMenuContract,
        DailyBonusDialog.DailyBonusActionListener,
        ConnectSocialsDialog.ConnectSocialsActionListener {

    /**
     * Bundle key for the pager index. onSaveInstanceState writes it and onRestoreInstanceState
     * reads it back, so a recreated activity reselects the same section.
     */
    private static final String KEY_STATE_SELECTED_SECTION = "MainActivitySelectedSection";
    /**
     * Bundle key for the presenter's required-dialogs-resolved flag. setupPresenter restores it,
     * so a recreated activity keeps the flag instead of starting again at false.
     */
    private static final String KEY_STATE_REQUIRED_DIALOGS_RESOLVED = "RequiredDialogsResolved";

    private MainNavigationTabs navigationTabs;
    /**
     * Holds the four page slots used by index throughout this class: 0 wall, 1 inbox, 2
     * notifications, 3 friends. getActiveFragment returns null for a slot whose fragment has not
     * been created yet.
     */
    private LazyViewPagerAdapter mainViewPagerAdapter;
    private ViewPager mainViewPager;

    /**
     * Bottom-sheet share panel. onBackPressed closes it before anything else on the page, and
     * getSharePanel exposes it to SharePanelContainer users.
     */
    private UniversalSharePanel sharePanel;

    private DrawerLayout drawerLayout;

    /**
     * Assigned only in setupCompleteProfileButton, which runs only when the open funnel is
     * enabled. Otherwise the field stays null, and showCompleteProfileButton checks for that.
     */
    private Button completeProfileButton;

    /**
     * Each Koin dependency is resolved on the first getValue call rather than when the activity is
     * constructed.
     */
    private Lazy<NotificationsChangedBroadcastReceiver> notificationsChangedBroadcastReceiverLazy = KoinJavaComponent.inject(NotificationsChangedBroadcastReceiver.class);
    private Lazy<ToolTipsShowResolver> toolTipsShowResolverLazy = KoinJavaComponent.inject(ToolTipsShowResolver.class);
    private Lazy<MoodsManager> moodsManagerLazy = KoinJavaComponent.inject(MoodsManager.class);
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerLazy = KoinJavaComponent.inject(FirebaseRemoteConfigManager.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    /**
     * Its counter LiveData feeds both the hamburger badge in setupToolbar and the side menu in
     * setupSideMenu.
     */
    private Lazy<VipDirectMessagesManager> vipDirectManager = KoinJavaComponent.inject(VipDirectMessagesManager.class);
    private Lazy<AdManager> adManagerLazy = KoinJavaComponent.inject(AdManager.class);
    private Lazy<CMPManager> cmpManagerLazy = KoinJavaComponent.inject(CMPManager.class);
    private Lazy<PaymentManager> paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);
    private TrendingUsersCard trendingUsersCard;
    private Lazy<AFTracking> afTrackingLazy = KoinJavaComponent.inject(AFTracking.class);
    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);
    private Lazy<DeepLinkResolver> deepLinkResolverLazy = KoinJavaComponent.inject(DeepLinkResolver.class);
    private Lazy<DailyBonusManager> dailyBonusManagerLazy = KoinJavaComponent.inject(DailyBonusManager.class);
    private Lazy<ConnectSocialsManager> connectSocialsManagerLazy = KoinJavaComponent.inject(ConnectSocialsManager.class);
    private Lazy<FirebaseInAppManager> firebaseInAppManagerLazy = KoinJavaComponent.inject(FirebaseInAppManager.class);
    private Lazy<TabBarNotificationManager> tabBarNotificationManagerLazy = KoinJavaComponent.inject(TabBarNotificationManager.class);
    private RecyclerView sideMenuRecyclerView;
    private SideMenuManager sideMenuManager;
    /**
     * Receives onDrawerOpen and onDrawerClose from notifySideMenuOpen and notifySideMenuClose.
     * addSideDrawerListener keeps it free of duplicates.
     */
    private List<SideDrawerListener> sideDrawerListeners = new ArrayList<>();
    /**
     * Created in onCreate after the layout exists. Most MainView callbacks and the saved-state
     * methods rely on it being set.
     */
    private MainPresenter presenter;
    /**
     * Posted 30 seconds after the complete-profile button is shown, to hide it again. The
     * isDestroyed check covers a post that runs after the activity has been torn down.
     */
    private Runnable completeProfileVisibilityCallback = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed()) {
                completeProfileButton.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Badge inside the current fragment's toolbar. It is replaced each time setupToolbar finds a
     * hamburger button and stays null until then, which setHamburgerCounter checks for.
     */
    private AppCompatTextView hamburgerCounter;

    /**
     * Every intent factory here targets MainActivity rather than this abstract class. The boolean
     * extra tells the receiving activity which section to open.
     */
    public static Intent getWallIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("openWall", true);
        return intent;
    }

    /**
     * inboxTab travels with the openInbox flag and selects the tab inside the inbox section.
     */
    public static Intent getInboxIntent(Context context, int inboxTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("openInbox", true);
        intent.putExtra("inboxTab", inboxTab);
        return intent;
    }

    /**
     * The inboxTab argument is stored under the notificationsTab key, next to the
     * openNotifications flag.
     */
    public static Intent getNotificationsIntent(Context context, int inboxTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("openNotifications", true);
        intent.putExtra("notificationsTab", inboxTab);
        return intent;
    }

    public static Intent getFriendsIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("openFriends", true);
        return intent;
    }

    /**
     * threadOwner is added only when userId is neither null nor empty, because TextUtils.isEmpty
     * is true for both. A null or "" userId yields an intent with just threadId and threadName.
     */
    public static Intent getThreadIntent(Context context, String threadId, String threadName, @Nullable String userId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("threadId", threadId);
        intent.putExtra("threadName", threadName);

        if (!TextUtils.isEmpty(userId)) {
            intent.putExtra("threadOwner", userId);
        }

        return intent;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP removes any activities above an existing MainActivity and delivers
     * this intent to that instance through onNewIntent, instead of stacking a new copy.
     */
    public static Intent getShoutOutComposerIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("openShoutoutComposer", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Uses the same CLEAR_TOP and SINGLE_TOP combination as the shoutout composer intent, so an
     * existing main screen receives it in onNewIntent.
     */
    public static Intent getQuestionComposerIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("openQuestionComposer", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }


    @Override
    public void openEarnCoins() {
        new OpenEarnCoinsAction().execute(this);
    }

    /**
     * The layout is built before the presenter exists, so the pager, tabs, drawer and side menu
     * are in place before any presenter work starts here. Adding the presenter as a lifecycle
     * observer lets it react to this activity's lifecycle events without explicit forwarding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        setupPresenter(savedInstanceState);
        getLifecycle().addObserver(presenter);

        presenter.tryToScheduleDailyBonus();
        presenter.fetchInterests();
        presenter.fetchDialogRequiredData();
        presenter.initAds(this);
        cmpManagerLazy.getValue().initCMP();

        presenter.processGDPRForNewSession(getIntent());
        presenter.setUserUnderageState();
        presenter.trackWallOpenEvent();

        AppShortcuts.apply(this);

        // Paired with the removal in onDestroy. The listener refreshes the side menu when ads-free
        // mode starts.
        getAdsFreeModeHelper().add(adsFreeModeListener);
    }

    /**
     * Passes every Koin dependency the presenter needs, resolving each lazy here. Only when a
     * saved bundle exists is the resolved flag copied in, defaulting to false if the key is
     * absent.
     */
    private void setupPresenter(Bundle savedInstanceState) {
        presenter = new MainPresenter(
                this,
                gdprManagerLazy.getValue(),
                adManagerLazy.getValue(),
                moodsManagerLazy.getValue(),
                afTrackingLazy.getValue(),
                userManagerLazy.getValue(),
                paymentManagerLazy.getValue(),
                dailyBonusManagerLazy.getValue(),
                connectSocialsManagerLazy.getValue(),
                deepLinkResolverLazy.getValue(),
                adsFreeModeHelperLazy.getValue(),
                localStorageLazy.getValue());

        if (savedInstanceState != null) {
            presenter.setRequiredDialogsResolved(savedInstanceState.getBoolean(KEY_STATE_REQUIRED_DIALOGS_RESOLVED, false));
        }
    }

    /**
     * The tooltip resolver sees every touch first. When it returns true, the short-circuit stops
     * the event from reaching the activity's views at all.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return toolTipsShowResolverLazy.getValue().dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Stores the current pager index and the presenter flag. Both are read back on recreation: the
     * index in onRestoreInstanceState and the flag in setupPresenter.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_STATE_SELECTED_SECTION, mainViewPager.getCurrentItem());
        outState.putBoolean(KEY_STATE_REQUIRED_DIALOGS_RESOLVED, presenter.getRequiredDialogsResolved());
    }

    /**
     * getInt falls back to 0, the wall index, when the key is missing. The restored index is
     * applied through selectTab, which maps 0 to 3 onto the navigation tabs.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            int selectedSection = savedInstanceState.getInt(KEY_STATE_SELECTED_SECTION);
            selectTab(selectedSection);
        }
    }

    /**
     * Reached when an existing instance is relaunched, for example by the CLEAR_TOP and SINGLE_TOP
     * composer intents. The presenter resolves the new intent, and the drawer is closed so the
     * target screen is not hidden behind it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.performIntentResolve(intent);
        closeDrawer();
    }

    /**
     * Tab counters are refreshed on every resume. The counter listener added here is removed in
     * onPause, so onCountersChanged only updates the badges while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateNotifications();
        notificationsChangedBroadcastReceiverLazy.getValue().addListener(this);
        presenter.showCompleteProfileButtonOnResumeIfNeeded();
    }

    @Override
    public void initSubscriptionGracePeriod() {
        paymentManagerLazy.getValue().initGracePeriod(this);
    }

    @Override
    public void openMarketScreen() {
        openMarket("from side menu");
    }

    @Override
    public void openSettingsScreen() {
        openSettings();
    }

    @Override
    public void openMoodPickScreen() {
        moodsManagerLazy.getValue().openChangeMood(this);
    }

    @Override
    public void openGiftsScreen() {
        openGifts();
    }

    @Override
    public void openOnlineDialog() {
        openUserOnlineBottomDialog();
    }

    /**
     * Allowing state loss lets the sheet be shown even when the activity's state has already been
     * saved, where a plain commit would throw.
     */
    private void openUserOnlineBottomDialog() {
        FragmentUtils.showFragmentAllowingStateLoss(
                getSupportFragmentManager(),
                new OnlineStatusBottomSheet(userManagerLazy.getValue()),
                "OnlineStatusBottomSheet"
        );
    }

    @Override
    public void openLanguageDialog() {
        triggerLanguageChange();
    }

    /**
     * linkId is a string resource id, the same form openVipProgress passes as
     * R.string.vipProgramUrl. It is opened with the user's stored language.
     */
    @Override
    public void openLinkScreen(int linkId) {
        UrlUtilities.openUrlWithLang(this, linkId, localStorageLazy.getValue().getUserLanguage());
    }

    /**
     * Hands the image change to the first ProfileFragment among this manager's top-level fragments
     * and stops there. Nothing happens when no profile fragment is attached.
     */
    @Override
    public void openUserProfileMediaPicker(@Nullable String imageUrl, @NonNull UploadType uploadType) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileFragment) {
                ((ProfileFragment) fragment).triggerProfileImageChange(imageUrl, uploadType);
                break;
            }
        }
    }

    /**
     * With the open funnel enabled and an incomplete profile, the user is first offered to
     * complete the profile. In every other case logout runs directly.
     */
    @Override
    public void logOut() {
        if (AppConfiguration.instance().isOpenFunnelEnabled() && !userManagerLazy.getValue().isProfileCompleted()) {
            showIncompleteProfileDialog();
        } else {
            logout();
        }
    }

    /**
     * Claiming the daily bonus opens the wallet, which is profile action 3.
     */
    @Override
    public void onDailyBonusClime() {
        openWallet();
    }

    @Override
    public void onConnectSocials() {
        new OpenSettingsConnectSocialsAction().execute(this);
    }

    /**
     * The first dialog action opens the complete-profile flow and the second goes ahead with the
     * logout.
     */
    private void showIncompleteProfileDialog() {
        getDialogManager().showDialog(this, SimpleDialogType.INCOMPLETE_PROFILE_LOGOUT, new SimpleDialog.DialogActionListener() {
            @Override
            public void onFirstAction() {
                openCompleteProfile();
            }

            @Override
            public void onSecondAction() {
                logout();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        notificationsChangedBroadcastReceiverLazy.getValue().removeListener(this);
    }

    /**
     * Undoes the registrations made during this activity's life, namely the notification receiver
     * and the ads-free listener. It also resets statistics flags and page tracking, all before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        notificationsChangedBroadcastReceiverLazy.getValue().unregister(this);
        getAdsFreeModeHelper().remove(adsFreeModeListener);
        firebaseStatisticManagerLazy.getValue().resetTrackFlags();
        PageTracker.getInstance().resetPages();
        super.onDestroy();
    }

    @Override
    public void registerForPushNotifications() {
        FcmCallback.subscribeForNotifications();
        tabBarNotificationManagerLazy.getValue().initialize();
    }

    /**
     * Trending card, side menu and tabs are looked up before the pager. The page listener and
     * openWall use the trending card, and toolbar setup uses the drawer. The complete-profile
     * button is wired only under the open-funnel setting.
     */
    protected void setupLayout() {
        setContentView(R.layout.activity_main);
        setupTrendingUsers();
        setupSideMenu();
        setupNavigationTabs();
        setupViewPager();
        initializeSharingPanel();
        makeStatusBarGray();

        if (AppConfiguration.instance().isOpenFunnelEnabled()) {
            setupCompleteProfileButton();
        }
    }

    private void setupTrendingUsers() {
        trendingUsersCard = findViewById(R.id.trendingUsersCard);
    }

    /**
     * An alpha of 243 out of 255 leaves the green background at about 95% opacity. A missing
     * drawable is passed on as null without an alpha change.
     */
    private void setupCompleteProfileButton() {
        completeProfileButton = findViewById(R.id.completeProfileBtn);
        Drawable background = ContextCompat.getDrawable(this, R.drawable.bg_floating_green_btn);
        if (background != null) {
            background.setAlpha(243);
        }
        completeProfileButton.setBackground(background);
        completeProfileButton.setOnClickListener(
                new CompleteProfileClick()
        );
    }

    /**
     * The wall is always slot 0. Slot 1 is RootInboxFragment when sent shoutouts are enabled in
     * the inbox, otherwise InboxFragment. The boolean third argument is true for the wall, comes
     * from LazyScreenConfig for inbox and notifications, and is false for friends.
     */
    void setupViewPager() {
        LazyScreenConfig lazyScreenConfig = AppConfiguration.instance().getLazyInitScreenConfig();

        mainViewPager = findViewById(R.id.mainViewPager);
        mainViewPagerAdapter = new LazyViewPagerAdapter(getSupportFragmentManager());

        mainViewPagerAdapter.addFragment(0, WallFragment.class, true);

        if (isOutboxEnabled()) {
            mainViewPagerAdapter.addFragment(1, RootInboxFragment.class, lazyScreenConfig.getAttachInbox());
        } else {
            mainViewPagerAdapter.addFragment(1, InboxFragment.class, lazyScreenConfig.getAttachInbox());
        }

        mainViewPagerAdapter.addFragment(2, NotificationsFragment.class, lazyScreenConfig.getAttachNotifications());
        mainViewPagerAdapter.addFragment(3, FriendsFragment.class, false);

        mainViewPager.setAdapter(mainViewPagerAdapter);
        mainViewPager.addOnPageChangeListener(new PageChangeListener());
        // A limit of 3 retains up to three pages on each side of the current one. With four pages,
        // every created page stays alive whichever one is selected.
        mainViewPager.setOffscreenPageLimit(3);
    }

    private boolean isOutboxEnabled() {
        return AppConfiguration.instance().isInboxSentShoutoutsEnabled();
    }

    private void setupNavigationTabs() {
        navigationTabs = findViewById(R.id.mainNavigationTabs);
        navigationTabs.setNavigationCallback(this);
    }

    /**
     * A tap on home while the wall is already showing scrolls it to the top. From any other page
     * it jumps to the wall without animation. The trending card is asked to show in both cases.
     */
    @Override
    public void openWall() {
        if (mainViewPager.getCurrentItem() == 0) {
            WallFragment wallFragment = (WallFragment) mainViewPagerAdapter.getActiveFragment(mainViewPager, 0);

            if (wallFragment != null) {
                wallFragment.scrollToTop();
            }
        } else {
            mainViewPager.setCurrentItem(0, false);
        }
        trendingUsersCard.triggerShow();
    }

    /**
     * The pager is moved to slot 1 first, then the requested tab goes to whichever inbox fragment
     * is live. When neither type is available, for instance because the fragment is not created
     * yet, the tab is stored as slot 1 arguments built by InboxFragment.createArguments.
     */
    @Override
    public void openInbox(int inboxType) {
        if (mainViewPager.getCurrentItem() != 1) {
            mainViewPager.setCurrentItem(1, false);
        }

        Fragment currentFragmentInbox = mainViewPagerAdapter.getActiveFragment(mainViewPager, 1);

        if (currentFragmentInbox instanceof RootInboxFragment) {
            ((RootInboxFragment) currentFragmentInbox).openIncomingTab(inboxType);
        } else if (currentFragmentInbox instanceof InboxFragment) {
            ((InboxFragment) currentFragmentInbox).openTab(inboxType);
        } else {
            mainViewPagerAdapter.setArguments(
                    1,
                    InboxFragment.createArguments(inboxType));
        }
    }

    @Override
    public void openAskOptions() {
        openQuestionComposer();
    }

    /**
     * Follows the same pattern as openInbox for slot 2. A live NotificationsFragment switches tab
     * directly, and otherwise the type is stored as slot arguments.
     */
    @Override
    public void openNotifications(int type) {
        if (mainViewPager.getCurrentItem() != 2) {
            mainViewPager.setCurrentItem(2, false);
        }

        NotificationsFragment currentFragmentNotifications = (NotificationsFragment) mainViewPagerAdapter.getActiveFragment(mainViewPager, 2);

        if (currentFragmentNotifications != null) {
            currentFragmentNotifications.openTab(type);
        } else {
            mainViewPagerAdapter.setArguments(2,
                    NotificationsFragment.createArguments(type));
        }
    }

    @Override
    public void openUserProfile(String screenName) {
        new OpenUserProfileAction(screenName).execute(this);
    }

    @Override
    public void openEvverelWebpage() {
        openUrlWithoutLoader(R.string.coinsPromoRedirectUrl);
    }

    @Override
    public void openQuestionComposer() {
        new OpenQuestionComposerAction().execute(this);
    }

    @Override
    public void openShoutoutComposer(boolean showInfo) {
        new OpenQuestionComposerAction().execute(this);
    }

    @Override
    public void openSelfProfile() {
        // Profile action 0 is the value this class uses for the plain self-profile screen.
        openProfileAction(0);
    }

    @Override
    public void openAdMediationDebugger() {
        AppLovinSdk.getInstance(this).showMediationDebugger();
    }

    @Override
    public void openWallet() {
        closeDrawer();
        openProfileAction(3);
    }

    /**
     * Regular users get the VIP landing activity when it is enabled, or else the VIP program web
     * page with a "web page" statistic. All other users get the VIP plus screen with a "challenge
     * list" statistic.
     */
    @Override
    public void openVipProgress() {
        closeDrawer();
        if (userManagerLazy.getValue().getUser().isRegular()) {
            if (AppConfiguration.instance().isVipLandingEnabled()) {
                startActivity(new Intent(this, VipLandingActivity.class));
            } else {
                UrlUtilities.openUrlWithLang(this, R.string.vipProgramUrl, localStorageLazy.getValue().getUserLanguage());
                StatisticsManager.instance().addInstantEvent(StatisticEventType.VIP_PROGRAM, "web page");
            }
        } else {
            new OpenVipPlusAction().execute(this);
            StatisticsManager.instance().addInstantEvent(StatisticEventType.VIP_PROGRAM, "challenge list");
        }
    }

    @Override
    public void openSubscriptionDialog(@Nullable String preselectedSkuId) {
        closeDrawer();
        // A null SKU reports the source "deeplink". Any SKU, for example a preselected plan id,
        // reports "deeplink_preselected" and is passed through.
        String source = preselectedSkuId == null ? "deeplink" : "deeplink_preselected";
        new SubscriptionUpgradeDialogOpenAction(source, preselectedSkuId).execute(this);
    }

    @Override
    public void openLeaderboard(boolean isCountry) {
        closeDrawer();
        // isCountry true opens profile action 8, and false opens action 7.
        openProfileAction(isCountry ? 8 : 7);
    }

    /**
     * Mirrors openWall for slot 3: a repeated tap scrolls friends to the top, and otherwise the
     * pager switches without animation.
     */
    @Override
    public void openFriends() {
        if (mainViewPager.getCurrentItem() == 3) {
            FriendsFragment activeFragment = (FriendsFragment) mainViewPagerAdapter.getActiveFragment(mainViewPager, 3);
            if (activeFragment != null) {
                activeFragment.scrollToTop();
            }
        } else {
            mainViewPager.setCurrentItem(3, false);
        }
    }

    /**
     * Hiding the button and removing the pending hide callback keeps the 30-second runnable from
     * firing later.
     */
    @Override
    public void openCompleteProfile() {
        new OpenCompleteProfileAction().execute(this);
        completeProfileButton.setVisibility(View.GONE);
        completeProfileButton.removeCallbacks(completeProfileVisibilityCallback);
    }

    /**
     * Maps pager indexes 0 to 3 onto the navigation tab selectors. Any other value is ignored
     * without an error.
     */
    @Override
    public void selectTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                navigationTabs.selectHome();
                break;
            case 3:
                navigationTabs.selectFriends();
                break;
            case 1:
                navigationTabs.selectInbox();
                break;
            case 2:
                navigationTabs.selectNotifications();
                break;
        }
    }

    /**
     * Casts the current page to CoreFragment and installs its toolbar as the support action bar.
     * It does nothing when no page fragment exists yet or the fragment has no toolbar.
     */
    public void setupToolbarForCurrentFragment() {
        CoreFragment fragment = (CoreFragment) getCurrentFragment();
        if (fragment != null) {
            Toolbar currentFragmentToolbar = fragment.getToolbar();
            if (currentFragmentToolbar != null) {
                setupToolbar(currentFragmentToolbar);
            }
        }
    }

    /**
     * Title and up arrow are turned off on each installed toolbar. When the toolbar has a
     * hamburger button, its click opens the drawer and tells drawer listeners. Its badge is fed
     * from the VIP direct-message counter through an observer tied to this activity's lifecycle,
     * which writes into whichever badge view hamburgerCounter holds.
     */
    private void setupToolbar(@NonNull Toolbar toolbar) {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        View hamburgerView = toolbar.findViewById(R.id.hamburgerButton);

        if (hamburgerView != null) {
            hamburgerCounter = hamburgerView.findViewById(R.id.hamburgerCounter);

            hamburgerView.setOnClickListener(v -> {
                drawerLayout.openDrawer(Gravity.START);
                notifySideMenuOpen();
            });

            vipDirectManager.getValue().getCounterLiveData().observe(BaseMainActivity.this, counterItem -> {
                setHamburgerCounter(counterItem.getCount());
            });
        }
    }

    /**
     * A positive count is shown as text, for example 4 becomes "4". Zero or a negative count hides
     * the badge, and nothing happens when no badge view has been found.
     */
    private void setHamburgerCounter(int count) {
        if (hamburgerCounter != null) {
            if (count > 0) {
                hamburgerCounter.setVisibility(View.VISIBLE);
                hamburgerCounter.setText(String.valueOf(count));
            } else {
                hamburgerCounter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The repository takes the user and country code as they are at creation. Later changes reach
     * SideMenuManager because it is registered as the observer of both the user LiveData and the
     * VIP counter LiveData, tied to this activity's lifecycle.
     */
    public void setupSideMenu() {
        drawerLayout = findViewById(R.id.navigationDrawerLayout);
        setupDrawerOpenListener();

        sideMenuRecyclerView = findViewById(R.id.menuRecyclerView);
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning off change animations stops list items that update in place from cross-fading.
        itemAnimator.setSupportsChangeAnimations(false);
        sideMenuRecyclerView.setItemAnimator(itemAnimator);

        SideMenuRepository repository = new SideMenuRepository(userManagerLazy.getValue().getUser(), localStorageLazy.getValue().getUserCountryCode());
        sideMenuManager = new SideMenuManager(
                this,
                sideMenuRecyclerView,
                new LinearLayoutManager(this),
                repository,
                userManagerLazy.getValue(),
                vipDirectManager.getValue()
        );

        userManagerLazy.getValue().getUserLiveData().observe(this, sideMenuManager);
        vipDirectManager.getValue().getCounterLiveData().observe(this, sideMenuManager);
    }

    /**
     * Opening the drawer notifies listeners, hides the keyboard and records a "Side Menu" popup.
     * Closing it notifies listeners and records the popup as gone.
     */
    private void setupDrawerOpenListener() {
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                notifySideMenuOpen();
                KeyboardHelper.hideKeyboard(mainViewPager);
                PageTracker.getInstance().onPopupAppeared("Side Menu");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                notifySideMenuClose();
                PageTracker.getInstance().onPopupDisappeared("Side Menu");
            }
        });
    }

    public void updateNotifications() {
        tabBarNotificationManagerLazy.getValue().update();
    }

    /**
     * Only the "account_banned" error id shows a reaction: the bad-actor dialog created with count
     * 0. Every other error id is ignored here.
     */
    @Override
    public void handleError(APIError error) {
        if (error.getErrorId().equals("account_banned")) {
            BadActorWarningDialog.newInstance(0)
                    .withCallback(this).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * A banned user is logged out. Otherwise the server is told to hide the warning, and the
     * response is ignored by ResponseOkCallback.
     */
    @Override
    public void onBadActorWarningAccepted(boolean isBanned) {
        if (isBanned) {
            logout();
        } else {
            new HideBadActorWarningRequest(new ResponseOkCallback()).execute();
        }
    }

    @Override
    public void onKarmaAcknowledged() {
        new HideKarmaWarningRequest(new ResponseOkCallback()).execute();
    }

    /**
     * The two checks are independent. A successful answer composer result routes its extras to
     * resolveComposerDataOnResult. A successful search (request code 123) or photo poll returns to
     * the wall scrolled to the top.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isSuccessFromAnswer(requestCode, resultCode)) {
            resolveComposerDataOnResult(data);
        }
        if (isSuccessFromSearch(requestCode, resultCode) || isSuccessFromPhotoPoll(requestCode, resultCode)) {
            openHomeScrolledToTop();
        }
    }

    /**
     * Only the first matching branch runs, in this order: MREC, shoutout follow-up (only when
     * storage allows it), Facebook share, coins, VIP item, rvWithoutCoins, secret, then the share
     * prompt. VK sharing is checked separately. For example, extras coins=5 plus
     * vkSharingQuestionId show the 5-coin popup and also start the VK share. Null data does
     * nothing.
     */
    private void resolveComposerDataOnResult(Intent data) {
        if (data != null) {
            if (data.getBooleanExtra("mrecAfterAnswer", false)) {
                showMrecDialog();
            } else if (data.hasExtra("shoutoutAnswerID") && localStorageLazy.getValue().shouldShowFollowUpDialog()) {
                ShoutoutFollowUpDialog.Companion.getDialog(
                        data.getStringExtra("shoutoutAnswerID"),
                        data.getStringExtra("shoutoutAnswerUserID"),
                        data.getStringExtra("shoutoutAnswerQuestion"))
                        .show(getSupportFragmentManager(), "");
            } else if (data.hasExtra("facebookSharingQuestionId")) {
                shareAnswerToFacebook(data.getStringExtra("facebookSharingQuestionId"));
            } else if (data.hasExtra("coins")) {
                final int coinsReward = data.getIntExtra("coins", 0);
                showCoinsRewardPopup(coinsReward);
            } else if (data.hasExtra("vipProgressItem")) {
                VipProgressItem vipProgressItem = data.getParcelableExtra("vipProgressItem");
                showVipProgressConfirm(vipProgressItem);
            } else if (data.getBooleanExtra("rvWithoutCoins", false)) {
                showVipProgressConfirm(null);
            } else if (data.hasExtra("secret") && data.getBooleanExtra("secret", false)) {
                showSentToastDelayed(getString(R.string.secret_secret_posted, "\uD83D\uDE80"), 1500);
            } else {
                showSharePrompt(data.getStringExtra("questionId"));
            }

            if (data.hasExtra("vkSharingQuestionId")) {
                shareAnswerToVK(data.getStringExtra("vkSharingQuestionId"));
            }
        }
    }

    /**
     * A one-shot flag: it returns true once and clears the stored value, so only the next share
     * prompt is skipped.
     */
    private boolean shouldSkipSharePrompt() {
        if (localStorageLazy.getValue().shouldSkipSharePromptDialog()) {
            localStorageLazy.getValue().setNeedSkipSharePromptDialog(false);
            return true;
        }
        return false;
    }

    /**
     * The configuration is built even when no dialog ends up shown.
     */
    private void showSharePrompt(final String questionId) {
        boolean shouldShowSharingMotivation = AppConfiguration.instance().shouldShowSharingMotivation();
        ShareAnswerConfiguration configuration = new ShareAnswerConfiguration(
                this, localStorageLazy.getValue().getLoggedInUserId(), questionId
        );

        // The skip check runs first, so a pending skip flag is used up even when questionId is
        // empty or sharing motivation is off. After the dialog is shown, the answer count that
        // triggers the motivation is reset.
        if (!shouldSkipSharePrompt() && !TextUtils.isEmpty(questionId) && shouldShowSharingMotivation) {
            ShareAnswerDialog.newInstance(getSharePopupCallback(questionId), configuration)
                    .show(getSupportFragmentManager(), "");
            localStorageLazy.getValue().resetShareMotivationTriggerAnswersCount();
        }
    }

    public void showCoinsRewardPopup(int coinsReward) {
        new CoinsRewardedDialogOpenAction(coinsReward).execute(this);
    }

    public void showRewardPopupWithoutCoins() {
        new CoinsRewardedDialogOpenAction(CoinsRewardedType.RW_WITHOUT_COINS).execute(this);
    }

    public void showMrecDialog() {
        // The ad cache is filled for the configured MREC unit, tagged with "answer_composer",
        // before the dialog opening is requested.
        mrecManagerLazy.getValue().fillCache(this, AppConfiguration.instance().getMrecAdUnit(), "answer_composer");
        new MrecDialogOpenAction(MrecDialog.MrecDialogType.ANSWER).execute(this);
    }

    public void showVipProgressConfirm(@Nullable VipProgressItem vipProgressItem) {
        new VipProgressConfirmDialogOpenAction(vipProgressItem).execute(this);
    }

    /**
     * Gates the daily bonus and connect-socials popups, so they appear only when the active page
     * is one of these two fragment types.
     */
    private boolean isCurrentFragmenFeedOrProfile() {
        Fragment fragment = mainViewPagerAdapter.getActiveFragment(mainViewPager, mainViewPager.getCurrentItem());
        return fragment instanceof WallFragment || fragment instanceof ProfileFragment;
    }

    private ShareAnswerDialog.ShareAnswerDialogActionCallback getSharePopupCallback(final String questionId) {
        return new ShareAnswerDialogCallback(questionId);
    }

    /**
     * Marking the configuration with the composer source type ties the Facebook share to the
     * answer composer. The VK variant below does the same.
     */
    private void shareAnswerToFacebook(String questionId) {
        ShareAnswerConfiguration configuration = new ShareAnswerConfiguration(
                this,
                localStorageLazy.getValue().getLoggedInUserId(),
                questionId
        );
        configuration.setComposerSourceType();
        new ShareHelper(this).tryToShareOnFacebook(configuration);
    }

    private void shareAnswerToVK(String questionId) {
        ShareAnswerConfiguration configuration = new ShareAnswerConfiguration(
                this,
                localStorageLazy.getValue().getLoggedInUserId(),
                questionId
        );
        configuration.setComposerSourceType();
        new ShareHelper(this).tryToShareOnVK(configuration);
    }

    /**
     * Returns null when the current page's fragment has not been created yet.
     */
    @Nullable
    public Fragment getCurrentFragment() {
        return mainViewPagerAdapter.getActiveFragment(mainViewPager, mainViewPager.getCurrentItem());
    }

    /**
     * Clears user session data first, then statistics user data, the saved remote config and the
     * payment manager.
     */
    private void logout() {
        userManagerLazy.getValue().performLogoutCleanUp(this, true);
        firebaseStatisticManagerLazy.getValue().resetUserData();
        firebaseRemoteConfigManagerLazy.getValue().clearSavedConfig();
        paymentManagerLazy.getValue().destroy();
    }

    private void initializeSharingPanel() {
        sharePanel = findViewById(R.id.shareBottomSheet);
    }

    /**
     * Back handling is a priority chain: visible video, open drawer, open share panel, then the
     * self-bullying popup, which is left to the default handling. Away from the wall, back returns
     * to the wall. Only on the wall does back reach the default handling.
     */
    @Override
    public void onBackPressed() {
        if (getVideoHolder() != null && getVideoHolder().isVisible()) {
            getVideoHolder().hide();
        } else if (isSideMenuOpened()) {
            closeDrawer();
        } else if (sharePanel.isOpened()) {
            sharePanel.close();
        } else if (isSelfBullyingPopupShown()) {
            super.onBackPressed();
        } else if (isCurrentTabHome()) {
            navigationTabs.selectHome();
            openWall();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isSelfBullyingPopupShown() {
        return getSupportFragmentManager().findFragmentByTag("selfBullying") != null;
    }

    private boolean isSideMenuOpened() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Listeners are notified right away, whether or not the drawer was open. They are notified
     * again by onDrawerClosed when a closing animation finishes.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
        notifySideMenuClose();
    }

    private void notifySideMenuOpen() {
        for (SideDrawerListener listener : sideDrawerListeners) {
            listener.onDrawerOpen();
        }
    }

    private void notifySideMenuClose() {
        for (SideDrawerListener listener : sideDrawerListeners) {
            listener.onDrawerClose();
        }
    }

    /**
     * The contains check keeps each listener once, so it is notified a single time per drawer open
     * or close.
     */
    public void addSideDrawerListener(SideDrawerListener listener) {
        if (!sideDrawerListeners.contains(listener)) {
            sideDrawerListeners.add(listener);
        }
    }

    public void removeSideDrawerListener(SideDrawerListener listener) {
        if (sideDrawerListeners.contains(listener)) {
            sideDrawerListeners.remove(listener);
        }
    }

    public void openProfileWithHashtagEditor() {
        openProfileAction(6);
    }

    /**
     * True when the pager is on any page other than index 0, the wall.
     */
    private boolean isCurrentTabHome() {
        return mainViewPager.getCurrentItem() != 0;
    }

    /**
     * Scrolls the wall if it exists, then selects the home tab and calls openWall. When the pager
     * is already on the wall, openWall scrolls to the top again.
     */
    private void openHomeScrolledToTop() {
        WallFragment wallFragment = (WallFragment) mainViewPagerAdapter.getActiveFragment(mainViewPager, 0);

        if (wallFragment != null) {
            wallFragment.scrollToTop();
        }

        navigationTabs.selectHome();
        openWall();
    }

    @Override
    public void openMarket(String screen) {
        new MarketScreenOpenAction(this).execute(screen);
    }

    @Override
    public void openSettings() {
        new OpenSettingsAction().execute(this);
    }

    private void openUrlWithoutLoader(@StringRes int stringUrl) {
        UrlPreviewActivity.openUrlWithoutLoader(this, stringUrl);
    }

    @Override
    public void openThreadChat(@NotNull String otherUserScreenName, @NotNull String userName, @NotNull String userId) {
        new OpenThreadChattingAction(otherUserScreenName, userName, userId).execute(this);
    }

    private void openMoodDialog() {
        openProfileAction(1);
    }

    /**
     * Callers in this class pass 0 (openSelfProfile), 1 (openMoodDialog), 3 (openWallet), 6
     * (openProfileWithHashtagEditor), and 7 or 8 (openLeaderboard).
     */
    @Override
    public void openProfileAction(int action) {
        new OpenSelfProfileAction(action).execute(this);
    }

    @Override
    public UniversalSharePanel getSharePanel() {
        return sharePanel;
    }

    /**
     * Inbox badge = questions + answers + sent shoutouts, and notifications badge = likes + other
     * notifications. For example, 2 questions, 1 answer and 0 shoutouts show 3 on inbox, while 0
     * likes and 0 others dismiss the notifications badge. A non-empty coins count forces a user
     * refresh.
     */
    @Override
    public void onCountersChanged(NotificationCountResponse countsResponse) {
        int inboxCount = countsResponse.getQuestionsCount() + countsResponse.getAnswersCount() + countsResponse.getSentShoutoutsCount();
        int notificationsCount = countsResponse.getLikesCount() + countsResponse.getOtherNotificationsCount();

        if (inboxCount <= 0) {
            navigationTabs.dismissInboxCounter();
        } else {
            navigationTabs.updateInboxCounter(inboxCount);
        }

        if (notificationsCount <= 0) {
            navigationTabs.dismissNotificationsCounter();
        } else {
            navigationTabs.updateNotificationsCounter(notificationsCount);
        }

        if (!countsResponse.isCoinsCountEmpty()) {
            userManagerLazy.getValue().forceUpdateCurrentUser();
        }
    }

    /**
     * Shows a pending bonus only on the wall or profile. It refreshes the user, opens the dialog,
     * then clears the bonus so it appears once. A bonus that arrives on another page waits until
     * onPageSelected lands on a qualifying page.
     */
    private void showDailyBonusIfNeed() {
        if (isCurrentFragmenFeedOrProfile() && dailyBonusManagerLazy.getValue().hasDailyBonus()) {
            userManagerLazy.getValue().forceUpdateCurrentUser();
            new DailyBonusDialogOpenAction(dailyBonusManagerLazy.getValue().getDailyBonus())
                    .execute(this);
            dailyBonusManagerLazy.getValue().clearDailyBonus();
        }
    }

    /**
     * Uses the same gate as the daily bonus. Marking the promo as shown after opening it lets the
     * manager decide whether it shows again.
     */
    private void showConnectSocialsIfNeed() {
        if (isCurrentFragmenFeedOrProfile() && connectSocialsManagerLazy.getValue().shouldShowConnectSocialsPromo()) {
            new ConnectSocialsDialogOpenAction().execute(this);
            connectSocialsManagerLazy.getValue().onConnectSocialsPromoShown();
        }
    }

    private void openGifts() {
        startActivity(new Intent(this, GiftsActivity.class));
    }

    private void triggerLanguageChange() {
        // Uses the framework fragment manager, not the support one used elsewhere in this class.
        LanguageChooserDialog.newInstance().show(getFragmentManager(), "languageChange");
    }

    /**
     * Delivered on the main thread, and refreshes the side menu items.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConfigUpdateEvent updateEvent) {
        updateAdsFreeModeDependentView();
    }

    /**
     * With no thread mode set, EventBus runs this on the posting thread.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(MoodUpdateEvent moodUpdateEvent) {
        sideMenuManager.updateMoodSection(moodUpdateEvent.getMood().getId());
    }

    /**
     * Any like event tries to show the complete-profile button. The null and visibility checks
     * there make this a no-op when the funnel is off or the button is already visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeEvent likeEvent) {
        showCompleteProfileButton();
    }

    /**
     * A sticky event is delivered again to subscribers on registration. Removing it at once means
     * one bonus event is handled a single time. The bonus is stored first so showDailyBonusIfNeed
     * can still show it later if the current page does not qualify.
     */
    @Subscribe(sticky = true)
    public void onEvent(ShowDailyBonusEvent dailyBonusEvent) {
        EventBus.getDefault().removeStickyEvent(ShowDailyBonusEvent.class);
        dailyBonusManagerLazy.getValue().setDailyBonus(dailyBonusEvent.getDailyBonus());
        showDailyBonusIfNeed();
    }

    /**
     * Like the daily bonus event, the sticky copy is removed so the promo check runs only once per
     * posted event.
     */
    @Subscribe(sticky = true)
    public void onEvent(ShowConnectSocialsEvent connectSocialsEvent) {
        EventBus.getDefault().removeStickyEvent(ShowConnectSocialsEvent.class);
        showConnectSocialsIfNeed();
    }

    @Override
    protected void handleSubscriptionBought() {
        updateAdsFreeModeDependentView();
    }

    /**
     * Both subscription purchase and ads-free start end up here, and only the side menu items
     * depend on that mode.
     */
    protected void updateAdsFreeModeDependentView() {
        sideMenuManager.updateMenuItems();
    }

    /**
     * Each page selection swaps in that page's toolbar, hides the keyboard, hides the trending
     * card off the wall, and rechecks the pending bonus and connect-socials popups.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            setupToolbarForCurrentFragment();

            KeyboardHelper.hideKeyboard(mainViewPager);

            if (position > 0) {
                trendingUsersCard.triggerHide();
            }
            showDailyBonusIfNeed();
            showConnectSocialsIfNeed();
        }
    }

    private final class CompleteProfileClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openCompleteProfile();
        }
    }

    /**
     * Shared by the bad-actor and karma hide requests, whose results need no handling.
     */
    private class ResponseOkCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
            //do nothing
        }
    }

    /**
     * Keeps the question id of the prompt that created it. On share it launches the share intent
     * and turns off future share motivation.
     */
    private class ShareAnswerDialogCallback implements ShareAnswerDialog.ShareAnswerDialogActionCallback {

        private String questionId;

        ShareAnswerDialogCallback(String questionId) {
            this.questionId = questionId;
        }

        @Override
        public void onShare() {
            String userId = localStorageLazy.getValue().getLoggedInUserId();
            ShareAnswerConfiguration configuration = new ShareAnswerConfiguration(BaseMainActivity.this, userId, questionId);
            configuration.launchShareIntent();
            localStorageLazy.getValue().setShouldShowShareMotivation(false);
        }
    }

    @Override
    public void showGdprBlockActivity() {
        GdprPrivacyBlockActivity.Companion.startActivity(this);
    }

    @Override
    public void registerNotificationReceiver() {
        notificationsChangedBroadcastReceiverLazy.getValue().register(this);
    }

    @Override
    public void reportShortcut(@NotNull String screen) {
        AppShortcuts.report(this, screen);
    }

    @Override
    public void openAnswerDetails(@NotNull String questionId, @NotNull String userId) {
        new OpenAnswerDetailsAction(questionId, userId).execute(this);
    }

    @Override
    public void dismissNotificationsByType(@NotNull PushNotificationType pushNotificationType) {
        // Forwards to the parent's type-and-id dismissal with id -1.
        super.dismissNotificationsByTypeAndId(pushNotificationType, -1);
    }

    @Override
    public void dismissNotificationsByTypeAndId(@NotNull PushNotificationType pushNotificationType, int notificationId) {
        super.dismissNotificationsByTypeAndId(pushNotificationType, notificationId);
    }

    @Override
    public void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showKarmaWarning() {
        // Shown with state loss allowed so a presenter callback after state saving does not fail.
        // All promo shown counts are then cleared, as in the other warning and promo dialogs here.
        FragmentUtils.showFragmentAllowingStateLoss(
                getSupportFragmentManager(),
                (KarmaDialog.newInstance()).withAcknowledgeCallback(this),
                "KarmaWarning"
        );
        localStorageLazy.getValue().clearAllPromoShownCount();
    }

    @Override
    public void showBadActorWarning(@NotNull User user) {
        BadActorWarningDialog.newInstance(user.getBadActorWarningCount())
                .withCallback(this)
                .show(getSupportFragmentManager(), "BadActorWarning");
        localStorageLazy.getValue().clearAllPromoShownCount();
    }

    /**
     * Shown only when canShowDialog allows it. The positive button carries the profile's language
     * name and the negative button the app's current language name, each resolved from its code.
     */
    @Override
    public void showLanguageDifferDialog(@NotNull User user) {
        if (canShowDialog()) {
            String userLang = LanguageUtils.instance().getLanguageByCode(user.getLang());
            String appLang = LanguageUtils.instance().getLanguageByCode(localStorageLazy.getValue().getUserLanguage());

            new AlertDialog.Builder(this)
                    .setTitle(TypefaceUtils.createBoldText(this, R.string.settings_profile_s_language_settings))
                    .setMessage(getString(R.string.settings_profile_s_which_language_do_you_want))
                    .setPositiveButton(userLang, new UserLangClick(user.getLang()))
                    .setNegativeButton(appLang, new AppLangClick(user))
                    .show();

            localStorageLazy.getValue().clearAllPromoShownCount();
        }
    }

    /**
     * Relaunches through the splash screen and finishes every activity in this task's affinity, so
     * the app starts again under the newly set locale. It is skipped once the activity is
     * destroyed.
     */
    private void restart() {
        if (!isDestroyed()) {
            Intent restartIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(restartIntent);
            finishAffinity();
        }
    }

    @Override
    public void showPromoDialog(@NonNull PromoDialogParams promoDialogParams) {
        // Only shown when canShowDialog allows it. The params tag is the fragment tag, which is
        // what dismissPromo later looks up.
        if (canShowDialog()) {
            PromoDialogFragment.newInstance(promoDialogParams).show(getSupportFragmentManager(), promoDialogParams.getTag());
            localStorageLazy.getValue().clearAllPromoShownCount();
        }
    }

    /**
     * Dismisses only a DialogFragment found under the tag, with state loss allowed. A missing tag
     * or a destroyed activity leaves things unchanged.
     */
    @Override
    public void dismissPromo(@NotNull String tag) {
        if (!isDestroyed()) {
            Fragment promo = getSupportFragmentManager().findFragmentByTag(tag);
            if (promo instanceof DialogFragment) {
                ((DialogFragment) promo).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Once all promos are done, the trending card loads and the "trigger_all_promo_shown" in-app
     * messaging event fires.
     */
    @Override
    public void onAllPromoShown() {
        trendingUsersCard.triggerLoad();
        firebaseInAppManagerLazy.getValue().triggerEvent("trigger_all_promo_shown");
    }

    @Override
    public void showCompleteProfileButton() {
        // Acting only when the button is gone keeps repeated like events from stacking extra hide
        // callbacks while it is visible. The hide is posted after 30000 ms, that is 30 seconds.
        if (!isDestroyed() && completeProfileButton != null && completeProfileButton.getVisibility() == View.GONE) {
            completeProfileButton.setVisibility(View.VISIBLE);
            completeProfileButton.postDelayed(completeProfileVisibilityCallback, 30000);
        }
    }

    @Override
    public void tryUpdateProfileIndicator() {
        EventBus.getDefault().post(new UpdateProfileIconIndicator());
    }

    /**
     * Choosing the profile's language stores it, applies it as the app locale, clears web view
     * authentication and restarts the app.
     */
    private final class UserLangClick implements DialogInterface.OnClickListener {
        private final String lang;

        UserLangClick(String lang) {
            this.lang = lang;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Logger.d("LangLogger", "User lang click");
            if (!isDestroyed()) {
                localStorageLazy.getValue().setUserLanguage(lang);
                LanguageUtils.instance().setLocale(getApplicationContext(), lang);
                WebViewUtil.clearWebViewAuthentication(getApplicationContext());
                restart();
            }
        }
    }

    /**
     * Choosing the app language writes the device locale's language code into the profile and
     * sends the update without restarting. The success callback only logs.
     */
    private final class AppLangClick implements DialogInterface.OnClickListener {
        private final User user;

        AppLangClick(User user) {
            this.user = user;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Logger.d("LangLogger", "App lang click");
            String lang = LanguageUtils.instance().getLocaleLanguageCode();
            user.setLang(lang);

            userManagerLazy.getValue().updateSelfProfile(user, new UserUpdateCallback() {
                @Override
                public void onSuccess(@NotNull User user) {
                    Logger.d("LangLogger", "User update response. User lang = " + user.getLang());
                }
            });
        }
    }

    private boolean isSuccessFromAnswer(int requestCode, int resultCode) {
        return requestCode == OpenAnswerComposerAction.REQUEST_CODE_ANSWER_QUESTION && resultCode == OpenAnswerComposerAction.ANSWER_QUESTION_RESULT_OK;
    }

    private boolean isSuccessFromPhotoPoll(int requestCode, int resultCode) {
        return requestCode == ComposePollActivity.REQUEST_CODE_CREATE_POLL && resultCode == Activity.RESULT_OK;
    }

    private boolean isSuccessFromSearch(int requestCode, int resultCode) {
        // Search success is recognised by the literal request code 123 together with RESULT_OK.
        return requestCode == 123 && resultCode == Activity.RESULT_OK;
    }

    /**
     * Declared after onCreate in the source, but Java field initializers run at construction,
     * before onCreate, so the listener is set when it is added there.
     */
    private AdsFreeModeStartListener adsFreeModeListener = () -> updateAdsFreeModeDependentView();

    /**
     * The wall opened on the given tab (older pushes' form; WallTabs reads "wallTab").
     */
    public static Intent getWallIntent(Context context, int wallTab) {
        // Builds on the plain wall intent, so openWall stays set and wallTab is added beside it.
        Intent intent = getWallIntent(context);
        intent.putExtra("wallTab", wallTab);
        return intent;
    }
}
