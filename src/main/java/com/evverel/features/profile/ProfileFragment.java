/*
 * Shows a user's profile screen. It has a collapsing header with cover, avatar, counters, badges
 * and action buttons, above a tab pager of child profile fragments. A ProfilePresenter fetches the
 * user and calls back onProfileUpdated, which stores the user, redraws the whole header through
 * applyDataForProfileHeader and then pushes the same user into every active child tab. Broadcast
 * receivers, event-bus events, the current-user live data and upload callbacks either patch the
 * held user or start another fetch through the presenter. A pending tab and a one-shot profile
 * action come from the arguments or from internal defaults; they are kept in fields and applied
 * only once the pager has pages and the fragment is visible.
 */
package com.evverel.features.profile;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.configuration.firebase.FirebaseConfiguration;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.ApplicationStateHolder;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.ViewPagerAdapter;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.FollowAction;
import com.evverel.core.clickactions.OpenBlockReportAction;
import com.evverel.core.clickactions.OpenPrivateChatAction;
import com.evverel.core.clickactions.OpenQuestionComposerAction;
import com.evverel.core.clickactions.OpenUniversalShareAction;
import com.evverel.core.dialog.BaseOptionsDialogConfiguration;
import com.evverel.core.dialog.DefaultDialogClickListener;
import com.evverel.core.dialog.DialogManager;
import com.evverel.core.dialog.SimpleDialogType;
import com.evverel.core.dialog.SimpleOptionsDialogChoiceCallback;
import com.evverel.core.eventbus.events.MoodUpdateEvent;
import com.evverel.core.eventbus.events.SubscriptionBoughtEvent;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.core.stats.page.PageViewInfo;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.upload.AvatarUpload;
import com.evverel.core.upload.BackgroundUpload;
import com.evverel.core.upload.MediaUploadCallback;
import com.evverel.core.upload.ProfileItemUploader;
import com.evverel.core.upload.UploadType;
import com.evverel.core.user.UserManager;
import com.evverel.core.user.UserUtils;
import com.evverel.core.view.MediaSelectionHelper;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.core.view.slidingPanel.ShareOtherUserProfileConfiguration;
import com.evverel.core.view.slidingPanel.ShareUserConfiguration;
import com.evverel.features.announcement.Announcements;
import com.evverel.features.copylink.CopyLinkShareProfilePromoDialogOpenAction;
import com.evverel.features.follow.FollowingBroadcastReceiver;
import com.evverel.features.follow.SimpleFollowingBroadcastReceiver;
import com.evverel.features.friends.FavoriteNetworkButton;
import com.evverel.features.profile.bottomsheet.MoreMenuBottomSheet;
import com.evverel.features.profile.dialog.QuickReplyProfileDialog;
import com.evverel.features.profile.dialog.ShoutOutOnboardingProfileDialogOpenAction;
import com.evverel.features.profile.hashtags.HashTagBroadcastReceiver;
import com.evverel.features.profile.hashtags.HashtagUtils;
import com.evverel.features.profile.mood.Mood;
import com.evverel.features.profile.mood.MoodsManager;
import com.evverel.features.profile.receiver.SimpleProfileReceiver;
import com.evverel.features.profile.view.LeaderBoardRankFlagBadge;
import com.evverel.features.profile.view.LeaderBoardRankSquareBadge;
import com.evverel.features.profile.view.ProfileAbout;
import com.evverel.features.profile.view.ProfileCounters;
import com.evverel.features.profile.wallet.WalletFragment;
import com.evverel.features.purchases.PaymentManager;
import com.evverel.features.purchases.ui.openaction.SubscriptionUpgradeDialogOpenAction;
import com.evverel.features.reporting.BlockReportActivity;
import com.evverel.features.search.FollowSuggestion;
import com.evverel.features.smartlock.SmartLockManager;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.instagram.sharestories.profile.InstagramShareStoriesDialogOpenAction;
import com.evverel.features.social.share.SharePanelContainer;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.PeopleYouMayKnowRequest;
import com.evverel.network.request.dialog.ScreenName;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.network.request.user.FetchUserDetailsRequest;
import com.evverel.network.response.PeopleYouMayKnowResponse;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.DimenUtils;
import com.evverel.util.FragmentUtils;
import com.evverel.util.ImageLoader;
import com.evverel.util.ScreenScalingUtils;
import com.evverel.util.click.OnSingleClickListener;
import com.evverel.util.image.ImageUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.safedk.android.utils.Logger;

import java.util.List;

import kotlin.Lazy;

import org.greenrobot.eventbus.Subscribe;
import org.koin.java.KoinJavaComponent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * One instance serves many roles: presenter view, follow-submit callback, camera-permission
 * callback, page-view info, app-bar offset listener and observer of the current user. The
 * runtime-permissions annotation pairs with the dispatcher class used in checkCameraPermission and
 * onRequestPermissionsResult.
 */
@RuntimePermissions
public class ProfileFragment extends CoreFragment implements AppBarLayout.OnOffsetChangedListener, FollowAction.OnSubmitDoneCallback, MediaSelectionHelper.PermissionCallback, ProfileView, PageViewInfo, Observer<User> {
    /**
     * Argument keys are read from getArguments(). The PROFILE_FRAGMENT_* and quick-reply keys
     * below are written in onSaveInstanceState and read back in onCreate and onActivityCreated.
     */
    private static final String USER_ID_EXTRA_KEY = "user_id_extra";
    private static final String PROFILE_TAB_EXTRA_KEY = "profileTab";
    /**
     * These strings are stored under PROFILE_FRAGMENT_UPLOAD_TYPE so restoreMediaSelectionHelper
     * can rebuild the matching UploadType after recreation.
     */
    private static final String BACKGROUND_TYPE = "background";
    private static final String AVATAR_TYPE = "avatar";
    private static final String PROFILE_ACTION_EXTRA_KEY = "profileAction";
    private static final String PROFILE_FRAGMENT_UPLOAD_TYPE = "ProfileFragmentUploadType";
    private static final String PROFILE_FRAGMENT_APP_BAR_EXPAND = "ProfileFragmentAppBarExpanded";
    private static final String PROFILE_FRAGMENT_SELECTED_TAB = "ProfileFragmentSelectedTab";
    private static final String PROFILE_QUICK_INTRO_REPLY_TEXT = "ProfileQuickIntroReplyText";
    /**
     * These are the action ids handled by onProfileAction, and NONE means no pending action. An id
     * arrives through the profileAction argument or is set internally, as initializeViewPager does
     * with MY_ANSWERS_ID.
     */
    private static final int NONE = 0;
    private static final int SET_MOOD_ID = 1;
    private static final int SHARE_PROFILE_ID = 2;
    private static final int MY_QUESTIONS_ID = 3;
    private static final int MY_ANSWERS_ID = 4;
    private static final int BIO_ID = 5;
    private static final int HASHTAG_ID = 6;
    private static final int COUNTRY_LEADERBOARD_ID = 7;
    private static final int GLOBAL_LEADERBOARD_ID = 8;
    private static final int SHARE_INSTA_STORY_ID = 9;
    /**
     * Koin lazies resolve their instance on the first getValue() call, so creating the fragment
     * does not resolve any of these dependencies.
     */
    private Lazy<BaseBIEventTracker> biEventTrackerLazy;
    private Lazy<FirebaseConfiguration> firebaseConfigurationLazy;
    private Lazy<PaymentManager> paymentManagerLazy;
    private Lazy<DialogManager> dialogManagerLazy;
    private Lazy<MoodsManager> moodsManagerLazy;
    private Lazy<UserManager> userManagerLazy;
    private Lazy<ApplicationStateHolder> appStateHolderLazy;
    private Lazy<LocalStorage> localStorageLazy;
    private String userId;
    /**
     * Set when the cover reveal has been prepared. Pull-to-refresh and a successful upload reset
     * it so the next profile update loads and reveals the cover again.
     */
    private boolean coverAnimated;
    /**
     * Set by the swipe-refresh callback and consumed once in notifyChildFragmentsUserReady, where
     * it decides whether the current tab gets a focused refresh.
     */
    private boolean pullToRefreshTriggered;
    /**
     * Starts as an empty User from the initializer, so click handlers and callbacks that run
     * before the first fetch read a real object. onProfileUpdated and applyCurrentUser replace it.
     */
    private User user;
    /**
     * Stays null until PYMKCallback stores a non-empty list. Null is the not-loaded state that
     * suggestionsLoaded tests.
     */
    private List<FollowSuggestion> followSuggestions;
    private ViewPager viewPager;
    private CollapsingToolbar toolbarLayout;
    private AppBarLayout appBarLayout;
    private View collapseToolbarContent;
    private AppCompatTextView toolbarTitle;
    private AppCompatTextView toolbarPrivateChatBtn;
    private NetworkImageView profileCover;
    private AppCompatTextView userIdTextView;
    private AvatarInitialsView profileImage;
    private AppCompatTextView fullNameTextView;
    private ProfileCounters profileCounters;
    private ProfileAbout profileAboutSection;
    private AppCompatTextView onlineStatusTextView;
    private AppCompatImageView moreMenuIcon;
    private AppCompatTextView followButton;
    private ImageView unfollowButton;
    private FavoriteNetworkButton favoriteNetworkButton;
    /**
     * Guards setupButtons, so the share styling and follow listeners are set once per fragment
     * instance even though initButtons runs on every profile update.
     */
    private boolean isButtonsInited;
    private View followFavoriteRootContainer;
    private View unfollowFavoriteContainer;
    private Button askQuestionButton;
    private View privateChatButton;
    private AppCompatTextView privateChatButtonTextLine1;
    private AppCompatTextView privateChatButtonTextLine2;
    private ImageView verifiedBadge;
    private ImageView vipBadgeOwnProfile;
    private View spaceVipLeaderboard;
    private VipBadgeImageView vipBadgeOtherProfile;
    private TextView upgradeBtn;
    private MoodImageView moodImageView;
    private LeaderBoardRankFlagBadge ownProfileRankAtCountry;
    private LeaderBoardRankSquareBadge otherProfileRankAtCountry;
    private MediaSelectionHelper mediaSelectionHelper;
    private ProfileItemUploader uploader;
    private ViewPagerAdapter pagerAdapter;
    private LoadingView loadingView;
    private ImageView shareButton;
    /**
     * Holds a picture that was picked while the fragment was not added. restoreUI uploads it later
     * and then clears it.
     */
    private Uri selectedPictureUri;
    private ProfilePresenter presenter;
    /**
     * Reset together with coverAnimated, so the header items animate in on the first update and
     * again after a refresh or an upload.
     */
    private boolean profileItemsAnimated;
    private ProfileChangedBroadcastReceiver profileChangedBroadcastReceiver;
    private FollowingBroadcastReceiver followingBroadcastReceiver;
    /**
     * Set to true in the initializer and not changed anywhere in this class. It gates the first
     * fetch and the avatar and cover application.
     */
    private boolean activityTransitionFinished;
    private AppConfiguration appConfiguration;
    /**
     * Kept so that each new error toast cancels the one before it instead of queueing behind it.
     */
    private Toast lastToast;
    /**
     * Decides whether the next upload replaces the avatar or the background. It is chosen in
     * triggerProfileImageChange and must be set before a picture reaches startUpload.
     */
    private UploadType selectedUploadType;
    private InterestChangedReceiver interestsReceiver;
    /**
     * Mirrors whether the app-bar offset is 0. It is saved so restoreUI can expand or collapse the
     * bar again.
     */
    private boolean appBarIsExpanded;
    private View profileTopRightSpace;
    private View userProfileBottomContainer;
    /**
     * Pending tab as a real pager index, already mapped through getRealTabPosition, or -1 for
     * none. openSpecificTabsIfNeed consumes it.
     */
    private int profileTab;
    /**
     * Pending action id, consumed inside the runnable posted by executeProfileActionsIfNeed.
     */
    private int profileAction;

    {
        // The instance initializer runs before any constructor body, so these fields are ready
        // before onCreate. The receivers are only built here; they are registered in
        // initializeComponents during onViewCreated.
        appConfiguration = AppConfiguration.instance();
        biEventTrackerLazy = KoinJavaComponent.inject(BaseBIEventTracker.class);
        firebaseConfigurationLazy = KoinJavaComponent.inject(FirebaseConfiguration.class);
        paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);
        dialogManagerLazy = KoinJavaComponent.inject(DialogManager.class);
        moodsManagerLazy = KoinJavaComponent.inject(MoodsManager.class);
        userManagerLazy = KoinJavaComponent.inject(UserManager.class);
        appStateHolderLazy = KoinJavaComponent.inject(ApplicationStateHolder.class);
        localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

        profileChangedBroadcastReceiver = new ProfileChangedBroadcastReceiver();
        followingBroadcastReceiver = new ProfileFollowingBroadcastReceiver();
        activityTransitionFinished = true;
        user = new User();
        interestsReceiver = new InterestChangedReceiver();
        appBarIsExpanded = true;
        profileTab = -1;
        profileAction = NONE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // userId is resolved before anything else in onCreate. It falls back to the logged-in
        // user's id, so a fragment created without arguments shows the viewer's own profile.
        setupUserId();
        super.onCreate(savedInstanceState);
        // The helper is bound to the host activity through a cast to OnResultSubscriptionActivity,
        // so a host of any other type throws ClassCastException here.
        mediaSelectionHelper = new ProfileMediaSelectionHelper(appStateHolderLazy.getValue());
        mediaSelectionHelper.attachInstance((OnResultSubscriptionActivity) getActivity(), this);
        // This must come after the helper is created, because restoring hands the saved bundle to
        // that helper.
        restoreMediaSelectionHelper(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment machinery adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so appBarLayout and the other view fields
        // are already bound when the saved UI state is applied.
        restoreUI(savedInstanceState);
    }

    private void restoreMediaSelectionHelper(@Nullable Bundle savedInstanceState) {
        // Rebuilds selectedUploadType from the saved string. An empty or unknown value leaves the
        // field unchanged, which is null on a fresh instance.
        if (savedInstanceState != null) {
            String typeValue = savedInstanceState.getString(PROFILE_FRAGMENT_UPLOAD_TYPE);
            if (!TextUtils.isEmpty(typeValue)) {
                switch (typeValue) {
                    case BACKGROUND_TYPE:
                        selectedUploadType = new BackgroundUpload();
                        break;
                    case AVATAR_TYPE:
                        selectedUploadType = new AvatarUpload();
                        break;
                }
            }
            // The helper restores its own pending selection state from the same bundle, using the
            // host activity field from the base class.
            mediaSelectionHelper.onRestoreInstanceState((OnResultSubscriptionActivity) activity, this, savedInstanceState);
        }
    }

    private void restoreUI(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getBoolean returns false when the key is missing, so a bundle without the key
            // collapses the app bar.
            appBarLayout.setExpanded(savedInstanceState.getBoolean(PROFILE_FRAGMENT_APP_BAR_EXPAND));
            // Bundle.getInt returns 0 when the key is absent; the key is written only when the
            // pager existed at save time. The value came from getCurrentItem(), so it is already a
            // real position and is applied by openSpecificTabsIfNeed.
            profileTab = savedInstanceState.getInt(PROFILE_FRAGMENT_SELECTED_TAB);
            if (savedInstanceState.containsKey(PROFILE_QUICK_INTRO_REPLY_TEXT)) {
                quickIntroReplyText = savedInstanceState.getString(PROFILE_QUICK_INTRO_REPLY_TEXT);
            }

            // A picture that arrived while the fragment was detached (see
            // ProfileMediaSelectionHelper.onPictureReady) is uploaded now. The field is then
            // cleared so it cannot be uploaded a second time.
            if (selectedPictureUri != null) {
                startUpload(selectedPictureUri);
                selectedPictureUri = null;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here. The presenter and receivers are created first, then loadLayout binds
        // the views and creates the pager adapter, and only then is the profile fetched, because
        // the fetch result redraws those views.
        initializeComponents();
        loadLayout(view);
        if (activityTransitionFinished) {
            presenter.fetchUserProfile(userId);
        }
        // Arguments are read after loadLayout. The pending tab and action are only stored here and
        // are applied later, when the pager has pages.
        if (getArguments() != null) {
            resolveArguments(getArguments(), savedInstanceState);
        }
        // Only the own profile follows the current-user live data; it is observed with the
        // view as owner, so it ends with the view.
        if (getActivity() != null && isSelfProfile(userId)) {
            userManagerLazy.getValue().getUserLiveData().observe(getViewLifecycleOwner(), this);
        }

        // Visits are counted only on other users' profiles, and only while quick replies in the
        // profile are enabled.
        if (appConfiguration.isQuickRepliesInProfileEnabled() && !isSelfProfile(userId)) {
            localStorageLazy.getValue().incrementProfileVisitCount();
        }
    }

    /**
     * Reads the wallet of the logged-in user from UserManager, not the displayed user, so on
     * another user's profile it still returns the viewer's coins.
     */
    public int getUserCoins() {
        return userManagerLazy.getValue().getUser().getWallet().getTotal();
    }

    /**
     * Like getUserCoins, this reads the logged-in user's follower count, whichever profile is
     * displayed.
     */
    public int getUserFollowers() {
        return userManagerLazy.getValue().getUser().getFollowerCount();
    }

    /**
     * Sends the held user to every child tab again, passing the current visible hint as the focus
     * flag.
     */
    public void update() {
        notifyChildFragmentsUserReady(getUserVisibleHint());
    }

    private void resolveArguments(@NonNull Bundle bundle, Bundle savedInstanceState) {
        // The tab argument is a logical position that counts the wallet tab, so it goes through
        // getRealTabPosition. For example, logical tab 2 without the wallet becomes real tab 1.
        if (bundle.containsKey(PROFILE_TAB_EXTRA_KEY)) {
            int profileTabPosition = bundle.getInt(PROFILE_TAB_EXTRA_KEY);
            this.profileTab = getRealTabPosition(profileTabPosition);
        }
        // The action argument is taken only on first creation. After recreation a non-null saved
        // state skips it, so the action does not run a second time.
        if (savedInstanceState == null && bundle.containsKey(PROFILE_ACTION_EXTRA_KEY)) {
            this.profileAction = bundle.getInt(PROFILE_ACTION_EXTRA_KEY, NONE);
        }
    }

    private void openSpecificTabsIfNeed() {
        // Applies the pending tab once and resets it to -1, so a later call does not move the
        // pager back.
        if (profileTab != -1) {
            openProfileTab(profileTab);
            this.profileTab = -1;
        }
    }

    private void executeProfileActionsIfNeed() {
        if (profileAction != NONE) {
            // Posted to the pager's message queue so the action runs after pending layout. The
            // field is read and reset inside the runnable, so a second post queued before the
            // first runs sees NONE and only repeats the tab check in onProfileAction.
            viewPager.post(() -> {
                onProfileAction(profileAction);
                profileAction = NONE;
            });
        }
    }

    private void initializeComponents() {
        // Builds the presenter with this fragment as its view. The three receivers registered
        // below are unregistered in onDestroyView, so each registration lasts one view lifetime.
        presenter = new ProfilePresenter(this, new RemoteProfileRepository(userManagerLazy.getValue()),
                localStorageLazy.getValue(), firebaseConfigurationLazy.getValue(), appConfiguration,
                Announcements.instance());
        profileChangedBroadcastReceiver.register(getContext());
        followingBroadcastReceiver.register(getContext());
        interestsReceiver.register(getContext());
    }

    private void setupUserId() {
        if (getArguments() != null) {
            // Bundle.getString with a default also returns the default when the key holds null, so
            // the logged-in id is used both when the key is missing and when it is null.
            userId = getArguments().getString(USER_ID_EXTRA_KEY, localStorageLazy.getValue().getLoggedInUserId());
        } else {
            userId = localStorageLazy.getValue().getLoggedInUserId();
        }
    }

    private boolean isSelfProfile(String userId) {
        // TextUtils.equals treats two nulls as equal, so a null userId with no logged-in id counts
        // as the viewer's own profile.
        return TextUtils.equals(localStorageLazy.getValue().getLoggedInUserId(), userId);
    }

    /**
     * On the viewer's own profile an options dialog opens. For a background, the view option is
     * enabled only when a URL exists, and that URL goes to the callback. For an avatar, the option
     * is enabled only when the user has photos, and the URL is dropped so that preview goes
     * through openPhotoGallery. On another profile nothing opens unless a URL exists; then a
     * background opens full screen and an avatar opens the gallery.
     */
    public void triggerProfileImageChange(String imageUri, UploadType uploadType) {
        if (user.isSelfProfile() && isAdded()) {
            selectedUploadType = uploadType;
            BaseOptionsDialogConfiguration configuration;
            boolean isItemEnabled;
            String clickedImageUri = imageUri;
            if (selectedUploadType instanceof BackgroundUpload) {
                configuration = new BackgroundOptionsConfiguration(getActivity());
                isItemEnabled = clickedImageUri != null;
            } else {
                configuration = new AvatarOptionsConfiguration(getActivity());
                isItemEnabled = !user.getPhotos().isEmpty();
                clickedImageUri = null;
            }
            configuration.setViewOptionEnabled(isItemEnabled);
            OptionsDialog dialog = OptionsDialog.newInstance(configuration, new OptionChoiceCallback(clickedImageUri));
            // Shown allowing state loss, with an empty tag, so a tap that lands after the state
            // has been saved still opens the dialog.
            FragmentUtils.showFragmentNowAllowingStateLoss(getParentFragmentManager(), dialog, "");
        } else if (imageUri != null) {
            if (uploadType instanceof BackgroundUpload) {
                ImageUtils.openFullScreen(imageUri, getActivity(), StatisticType.FULLSCREEN_BACKGROUND, null,
                        0, 0);
            } else {
                openPhotoGallery();
            }
        }
    }

    void openReporting(BlockReportActivity.BlockReportType reportType, String userId) {
        // The block/report action runs against the current host activity for the given user id.
        new OpenBlockReportAction(reportType, userId).execute(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The offset listener is added on resume and removed on pause, so onOffsetChanged only
        // fires while the fragment is resumed.
        appBarLayout.addOnOffsetChangedListener(this);
        if (getActivity() instanceof EvveRelActivity) {
            ((EvveRelActivity) getActivity()).applyHomeIcon();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        // Undoes initializeComponents before the base class drops the view: it unregisters the
        // three receivers, tears down the presenter and cancels the latest upload if there is one.
        profileChangedBroadcastReceiver.unregister(getContext());
        followingBroadcastReceiver.unregister(getContext());
        interestsReceiver.unregister(getActivity());
        presenter.destroy();
        if (uploader != null) {
            uploader.cancelUpload();
        }
        super.onDestroyView();
    }

    private void openProfileShare() {
        ShareUserConfiguration shareUserConfiguration = new ShareUserConfiguration(getContext(), userId);
        // The host activity is cast both to SharePanelContainer and to
        // OnResultSubscriptionActivity, so it must implement both types.
        SharePanelContainer panelContainer = (SharePanelContainer) (OnResultSubscriptionActivity) getActivity();
        new OpenUniversalShareAction(panelContainer, shareUserConfiguration).execute((OnResultSubscriptionActivity) getActivity());
    }

    private void trackMenuClickToBI(String action) {
        // Reports which entry of the other-profile menu was clicked.
        biEventTrackerLazy.getValue().trackOtherProfileMenuClick(action);
    }

    private void openHashtagsEditor() {
        // Switches to the bio tab first, then asks that page to show its hashtag editor. Bio is
        // logical position 3, which is real position 2 without the wallet. If the page has not
        // been created yet, only the tab switch happens.
        openBioFragment();
        BaseProfileFragment activeFragment = (BaseProfileFragment) pagerAdapter.getActiveFragment(viewPager, getRealTabPosition(3));
        if (activeFragment instanceof BioFragment) {
            ((BioFragment) activeFragment).showHashtagEditor();
        }
    }

    private void loadLayout(View view) {
        // setupSwipeRefresh also binds appBarLayout, and setupToolbar binds every header view.
        // Both must be done before the first profile update can draw the header.
        setupSwipeRefresh(view);
        setupToolbar(view);
        setupViewPager(view);
        setupLoadingView(view);
    }

    public User getCurrentUser() {
        return user;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // A parent pager can call this before the view exists, which is why context,
        // profileCounters and viewPager are null-checked. Becoming visible expands the toolbar,
        // turns the status bar black, refreshes the viewer's coin count and runs any pending
        // action; becoming hidden turns the status bar gray.
        super.setUserVisibleHint(visible);
        notifyCurrentChildVisible(visible);
        if (visible) {
            expandToolbar();
            if (getContext() != null) {
                setStatusBarColor(ContextCompat.getColor(getContext(), R.color.black));
            }
            if (profileCounters != null) {
                profileCounters.updateCoinsCounter(getUserCoins());
            }
        } else {
            if (getContext() != null) {
                setStatusBarColor(ContextCompat.getColor(getContext(), R.color.statusBarGray));
            }
        }
        if (visible && viewPager != null) {
            executeProfileActionsIfNeed();
        }
    }

    private void expandToolbar() {
        if (appBarLayout != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
            // maxOffset is the most negative offset allowed, the collapsing height minus the
            // toolbar height, negated. For a 300 px collapsing layout and a 56 px toolbar it is
            // -244. An offset beyond that is clamped back, and requestLayout makes the new offset
            // take effect.
            int maxOffset = (toolbarLayout.getHeight() - this.getToolbar().getHeight()) * -1;

            if (behavior != null && behavior.getTopAndBottomOffset() < maxOffset) {
                behavior.setTopAndBottomOffset(maxOffset);
                appBarLayout.requestLayout();
            }
        }
    }

    public void openBioFragment() {
        // Bio is logical tab 3. getRealTabPosition turns it into 2 when the wallet tab is absent.
        if (isAdded() && viewPager != null) {
            viewPager.setCurrentItem(getRealTabPosition(3));
        }
    }

    private void notifyCurrentChildVisible(boolean visible) {
        if (viewPager != null) {
            // Forwards visibility only to the page at the current index. The cast requires every
            // page to be a BaseProfileFragment.
            BaseProfileFragment currentFragment = (BaseProfileFragment) pagerAdapter
                    .getActiveFragment(viewPager, viewPager.getCurrentItem());
            if (currentFragment != null) {
                currentFragment.setUserVisibleHint(visible);
            }
        }
    }

    private void setupProfileImage(View rootView) {
        profileImage = rootView.findViewById(R.id.imageViewProfilePicture);
        // Shows the empty-avatar placeholder until applyProfileImage sets a URL.
        profileImage.setPlaceholder(R.drawable.ic_empty_avatar);
        profileImage.setVisibility(View.VISIBLE);
    }

    private void setupSwipeRefresh(View rootView) {
        // On a pull, the children are told first. The flags are then reset so the coming
        // onProfileUpdated animates the cover and header items again and gives the current tab a
        // focused refresh.
        initSwipeLayout(rootView, () -> {
            notifyChildAboutPullToRefresh();
            pullToRefreshTriggered = true;
            coverAnimated = false;
            profileItemsAnimated = false;
            presenter.fetchUserProfile(userId);
        });
        // appBarLayout is bound here rather than in setupToolbar. restoreUI, onResume,
        // expandToolbar and scrollToLeaderboard all rely on it.
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
    }

    private void notifyChildAboutPullToRefresh() {
        // The cast requires every active page to be a BaseProfileFragment.
        List<Fragment> fragments = pagerAdapter.getAllActiveFragments(viewPager);
        for (Fragment fragment : fragments) {
            ((BaseProfileFragment) fragment).onPullToRefresh();
        }
    }

    private void animateProfileHeaderItems() {
        // The start delays are staggered: mood and name start at 300 ms, follow at 400 ms, and ask
        // plus private chat at 500 ms.
        animateProfileHeaderItem(moodImageView, 300);
        animateProfileHeaderItem(fullNameTextView, 300);
        animateProfileHeaderItem(followButton, 400);
        animateProfileHeaderItem(askQuestionButton, 500);
        if (appConfiguration.isPrivateChatEnabled()) {
            animateProfileHeaderItem(privateChatButton, 500);
        }
    }

    private void animateProfileHeaderItem(View view, int delay) {
        // Each view starts fully transparent at zero scale, then grows to full size with an
        // overshoot. A ViewPropertyAnimator set up this way starts on its own without an explicit
        // start().
        view.setAlpha(0F);
        view.setScaleX(0F);
        view.setScaleY(0F);
        view.animate().setStartDelay(delay).alpha(1F).scaleX(1F).scaleY(1F).setInterpolator(new OvershootInterpolator());
    }

    private void applyProfileImage(User user) {
        // The initials name is set only for other users; the avatar URL is applied for every user.
        if (activityTransitionFinished) {
            if (!user.isSelfProfile()) {
                profileImage.setUserName(user.getFullName());
            }
            profileImage.setVisibility(View.VISIBLE);
            profileImage.setImageUrl(user.getAvatarThumbUrl());
        }
    }

    private void applyProfileBackground(final User user) {
        // This runs once per reset of coverAnimated. VIP-for-showing users get the plain image,
        // and the default drawable when no URL exists; others get a blurred version, with 25 and 5
        // passed to the loader. With the default drawable the reveal starts at once; with a URL it
        // starts from the listener when loading ends.
        if (activityTransitionFinished && !coverAnimated) {
            coverAnimated = true;
            Animator revealAnimator = getProfileCoverAnimator();
            final String backgroundUrl = user.getBackgroundUrl();
            if (UserManager.isVipForShowing(user)) {
                if (TextUtils.isEmpty(backgroundUrl)) {
                    profileCover.setImageResource(R.drawable.default_background);
                    runAnimator(revealAnimator);
                } else {
                    ImageLoader.loadImageWithListener(profileCover, backgroundUrl,
                            new ProfileCoverImageListener(revealAnimator));

                }
            } else {
                if (TextUtils.isEmpty(backgroundUrl)) {
                    ImageLoader.loadBlurImageWithResource(profileCover, R.drawable.default_background, 25, 5);
                    runAnimator(revealAnimator);
                } else {
                    ImageLoader.loadBlurImageWithListener(profileCover, backgroundUrl, 25, 5,
                            new ProfileCoverImageListener(revealAnimator));
                }
            }
        }
    }

    /**
     * Starts the reveal whether loading succeeds or fails. It returns false so Glide still sets
     * the loaded resource or the error drawable on the target.
     */
    private final class ProfileCoverImageListener implements RequestListener<Drawable> {
        private final Animator animator;

        ProfileCoverImageListener(final Animator animator) {
            this.animator = animator;
        }

        @Override
        public boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
            runAnimator(animator);
            return false;
        }

        @Override
        public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
            runAnimator(animator);
            return false;
        }
    }

    private void runAnimator(Animator revealAnimator) {
        // The animator is null when the cover was not attached, and the isStarted check stops a
        // second start if two callbacks fire.
        if (revealAnimator != null && !revealAnimator.isStarted()) {
            revealAnimator.start();
        }
    }

    private Animator getProfileCoverAnimator() {
        // createCircularReveal throws on a detached view, so the animator is built only while the
        // cover is attached. It is centred at half the screen width, 80 dp from the top, and grows
        // from radius 0 to that half width. On a 1080 px wide display the centre x and the final
        // radius are both 540.
        if (isPresentOnScreen()) {
            int centerX = ScreenScalingUtils.getDisplaySize(getActivity()).x / 2;
            return ViewAnimationUtils.createCircularReveal(profileCover, centerX,
                    DimenUtils.dipsToIntPixels(80F), 0, centerX);
        }
        return null;
    }

    private boolean isPresentOnScreen() {
        return isAdded() && profileCover.isAttachedToWindow();
    }

    private void notifyChildFragmentsUserReady(boolean isCurrentFragmentHasFocus) {
        // Only the page whose index in the active list equals the current pager item can get
        // focus, and only when the refresh came from pull-to-refresh; the flag is then cleared.
        // For example, with the visible hint true, current item 1 and a pull: page 1 gets true and
        // every other page gets false. Without a pull, every page gets false.
        List<Fragment> fragments = pagerAdapter
                .getAllActiveFragments(viewPager);
        for (Fragment fragment : fragments) {
            if (fragments.indexOf(fragment) == viewPager.getCurrentItem()) {
                isCurrentFragmentHasFocus = isCurrentFragmentHasFocus && pullToRefreshTriggered;
                ((BaseProfileFragment) fragment).onRefresh(user, isCurrentFragmentHasFocus);
                pullToRefreshTriggered = false;
            } else {
                ((BaseProfileFragment) fragment).onRefresh(user, false);
            }
        }
    }

    private void applyImageClickActions() {
        // These are reset on every header redraw. Each click creates a fresh upload type and reads
        // the URL from the held user at click time.
        profileCover.setOnClickListener(v ->
                triggerProfileImageChange(user.getBackgroundUrl(), new BackgroundUpload()));
        profileImage.setOnClickListener(v ->
                triggerProfileImageChange(user.getAvatarUrl(), new AvatarUpload()));
    }

    private void openProfileTab(int realTabPosition) {
        if (viewPager != null) {
            viewPager.setCurrentItem(realTabPosition);
        }
    }

    // Without the wallet tab every tab after the first moves one position left
    private int getRealTabPosition(int tabPosition) {
        // Position 0 is never shifted. For example, likes at logical 2 becomes real 1 when the
        // wallet tab is absent.
        if (!isWalletEnabled() && tabPosition > 0) {
            tabPosition = tabPosition - 1;
        }
        return tabPosition;
    }

    public void onProfileAction(int actionId) {
        // Tab actions only set profileTab. They take effect in the check below when the fragment
        // is visible and the pager has pages; otherwise they wait for a later call. The other
        // actions open a dialog, a share panel, an editor or a leaderboard right away.
        switch (actionId) {
            case SET_MOOD_ID:
                openSetMoodDialog();
                break;
            case SHARE_PROFILE_ID:
                openProfileShare();
                break;
            case MY_QUESTIONS_ID:
                profileTab = 0;
                break;
            case MY_ANSWERS_ID:
                profileTab = getRealTabPosition(1);
                break;
            case BIO_ID:
                profileTab = getRealTabPosition(3);
                break;
            case HASHTAG_ID:
                openHashtagsEditor();
                break;
            case COUNTRY_LEADERBOARD_ID:
                scrollToLeaderboard(false);
                break;
            case GLOBAL_LEADERBOARD_ID:
                scrollToLeaderboard(true);
                break;
            case SHARE_INSTA_STORY_ID:
                // Uses the activity field from the base class, cast to FragmentActivity.
                new InstagramShareStoriesDialogOpenAction("Share_insta_link").execute((FragmentActivity) activity);
                break;
        }

        if (this.getUserVisibleHint() && pagerAdapter != null && !pagerAdapter.isEmpty()) {
            openSpecificTabsIfNeed();
        }
    }

    private void openSetMoodDialog() {
        // Opens the mood picker only while the fragment is added, since it needs the host
        // activity.
        if (isAdded()) {
            moodsManagerLazy.getValue().openChangeMood(getActivity());
        }
    }

    @Subscribe
    public void onEvent(MoodUpdateEvent updateMoodEvent) {
        if (updateMoodEvent.getErrorId() == null) {
            Mood mood = updateMoodEvent.getMood();
            setMood(mood.getId());

            if (mood.isPremium() && updateMoodEvent.isMoodForCoins()) {
                userManagerLazy.getValue().forceUpdateCurrentUser();
            }
        } else if (updateMoodEvent.getErrorId().equals("account_disabled")) {
            onAccountDisabled();
        }
    }

    @Override
    @Subscribe
    public void onEvent(@NonNull SubscriptionBoughtEvent event) {
        // A bought subscription refetches only the viewer's own profile, since that is where the
        // VIP badge and upgrade button change.
        if (isSelfProfile(userId)) {
            presenter.fetchUserProfile(userId);
        }
    }

    @Override
    public void onUnblockCompleted() {
        // Marks the held user unblocked, rebuilds the options menu if the activity is still alive,
        // and shows the private chat button again when the other conditions allow it.
        user.setBlocked(false);
        if (isAdded() && (getActivity() != null) && !getActivity().isFinishing()) {
            getActivity().supportInvalidateOptionsMenu();
        }
        setPrivateChatButtonVisibility();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PROFILE_FRAGMENT_UPLOAD_TYPE,
                selectedUploadType instanceof AvatarUpload ? AVATAR_TYPE : BACKGROUND_TYPE);
        outState.putBoolean(PROFILE_FRAGMENT_APP_BAR_EXPAND, appBarIsExpanded);
        mediaSelectionHelper.onSaveInstanceState(outState);
        if (viewPager != null) {
            outState.putInt(PROFILE_FRAGMENT_SELECTED_TAB, viewPager.getCurrentItem());
        }
        // The quick reply is saved only when present, so restoreUI's containsKey check can tell an
        // absent reply from an empty one.
        if (!TextUtils.isEmpty(quickIntroReplyText)) {
            outState.putString(PROFILE_QUICK_INTRO_REPLY_TEXT, quickIntroReplyText);
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void doImageCapture() {
        mediaSelectionHelper.onCameraPermissionGranted();
    }

    @Override
    public void checkCameraPermission() {
        // Goes through the permissions dispatcher, which calls doImageCapture once the camera
        // permission is held or has been granted.
        ProfileFragmentPermissionsDispatcher.doImageCaptureWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to the dispatcher so a pending camera request can finish.
        ProfileFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initButtons(final User user) {

        // Returns early when detached, since setupButtons and the visibility changes need
        // resources and bound views.
        if (!isAdded()) {
            return;
        }

        if (!isButtonsInited) {
            setupButtons(user);
            isButtonsInited = true;
        }

        // For other users, follow versus unfollow is recomputed on every update from isFriend. The
        // favorites button is set up again with the new user each time.
        if (!user.isSelfProfile()) {
            if (user.isFriend()) {
                followButton.setVisibility(View.GONE);
                unfollowFavoriteContainer.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                unfollowFavoriteContainer.setVisibility(View.GONE);
            }
            favoriteNetworkButton.setupFavoritesButton(user);
        }

        askQuestionButton.setVisibility(View.VISIBLE);
        followFavoriteRootContainer.setVisibility(View.VISIBLE);

        // The private chat button is shown here even on the viewer's own profile;
        // setupPrivateChatButton, which runs later in applyDataForProfileHeader, then applies the
        // full visibility rule.
        if (appConfiguration.isPrivateChatEnabled()) {
            privateChatButton.setVisibility(View.VISIBLE);
        }
    }

    private void setupButtons(User user) {
        // The VIP or regular share styling is decided by the user passed on the first call only,
        // because isButtonsInited blocks any later call.
        if (UserManager.isVipForShowing(user)) {
            shareButton.setImageResource(R.drawable.ic_profile_share_vip);
            shareButton.setBackgroundResource(R.drawable.bg_oval_white_stroke);
        } else {
            shareButton.setImageResource(R.drawable.ic_profile_share_regular);
            shareButton.setBackgroundResource(R.drawable.bg_oval_grey_stroke);
        }

        if (user.isSelfProfile()) {
            followButton.setVisibility(View.GONE);
            unfollowFavoriteContainer.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(v -> openProfileShare());
        } else {
            // One FollowAction bound to this user object is shared by both buttons. Its completion
            // comes back through onSubmitDone.
            FollowAction followAction = new FollowAction(user, followSource()).withSubmitCallback(this);
            setupFollowClickAction(followAction, user);
        }
    }

    private FollowSource followSource() {
        // Reads an ordinal from the triggerSourceExtra argument, defaulting to EMPTY's ordinal,
        // and indexes FollowSource.values(). An ordinal outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        int ordinal = FollowSource.EMPTY.ordinal();
        if (getArguments() != null) {
            ordinal = getArguments().getInt("triggerSourceExtra", ordinal);
        }
        return FollowSource.values()[ordinal];
    }

    private void setupFollowClickAction(final Action followAction, User user) {
        unfollowButton.setOnClickListener(new FollowViewClickListener(followAction));
        followButton.setOnClickListener(new FollowViewClickListener(followAction));
    }

    private void showUnfollowPrompt(final Action<Context> action) {
        // The action runs only on the dialog's second action. Any other choice leaves the follow
        // state unchanged.
        dialogManagerLazy.getValue().showDialog(getActivity(), SimpleDialogType.PROFILE_UNFOLLOW, new DefaultDialogClickListener() {
            @Override
            public void onSecondAction() {
                action.execute(ProfileFragment.this.getContext());
            }
        });
    }

    @Override
    public void onSubmitDone(boolean success) {
        // Both follow buttons are re-enabled whatever the outcome. Suggestions are requested only
        // after a follow left the user a friend and none are stored yet; the profile is then
        // refetched so isFriend and the counters redraw.
        followButton.setEnabled(true);
        unfollowButton.setEnabled(true);
        if (user.isFriend() && !suggestionsLoaded()) {
            new PeopleYouMayKnowRequest(new PYMKCallback()).execute();
        }

        presenter.fetchUserProfile(userId);

    }

    private void updateUserRank(User user) {
        // Exactly one of the two rank views is filled, depending on whose profile this is, and the
        // other is hidden.
        if (isSelfProfile(userId)) {
            ownProfileRankAtCountry.applyUserRank(user);
            otherProfileRankAtCountry.setVisibility(View.GONE);
        } else {
            otherProfileRankAtCountry.applyUserRank(user);
            ownProfileRankAtCountry.setVisibility(View.GONE);
        }
    }

    private boolean suggestionsLoaded() {
        return followSuggestions != null;
    }

    private void setupProfileCounters(final User user) {
        // VIP-for-showing users get no top margin; others get a top margin of 20 converted through
        // pixelToDp. Both sides use screen_margin.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) profileCounters.getLayoutParams();
        if (UserManager.isVipForShowing(user)) {
            linearLayoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.screen_margin), 0,
                    getResources().getDimensionPixelSize(R.dimen.screen_margin), 0);
        } else {
            linearLayoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.screen_margin),
                    DimenUtils.pixelToDp(20), getResources().getDimensionPixelSize(R.dimen.screen_margin), 0);
        }
        profileCounters.setLayoutParams(linearLayoutParams);
        profileCounters.applyProfileStatus(user);

        // Posts goes to logical tab 1 and likes to logical tab 2. Coins go to real position 0,
        // which is the wallet only when it is enabled. Followers does nothing.
        profileCounters.setCountersClickListener(new ProfileCounters.OnCountersClickListener() {
            @Override
            public void onPostsClick() {
                viewPager.setCurrentItem(getRealTabPosition(1), true);
            }

            @Override
            public void onLikesClick() {
                viewPager.setCurrentItem(getRealTabPosition(2), true);
            }

            @Override
            public void onFollowersClick() {
            }

            @Override
            public void onCoinsClick() {
                viewPager.setCurrentItem(0, true);
            }
        });
    }

    private void setupProfileAboutSection(final User user) {
        // The about section exists only for VIP-for-showing users, and tapping it opens the bio
        // tab.
        if (UserManager.isVipForShowing(user)) {
            profileAboutSection.setVisibility(View.VISIBLE);
            profileAboutSection.setOnClickListener(view -> openBioFragment());
            updateProfileAboutSection(user);
        } else {
            profileAboutSection.setVisibility(View.GONE);
        }
    }

    private void updateProfileAboutSection(User user) {
        // Also called from onChanged, so the about text follows current-user updates without a
        // refetch.
        if (UserManager.isVipForShowing(user)) {
            profileAboutSection.applyUserAboutInfo(user);
        }
    }

    private void setupBottomContainer(final User user) {
        // The container is transparent only when VIP badges are enabled and the user is
        // VIP-for-showing; in every other case it is white.
        final boolean userIsVip = appConfiguration.isVipBadgeEnabled() ?
                UserManager.isVipForShowing(user) : false;
        int resourceBackgroundId = userIsVip ? android.R.color.transparent : R.color.white;
        userProfileBottomContainer.setBackgroundColor(ContextCompat.getColor(
                userProfileBottomContainer.getContext(), resourceBackgroundId));
    }

    private void setupVerifiedBadge(final User user) {
        // The verified badge is shown only when the user is verified.
        verifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
    }

    private void setupVipBadge(final User user) {
        // Acts only when VIP badges are enabled. On the own profile, VIP Plus shows the plain
        // badge, and VIP Sale shows the sale badge, which opens the upgrade dialog when triggers
        // are on and the user is not subscribed. A regular user with triggers on gets the upgrade
        // button instead. If none match, the own-profile views keep their earlier state. On other
        // profiles the own badge is hidden and the other badge is applied from the user's status.
        if (appConfiguration.isVipBadgeEnabled()) {
            if (isSelfProfile(userId)) {
                vipBadgeOtherProfile.setVisibility(View.GONE);
                if (user.isVipPlus()) {
                    upgradeBtn.setVisibility(View.GONE);
                    vipBadgeOwnProfile.setVisibility(View.VISIBLE);
                    vipBadgeOwnProfile.setImageResource(R.drawable.ic_vip_badge_profile);
                } else if (user.isVipSale()) {
                    upgradeBtn.setVisibility(View.GONE);
                    vipBadgeOwnProfile.setVisibility(View.VISIBLE);
                    vipBadgeOwnProfile.setImageResource(R.drawable.ic_vip_sale_badge_profile);
                    if (isSelfProfile(userId) && paymentManagerLazy.getValue().isSubscriptionTriggersEnabled() && !user.isUserSubscribed()) {
                        vipBadgeOwnProfile.setOnClickListener(openBuySubscriptionDialog);
                    } else {
                        vipBadgeOwnProfile.setOnClickListener(null);
                    }
                } else if (isSelfProfile(userId) && user.isRegular() && paymentManagerLazy.getValue().isSubscriptionTriggersEnabled()) {
                    vipBadgeOwnProfile.setVisibility(View.GONE);
                    upgradeBtn.setVisibility(View.VISIBLE);
                    upgradeBtn.setOnClickListener(openBuySubscriptionDialog);
                }
            } else {
                vipBadgeOwnProfile.setVisibility(View.GONE);
                vipBadgeOtherProfile.applyUserStatus(user);
            }
        }

        // Runs even with VIP badges disabled, so the spacers always follow the current badge and
        // rank visibility.
        updateSpaceVisibility();
    }

    private void updateSpaceVisibility() {
        // The right spacer is hidden only when both the own rank and the own VIP badge are gone.
        // The spacer between them shows only when both are visible.
        if (ownProfileRankAtCountry.getVisibility() == View.GONE
                && vipBadgeOwnProfile.getVisibility() == View.GONE) {
            profileTopRightSpace.setVisibility(View.GONE);
        } else {
            profileTopRightSpace.setVisibility(View.VISIBLE);
        }

        if ((vipBadgeOwnProfile.getVisibility() == View.VISIBLE)
                && (ownProfileRankAtCountry.getVisibility() == View.VISIBLE)) {
            spaceVipLeaderboard.setVisibility(View.VISIBLE);
        } else {
            spaceVipLeaderboard.setVisibility(View.GONE);
        }
    }

    private void setMood(int emojiId) {
        // Ids of zero or below hide the mood view.
        if (emojiId > 0) {
            moodImageView.setVisibility(View.VISIBLE);
            moodImageView.setMoodById(emojiId);
        } else {
            moodImageView.setVisibility(View.GONE);
        }
    }

    private void setupAskQuestionButton(final User user) {
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) askQuestionButton.getLayoutParams();
        // The height is reset to profileToolbarButtonHeight on every update. For other users with
        // private chat on it is then switched to wrap content.
        linearLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.profileToolbarButtonHeight);
        linearLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        askQuestionButton.setLayoutParams(linearLayoutParams);

        if (user.isSelfProfile()) {
            askQuestionButton.setText(getString(R.string.profile_ask_a_question_yourself));
        } else {
            if (appConfiguration.isPrivateChatEnabled()) {
                linearLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                askQuestionButton.setLayoutParams(linearLayoutParams);
            }
        }

        // The listener captures the user passed in, so it is replaced on each update to use the
        // latest user.
        askQuestionButton.setOnClickListener(view -> new OpenQuestionComposerAction(user)
                .execute(getActivity()));
    }

    private void setupPrivateChatButton(final User user) {
        // Visibility is decided first; the listener and colours below are applied only when
        // private chat is enabled. VIP-for-showing users get white text on a white-stroke
        // background, and others get gray text on a gray-stroke background.
        setPrivateChatButtonVisibility();

        if (appConfiguration.isPrivateChatEnabled()) {
            privateChatButton.setOnClickListener(view -> openPrivateChat(user.getUid()));
            if (UserManager.isVipForShowing(user)) {
                privateChatButtonTextLine1.setTextColor(getResources().getColor(R.color.white));
                privateChatButtonTextLine2.setTextColor(getResources().getColor(R.color.white_opacity_75));
                privateChatButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rounded_white_stroke, null));
            } else {
                privateChatButtonTextLine1.setTextColor(getResources().getColor(R.color.askGray));
                privateChatButtonTextLine2.setTextColor(getResources().getColor(R.color.profile_regular_chat_btn_text_line_2));
                privateChatButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_rounded_grey_stroke, null));
            }
        }
    }

    private void setPrivateChatButtonVisibility() {
        // Shown only for another user who is not blocked, with private chat enabled.
        // onUnblockCompleted re-runs this check after an unblock.
        if (!user.isSelfProfile() && !user.isBlocked() && appConfiguration.isPrivateChatEnabled()) {
            privateChatButton.setVisibility(View.VISIBLE);
        } else {
            privateChatButton.setVisibility(View.GONE);
        }
    }

    private void openPrivateChat(String uid) {
        // Starts a private chat with an empty first argument and the PCH_profile source tag.
        new OpenPrivateChatAction("", uid, "PCH_profile").execute(getActivity());
    }

    private void setupToolbar(View view) {
        // Only a ProfileActivity host gets this toolbar as its action bar, with a back arrow and
        // the hamburger hidden. The header views are bound for every host.
        if (getActivity() instanceof ProfileActivity) {
            ProfileActivity activity = (ProfileActivity) getActivity();
            Toolbar toolbar = view.findViewById(R.id.profileToolbar);
            toolbar.findViewById(R.id.hamburgerButton).setVisibility(View.GONE);
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_auto_rotate);

        }
        loadToolbarItems(view);
    }

    private void setStatusBarColor(int color) {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            // The system-bar background flag is needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }

    }

    private void loadToolbarItems(View view) {
        toolbarTitle = view.findViewById(R.id.toolbarTitle);
        toolbarPrivateChatBtn = view.findViewById(R.id.profileToolbarPrivateChatBtn);
        // The toolbar chat button reads the held user's id at click time, so it always targets the
        // latest fetched user.
        toolbarPrivateChatBtn.setOnClickListener(view1 -> openPrivateChat(user.getUid()));
        toolbarLayout = view.findViewById(R.id.collapsingToolbarLayout);
        collapseToolbarContent = view.findViewById(R.id.collapseToolbarContent);
        profileCover = view.findViewById(R.id.profileImageCover);
        setupProfileImage(view);
        fullNameTextView = view.findViewById(R.id.textViewProfileFullName);
        setupUserIdView(view);
        profileCounters = view.findViewById(R.id.profileCounters);
        profileAboutSection = view.findViewById(R.id.userProfileAboutSection);
        followButton = view.findViewById(R.id.buttonProfileFollow);
        unfollowButton = view.findViewById(R.id.unfollowProfileButton);
        favoriteNetworkButton = view.findViewById(R.id.friendFavoriteImageView);
        shareButton = view.findViewById(R.id.shareProfileButton);
        followFavoriteRootContainer = view.findViewById(R.id.followFavoriteContainer);
        unfollowFavoriteContainer = view.findViewById(R.id.unfollowFavoriteContainer);
        askQuestionButton = view.findViewById(R.id.userProfileAskQuestionButton);
        privateChatButton = view.findViewById(R.id.userProfileOpenPrivateChatButton);
        privateChatButtonTextLine1 = view.findViewById(R.id.userProfileOpenPrivateChatButtonLine1);
        privateChatButtonTextLine2 = view.findViewById(R.id.userProfileOpenPrivateChatButtonLine2);
        verifiedBadge = view.findViewById(R.id.imageViewProfileVerified);
        vipBadgeOwnProfile = view.findViewById(R.id.ownProfileVipIcon);
        spaceVipLeaderboard = view.findViewById(R.id.profileSpaceVipLeaderboard);
        vipBadgeOtherProfile = view.findViewById(R.id.otherProfileVipBadge);
        upgradeBtn = view.findViewById(R.id.upgradeBtn);
        moodImageView = view.findViewById(R.id.profileMoodImageView);
        ownProfileRankAtCountry = view.findViewById(R.id.ownProfileRankAtCountry);
        otherProfileRankAtCountry = view.findViewById(R.id.otherProfileRankAtCountry);
        profileTopRightSpace = view.findViewById(R.id.profileSpaceLeaderboardParentEnd);
        userProfileBottomContainer = view.findViewById(R.id.profileBottomContainer);

        setupOnlineStatus(view);
        setupMoreMenuIcon(view);
    }

    private void setupUserIdView(View view) {
        userIdTextView = view.findViewById(R.id.textViewProfileUserId);
        // Shows "@" plus the id before any fetch. applyDataForProfileHeader later replaces it with
        // the user's own prefixed id.
        String profileUserId = "@" + userId;
        userIdTextView.setText(profileUserId);
    }

    private void setupOnlineStatus(View view) {
        onlineStatusTextView = view.findViewById(R.id.textViewOnlineStatus);
        // The status is tappable only on the viewer's own profile, where it opens the
        // online-status bottom sheet.
        if (isSelfProfile(userId)) {
            onlineStatusTextView.setOnClickListener(v -> {
                OnlineStatusBottomSheet statusBottomSheet = new OnlineStatusBottomSheet(userManagerLazy.getValue());
                FragmentUtils.showFragmentAllowingStateLoss(getActivity().getSupportFragmentManager(), statusBottomSheet, "OnlineStatusBottomSheet");
            });
        }
    }

    private void setupMoreMenuIcon(View view) {
        moreMenuIcon = view.findViewById(R.id.profileMoreMenuIcon);
        // The menu is hidden on the viewer's own profile. It is built with the user held at click
        // time, so it reflects the latest fetch.
        moreMenuIcon.setVisibility(UserUtils.getInstance().isSelfProfile(userId) ? View.GONE : View.VISIBLE);
        moreMenuIcon.setOnClickListener(v -> {
            MoreMenuBottomSheet moreMenuBottomSheet = new MoreMenuBottomSheet(user, new MoreMenuListener());
            FragmentUtils.showFragmentAllowingStateLoss(getActivity().getSupportFragmentManager(), moreMenuBottomSheet, "MoreMenusBottomSheet");
        });
    }

    private void setupViewPager(View view) {
        viewPager = view.findViewById(R.id.profileViewPager);
        // An offscreen limit of 3 keeps every page alive when there are at most four tabs, since
        // any page is within 3 of the current one.
        viewPager.setOffscreenPageLimit(3);
        // On this first call the adapter is only created; pages are added on the next call from
        // applyDataForProfileHeader.
        initializeViewPager();
        TabLayout tabLayout = view.findViewById(R.id.profileTabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabSelectionListener());
    }

    private void setupLoadingView(View view) {
        loadingView = view.findViewById(R.id.loadingView);
    }

    private boolean isWalletEnabled() {
        // The wallet tab exists only when the config allows it and the profile is the viewer's
        // own; getRealTabPosition depends on this.
        return appConfiguration.isCoinsWalletInProfileEnabled() && isSelfProfile(userId);
    }

    private void initializeViewPager() {
        // There are three states. With no adapter, it is created and the method returns, so pages
        // and setAdapter wait for the next call. With an empty adapter, it is attached and filled
        // with wallet (if enabled), answers, likes and bio. Otherwise the adapter is only
        // refreshed.
        if (pagerAdapter == null) {
            pagerAdapter = new ProfilePagerAdapter(viewPager.getContext(), isWalletEnabled(), getChildFragmentManager());
            return;
        }
        if (pagerAdapter.isEmpty()) {
            viewPager.setAdapter(pagerAdapter);
            if (isWalletEnabled()) {
                pagerAdapter.addFragment(WalletFragment.class);
            }
            pagerAdapter.addFragment(AnswersFragment.class);
            pagerAdapter.addFragment(LikesFragment.class);
            pagerAdapter.addFragment(BioFragment.class);
            pagerAdapter.notifyDataSetChanged();
            // The own profile opens on the answers tab unless another action is pending.
            // MY_ANSWERS_ID maps through getRealTabPosition(1), which gives 1 with the wallet and
            // 0 without it.
            if (isSelfProfile(userId) && profileAction == NONE) {
                profileAction = MY_ANSWERS_ID;
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void scrollToLeaderboard(boolean isGlobal) {
        // Position 0 is the wallet only when it is enabled; otherwise the instanceof check fails
        // and only the tab switch happens. The app bar collapses before scrolling so the
        // leaderboard has room.
        openProfileTab(0);
        final Fragment activeFragment = pagerAdapter.getActiveFragment(viewPager, 0);
        if (activeFragment instanceof WalletFragment) {
            appBarLayout.setExpanded(false);
            ((WalletFragment) activeFragment).scrollToLeaderboard(isGlobal);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when fully expanded and negative while collapsing. Each child gets
        // the offset plus 300, converted through pixelToDp, minus the toolbar height.
        appBarIsExpanded = (verticalOffset == 0);
        toggleControls(toolbarLayout, verticalOffset);
        updateToolbarVisibility();
        for (Fragment fragment : pagerAdapter.getAllActiveFragments(viewPager)) {
            if (fragment instanceof BaseProfileFragment) {
                int normalMinHeight = DimenUtils.pixelToDp(300) - getToolbar().getHeight();
                ((BaseProfileFragment) fragment).onOffsetChanged(verticalOffset, normalMinHeight);
            }
        }
    }

    private void toggleControls(CollapsingToolbar toolbarLayout, int verticalOffset) {
        // Swipe refresh works only at offset 0, so a pull cannot start while the header is
        // collapsing. The header controls are disabled while the collapsed scrims are showing.
        swipeToRefreshLayout.setEnabled(verticalOffset == 0);
        profileCover.setEnabled(!toolbarLayout.areScrimsShown());
        followButton.setEnabled(!toolbarLayout.areScrimsShown());
        askQuestionButton.setEnabled(!toolbarLayout.areScrimsShown());
        if (appConfiguration.isPrivateChatEnabled()) {
            privateChatButton.setEnabled(!toolbarLayout.areScrimsShown());
        }
    }

    private void updateToolbarVisibility() {
        if (toolbarTitle != null) {
            // The title text itself holds the state. It is set to the name when the scrims appear
            // and the title is empty, and cleared when they hide, so each change runs once per
            // transition. The toolbar chat button follows the same rule as the header chat button.
            if (toolbarLayout.areScrimsShown() && TextUtils.isEmpty(toolbarTitle.getText())) {
                toolbarTitle.setText(user.getFullName());
                if (appConfiguration.isPrivateChatEnabled() && !isSelfProfile(userId) && !user.isBlocked()) {
                    toolbarPrivateChatBtn.setVisibility(View.VISIBLE);
                }
            } else if (!toolbarLayout.areScrimsShown() && !TextUtils.isEmpty(toolbarTitle.getText())) {
                toolbarTitle.setText(null);
                toolbarPrivateChatBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showErrorMessage(int errorId) {
        // Resolves the string id and reuses the string overload, skipped when detached because
        // getContext() would be null.
        if (isAdded()) {
            showErrorMessage(getContext().getString(errorId));
        }
    }

    public void showErrorMessage(String errorMessage) {
        if (isAdded()) {
            // Cancelling the previous toast first means rapid errors replace each other instead of
            // queueing.
            if (lastToast != null) {
                lastToast.cancel();
            }

            lastToast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            lastToast.show();
        }
    }

    @Override
    public void onProfileUpdated(User user) {
        // The user is stored even when detached, but the screen is redrawn only while added. The
        // quick intro reply is fetched only while none is stored and the presenter allows the
        // popup.
        this.user = user;
        if (isAdded()) {
            applyDataForProfileHeader();
            executeProfileActionsIfNeed();

            if (TextUtils.isEmpty(quickIntroReplyText) && presenter.canShowQuickReplyPopup(user)) {
                presenter.fetchQuickIntroReply();
            }
        }
    }

    @Override
    public void applyCurrentUser(User user) {
        // Updates the coin counter from the current user. The copy-link promo opens only while
        // visible and allowed, and the presenter is told first so it can record the showing.
        this.user = user;

        profileCounters.updateCoinsCounter(user.getWallet().getTotal());

        if (this.isVisible() && presenter.canShowCopyLinkShareProfilePromo(user)) {
            presenter.onShowCopyLinkShareProfile();
            new CopyLinkShareProfilePromoDialogOpenAction().execute((FragmentActivity) activity);
        }
    }

    @Override
    public void onChanged(@Nullable User user) {
        // This receives the own profile's live data only, as observed in onViewCreated. The
        // smart-lock flag set by UploadCallback is cleared before the credential update, so the
        // update is tried once per avatar upload.
        if (user != null) {
            profileCounters.updateCoinsCounter(user.getWallet().getTotal());
            updateOnlineStatus(user.getShowOnlineStatus());
            if (localStorageLazy.getValue().shouldUpdateSmartLockAvatar()) {
                localStorageLazy.getValue().setShouldUpdateSmartLockAvatar(false);
                new SmartLockManager((OnResultSubscriptionActivity) getActivity())
                        .tryUpdateUserCredentialAvatar(user.getAvatarThumbUrl());
            }
            updateProfileAboutSection(user);
            setupVipBadge(user);
        }
    }

    private void updateOnlineStatus(boolean isOnline) {
        // Switches the label and the leading icon between the online and invisible states.
        if (isOnline) {
            onlineStatusTextView.setText(R.string.settings_profile_s_status_online);
            onlineStatusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_online_status_online_big, 0, 0, 0);
        } else {
            onlineStatusTextView.setText(R.string.settings_profile_s_status_invisible);
            onlineStatusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_online_status_invisible_big, 0, 0, 0);
        }
    }


    @Override
    public void onAccountDisabled() {
        // On the viewer's own profile the application session ends; on another profile only the
        // hosting activity finishes.
        if (isAdded()) {
            if (UserUtils.getInstance().isSelfProfile(userId)) {
                ((EvverelApplication) getActivity().getApplication()).onSessionEnded();
            } else {
                getActivity().finish();
            }
        }
    }

    private void applyDataForProfileHeader() {
        // Redraws the whole header from the held user. The caller checks isAdded, so getActivity()
        // is non-null. updateUserRank must run before setupVipBadge, because updateSpaceVisibility
        // reads the rank view's visibility. initializeViewPager must run before the child
        // notification at the end, so the pages exist to receive the user.
        getActivity().supportInvalidateOptionsMenu();
        updateCollapseToolbarHeight(user);
        applyProfileBackground(user);
        applyProfileImage(user);
        userIdTextView.setText(user.getUidWithPrefix());
        fullNameTextView.setText(user.getFullName());
        onlineStatusTextView.setVisibility((user.isSelfProfile() || user.isOnline()) ? View.VISIBLE : View.GONE);
        setupProfileCounters(user);
        setupProfileAboutSection(user);
        initButtons(user);
        setupVerifiedBadge(user);
        setupBottomContainer(user);
        updateUserRank(user);
        setupVipBadge(user);
        setupAskQuestionButton(user);
        setupPrivateChatButton(user);
        applyImageClickActions();
        initializeViewPager();
        // The coin value comes from getUserCoins, so it is the viewer's balance even on another
        // user's profile.
        profileCounters.updateCounters(user.getAnswerCount(), user.getLikeCount(), user.getFollowerCount(), getUserCoins());
        setMood(user.getEmoodjiId());
        if (getActivity() instanceof ProfileActivity) {
            ((ProfileActivity) getActivity()).initializeBannerPreview();
        }
        if (!profileItemsAnimated) {
            profileItemsAnimated = true;
            animateProfileHeaderItems();
        }

        notifyChildFragmentsUserReady(this.getUserVisibleHint());
    }

    private void updateCollapseToolbarHeight(User user) {
        // VIP-for-showing users get the immersive cover height plus 50 (converted through
        // pixelToDp); others get that height minus the same amount.
        int minToolbarHeight = DimenUtils.pixelToDp(50);

        if (UserManager.isVipForShowing(user)) {
            collapseToolbarContent.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.profileCoverPhotoHeightImmersive) + minToolbarHeight;
        } else {
            collapseToolbarContent.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.profileCoverPhotoHeightImmersive) - minToolbarHeight;
        }
    }

    public void showLoading() {
        if (loadingView != null && isAdded()) {
            loadingView.show();
        }
    }

    /**
     * Used by the upload and media callbacks; it skips hiding when the view is gone or the
     * fragment is detached.
     */
    public synchronized void hideLoading() {
        if (loadingView != null && isAdded()) {
            loadingView.hide();
        }
    }

    public void openPhotoGallery() {
        // With the avatar gallery enabled, this opens the gallery activity for this profile's
        // userId. Otherwise the avatar opens full screen, tagged as self or other for statistics.
        if (appConfiguration.isAvatarGalleryEnabled()) {
            Activity activity = getActivity();
            Intent galleryIntent = new Intent(activity, ProfilePhotoGalleryActivity.class);
            galleryIntent.putExtra("userId", userId);
            safedk_Activity_startActivity(activity, galleryIntent);
        } else {
            StatisticType type = user.isSelfProfile() ? StatisticType.SELF_AVATAR : StatisticType.OTHER_AVATAR;
            ImageUtils.openFullScreen(user.getAvatarUrl(), getActivity(), type, null, 0, 0);
        }
    }

    private void notifyChildFragmentsSuggestionsChanged() {
        // Walks every page index up to the adapter's count and skips pages not yet created. Only
        // pages that implement FollowSuggestionListener get the list, with a flag telling whether
        // that page is the current tab.
        int currentTab = viewPager.getCurrentItem();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter
                    .getActiveFragment(viewPager, i);
            if (fragment != null) {
                if (fragment instanceof FollowSuggestionListener) {
                    ((FollowSuggestionListener) fragment).onFollowSuggestionListChanged(followSuggestions, i == currentTab);
                }
            }
        }
    }

    @Override
    public String getPageName() {
        // The own profile reports an empty page name; other profiles report a fixed name.
        return isSelfProfile(userId) ? "" : "Other User Profile";
    }

    private void startUpload(Uri pictureUri) {
        // Uses selectedUploadType, so the type must be chosen before the picture arrives. A new
        // uploader replaces the earlier reference, and onDestroyView cancels only the latest one.
        showLoading();
        uploader = new ProfileItemUploader(selectedUploadType, pictureUri);
        uploader.setMediaUploadCallback(new UploadCallback());
        uploader.initUpload();
    }

    /**
     * The fetched quick-reply text; empty or null means none. It is saved across recreation and
     * read in onBackPressed.
     */
    private String quickIntroReplyText;

    @Override
    public void onQuickIntroReplyReceived(String replyText) {
        quickIntroReplyText = replyText;
    }

    public boolean onBackPressed() {
        // Returns true when back was consumed by showing a dialog. The shout-out onboarding comes
        // first. Otherwise the quick reply opens once, if it is allowed, a reply exists and it is
        // not already showing, and the user's id is recorded as shown.
        if (presenter.canShowShoutOutOnboarding(user)) {
            new ShoutOutOnboardingProfileDialogOpenAction(user.getAvatarThumbUrl())
                    .execute((FragmentActivity) activity);
            return true;
        }

        if (presenter.canShowQuickReplyPopup(user) && !TextUtils.isEmpty(quickIntroReplyText)) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (fragmentManager.findFragmentByTag("QuickReplyProfileDialog") == null) {
                FragmentUtils.showFragmentAllowingStateLoss(fragmentManager, QuickReplyProfileDialog.newInstance(
                        quickIntroReplyText, user.getUid(), user.getFullName(), user.getAvatarThumbUrl()
                ), "QuickReplyProfileDialog");
                localStorageLazy.getValue().saveQuickReplyPopupShownUserId(user.getUid());
                return true;
            }
        }
        return false;
    }

    public static void safedk_Activity_startActivity(Activity p0, Intent p1) {
        // Logs the call, then starts the intent from the given activity. A null intent returns
        // without starting anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

    @Override
    protected int getToolbarId() {
        return R.id.profileToolbar;
    }

    @Override
    protected ScreenName getScreenName() {
        // Selects the own or other profile screen name by comparing userId with the logged-in id.
        return isSelfProfile(userId) ? ScreenName.OWN_PROFILE : ScreenName.OTHER_PROFILE;
    }

    /**
     * Keeps the held user's hashtag list in step with edits. Names are normalised through
     * prepareHashtagForSaving so adds and removes match, and an add skips duplicates. The next
     * fetch replaces the user along with this list.
     */
    private final class InterestChangedReceiver extends HashTagBroadcastReceiver {
        @Override
        public void hashTagAdded(String hashTag) {
            String filteredHashTagName = HashtagUtils.prepareHashtagForSaving(hashTag);
            if (!user.getHashtags().contains(filteredHashTagName)) {
                user.getHashtags().add(filteredHashTagName);
            }
        }

        @Override
        public void hashTagRemoved(String hashTag) {
            user.getHashtags().remove(HashtagUtils.prepareHashtagForSaving(hashTag));
        }

    }


    /**
     * A picture ready while detached is parked in selectedPictureUri for restoreUI. Recorded
     * videos are ignored, and failures clear the spinner and show the message.
     */
    private class ProfileMediaSelectionHelper extends MediaSelectionHelper {
        public ProfileMediaSelectionHelper(ApplicationStateHolder applicationStateHolderLazy) {
            super(applicationStateHolderLazy);
        }

        @Override
        protected void onPictureReady(Uri pictureUri) {
            if (isAdded()) {
                startUpload(pictureUri);
            } else {
                selectedPictureUri = pictureUri;
            }
        }

        @Override
        protected void onVideoRecorded(Uri videoUri) {
            // do nothing
        }

        @Override
        protected void handleImageFailure(String errorMessage) {
            hideLoading();
            showErrorMessage(errorMessage);
        }
    }


    /**
     * Captures the activity when the dialog is created. A null imageUrl, the avatar case, makes
     * preview open the gallery; otherwise the background opens full screen. Gallery and camera
     * re-attach the helper so results return to this fragment.
     */
    private class OptionChoiceCallback extends SimpleOptionsDialogChoiceCallback {
        private OnResultSubscriptionActivity activity;
        private final String imageUrl;

        OptionChoiceCallback(String imageUrl) {
            this.imageUrl = imageUrl;
            this.activity = (OnResultSubscriptionActivity) getActivity();
        }

        @Override
        public void onPreviewRequested() {
            if (imageUrl == null) {
                openPhotoGallery();
            } else {
                ImageUtils.openFullScreen(imageUrl, getActivity(),
                        StatisticType.FULLSCREEN_BACKGROUND, null, 0, 0);
            }
        }

        @Override
        public void onGalleryRequested() {
            mediaSelectionHelper.attachInstance(activity, ProfileFragment.this);
            mediaSelectionHelper.onGallerySelected();
        }

        @Override
        public void onCameraRequested() {
            mediaSelectionHelper.attachInstance(activity, ProfileFragment.this);
            mediaSelectionHelper.onImageShootSelected();
        }

        @Override
        public void onMoodChangeRequested() {
            openSetMoodDialog();
        }
    }

    /**
     * A profile change refetches; a block marks the held user blocked only when the id matches
     * this profile, then rebuilds the options menu.
     */
    private class ProfileChangedBroadcastReceiver extends SimpleProfileReceiver {
        @Override
        public void onProfileChanged() {
            presenter.fetchUserProfile(userId);
        }

        @Override
        public void onProfileBlocked(String userId) {
            if (ProfileFragment.this.userId.equals(userId)) {
                user.setBlocked(true);
                getActivity().supportInvalidateOptionsMenu();
            }
        }
    }

    /**
     * Removes the first suggestion with the followed id. The break is needed because removing
     * during a for-each loop throws ConcurrentModificationException on the next step. Child pages
     * are notified even when no suggestion matched.
     */
    private class ProfileFollowingBroadcastReceiver extends SimpleFollowingBroadcastReceiver {
        @Override
        public void onFriendAdded(String id) {
            if (suggestionsLoaded()) {
                for (FollowSuggestion suggestion : followSuggestions) {
                    if (suggestion.getUid().equals(id)) {
                        followSuggestions.remove(suggestion);
                        break;
                    }
                }
                notifyChildFragmentsSuggestionsChanged();
            }
        }
    }

    /**
     * Stores only a non-empty list, and only when none is stored yet, so the first result wins.
     */
    private class PYMKCallback implements NetworkActionCallback<PeopleYouMayKnowResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<PeopleYouMayKnowResponse> response) {
            if (response.result != null && !response.result.getSuggestions().isEmpty()
                    && !suggestionsLoaded()) {
                followSuggestions = response.result.getSuggestions();
                notifyChildFragmentsSuggestionsChanged();
            }
        }
    }

    /**
     * isFriend is read at click time. A friend gets a confirmation before the shared action runs;
     * anyone else triggers the action at once.
     */
    private class FollowViewClickListener implements View.OnClickListener {
        private Action<Context> action;

        FollowViewClickListener(final Action followAction) {
            action = followAction;
        }

        @Override
        public void onClick(View view) {
            if (user.isFriend()) {
                showUnfollowPrompt(action);

            } else {
                action.execute(getContext());
            }
        }
    }

    /**
     * Selecting a tab moves the pager with animation; reselecting the current tab scrolls that
     * page to its top.
     */
    private class TabSelectionListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition(), true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // do nothing
        }

        @Override
        public void onTabReselected(@NonNull TabLayout.Tab tab) {
            int fragmentPosition = tab.getPosition();
            BaseProfileFragment currentFragment = (BaseProfileFragment) pagerAdapter.getActiveFragment(viewPager, fragmentPosition);
            if (currentFragment != null) {
                currentFragment.scrollToTop();
            }
        }
    }

    /**
     * On success, the own profile flags a smart-lock avatar update when an avatar id came back and
     * smart lock is enabled, then forces a current-user update. Another profile drops its cached
     * details. Both paths reset the animation flags and refetch, so the new image is drawn and
     * revealed again.
     */
    private class UploadCallback implements MediaUploadCallback<FileUploadSuccess> {

        @Override
        public void onUploadSuccess(long mediaId, FileUploadSuccess uploadSuccess) {
            hideLoading();

            if (user.isSelfProfile()) {
                if (uploadSuccess.getAvatarId() != 0 && appConfiguration.isSmartLockEnabled()) {
                    localStorageLazy.getValue().setShouldUpdateSmartLockAvatar(true);
                }
                userManagerLazy.getValue().forceUpdateCurrentUser();
            } else {
                FetchUserDetailsRequest.invalidateCache(userId);
            }

            coverAnimated = false;
            profileItemsAnimated = false;
            presenter.fetchUserProfile(userId);
        }

        @Override
        public void onUploadError(int errorId) {
            hideLoading();
            showErrorMessage(errorId);
        }
    }

    private final class MoreMenuListener implements MoreMenuBottomSheet.MoreMenuActions {
        /**
         * Copying the link also reports a Share click for the other-profile menu.
         */
        @Override
        public void copyUserProfileLinkToClipBoard() {
            new ShareOtherUserProfileConfiguration(getContext(), userId).copyLinkIntoClipboard();
            trackMenuClickToBI("Share");
        }

        @Override
        public void openReportingForType(BlockReportActivity.BlockReportType type) {

            // The block entry works as a toggle: an already-blocked user is unblocked through the
            // presenter, which later calls onUnblockCompleted. Every other type opens the report
            // screen.
            if (type == BlockReportActivity.BlockReportType.USER_BLOCK) {
                if (user.isBlocked()) {
                    presenter.unblockUser(userId);
                } else {
                    openReporting(type, userId);
                }
            } else {
                openReporting(type, userId);
            }
        }
    }

    /**
     * This field is initialised at construction, so it is ready before setupVipBadge attaches it.
     * The single-click listener base filters repeated taps.
     */
    private final OnSingleClickListener openBuySubscriptionDialog = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            new SubscriptionUpgradeDialogOpenAction("profile")
                    .execute(getActivity());
        }
    };

    @Override
    public boolean pullToRefreshTriggered() {
        return pullToRefreshTriggered;
    }

    /**
     * The arguments set here are read in setupUserId, resolveArguments and followSource.
     */
    public static ProfileFragment newInstance(Bundle args) {
        ProfileFragment userProfile = new ProfileFragment();
        userProfile.setArguments(args);

        return userProfile;
    }
}
