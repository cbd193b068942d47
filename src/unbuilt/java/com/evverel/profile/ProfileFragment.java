/*
 * Shows one user's profile, either the logged-in user's own or someone else's: a collapsing header
 * with cover, avatar, name, badges, counters and action buttons sits above a ViewPager of tabs (an
 * optional wallet, then answers, likes and bio). onViewCreated builds a ProfilePresenter,
 * registers the broadcast receivers, resolves the user id, binds the header views and asks the
 * presenter for the profile. The presenter answers through ProfileView callbacks such as
 * onProfileUpdated, which stores the User, rebinds the header, fills the pager on its first run
 * and pushes the user to every active tab. For the own profile, UserManager live data also
 * refreshes coins, online status and the VIP badge. Avatar and cover changes go from an options
 * dialog through MediaSelectionHelper and ProfileItemUploader, then back into a fresh fetch.
 */
package com.evverel.profile;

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
import com.evverel.advertisements.BannerContainer;
import com.evverel.announcement.Announcements;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.FirebaseConfiguration;
import com.evverel.core.ApplicationStateHolder;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.ViewPagerAdapter;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.FollowAction;
import com.evverel.core.adapter.clickactions.OpenBlockReportAction;
import com.evverel.core.adapter.clickactions.OpenPrivateChatAction;
import com.evverel.core.adapter.clickactions.OpenQuestionComposerAction;
import com.evverel.core.adapter.clickactions.OpenUniversalShareAction;
import com.evverel.core.dialog.BaseOptionsDialogConfiguration;
import com.evverel.core.dialog.DefaultDialogClickListener;
import com.evverel.core.dialog.DialogManager;
import com.evverel.core.dialog.OptionsDialog;
import com.evverel.core.dialog.PromoDialogManager;
import com.evverel.core.dialog.PromoListener;
import com.evverel.core.dialog.SimpleDialogType;
import com.evverel.core.dialog.SimpleOptionsDialogChoiceCallback;
import com.evverel.core.dialog.copylink.CopyLinkShareProfilePromoDialogOpenAction;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.promo.PromoDialogFragment;
import com.evverel.core.promo.PromoDialogParams;
import com.evverel.core.stats.PageViewInfo;
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.MediaSelectionHelper;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.core.view.slidingPanel.ShareOtherUserProfileConfiguration;
import com.evverel.core.view.slidingPanel.ShareUserConfiguration;
import com.evverel.eventbus.events.MoodUpdateEvent;
import com.evverel.eventbus.events.SubscriptionBoughtEvent;
import com.evverel.friends.FavoriteNetworkButton;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.PeopleYouMayKnowRequest;
import com.evverel.network.request.follow.FollowSource;
import com.evverel.network.request.user.FetchUserDetailsRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.PeopleYouMayKnowResponse;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.payment.PaymentManager;
import com.evverel.payment.ui.openaction.SubscriptionUpgradeDialogOpenAction;
import com.evverel.profile.bottomsheet.MoreMenuBottomSheet;
import com.evverel.profile.dialog.QuickReplyProfileDialog;
import com.evverel.profile.dialog.ShoutOutOnboardingProfileDialogOpenAction;
import com.evverel.profile.hashtags.HashTagBroadcastReceiver;
import com.evverel.profile.hashtags.HashtagUtils;
import com.evverel.profile.mood.Mood;
import com.evverel.profile.mood.MoodsManager;
import com.evverel.profile.receiver.SimpleProfileReceiver;
import com.evverel.profile.view.LeaderBoardRankFlagBadge;
import com.evverel.profile.view.LeaderBoardRankSquareBadge;
import com.evverel.profile.view.ProfileAbout;
import com.evverel.profile.view.ProfileCounters;
import com.evverel.profile.wallet.WalletFragment;
import com.evverel.reporting.BlockReportActivity;
import com.evverel.search.FollowSuggestion;
import com.evverel.smartlock.SmartLockManager;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.instagram.sharestories.profile.InstagramShareStoriesDialogOpenAction;
import com.evverel.social.qr.ProfileShareWithQRDialogOpenAction;
import com.evverel.social.share.SharePanelContainer;
import com.evverel.statistics.rlt.StatisticType;
import com.evverel.user.FollowingBroadcastReceiver;
import com.evverel.user.SimpleFollowingBroadcastReceiver;
import com.evverel.user.UserManager;
import com.evverel.user.UserUtils;
import com.evverel.util.DimenUtils;
import com.evverel.util.FragmentUtils;
import com.evverel.util.ImageLoader;
import com.evverel.util.ImageUtils;
import com.evverel.util.OnSingleClickListener;
import com.evverel.util.ScreenScalingUtils;
import com.evverel.util.upload.AvatarUpload;
import com.evverel.util.upload.BackgroundUpload;
import com.evverel.util.upload.MediaUploadCallback;
import com.evverel.util.upload.ProfileItemUploader;
import com.evverel.util.upload.UploadType;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.greenrobot.eventbus.Subscribe;
import org.koin.java.KoinJavaComponent;

public class ProfileFragment
        extends CoreFragment
        implements AppBarLayout.OnOffsetChangedListener,
                FollowAction.OnSubmitDoneCallback,
        MediaSelectionHelper.PermissionCallback,
        ProfileView,
        PageViewInfo,
                Observer<User> {

    /**
     * Used in dp as the vertical centre of the cover's circular reveal; getProfileCoverAnimator
     * converts it to pixels before use.
     */
    private static final int COVER_MOVE_SPEED = 80;
    /**
     * Page name reported by getPageName when the shown profile belongs to someone other than the
     * logged-in user.
     */
    private static final String PROFILE_TYPE_OTHER = "Other User Profile";
    /**
     * Saved-state value recorded when the pending image pick targets the cover;
     * onSaveInstanceState writes it for every type that is not an AvatarUpload.
     */
    private static final String UPLOAD_TYPE_BACKGROUND = "background";
    private static final String UPLOAD_TYPE_AVATAR = "avatar";
    /**
     * Bundle key under which the pending upload target is stored, so the pick can still be
     * uploaded after the fragment is recreated.
     */
    private static final String UPLOAD_TYPE_EXTRA = "ProfileFragmentUploadType";
    /**
     * Error id carried by a MoodUpdateEvent that makes the screen react as if the account were
     * disabled.
     */
    private static final String ERROR_CODE_ACCOUNT_DISABLED = "account_disabled";

    /**
     * Its areScrimsShown state is treated as "header collapsed": it disables header controls and
     * switches the toolbar title on.
     */
    private CollapsingToolbar toolbarLayout;
    private View collapseToolbarContent;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private NetworkImageView profileCover;
    private AvatarInitialsView profileImage;
    private MoodImageView moodImageView;
    private ImageView verifiedBadge;
    private LeaderBoardRankFlagBadge ownProfileRankAtCountry;
    private LeaderBoardRankSquareBadge otherProfileRankAtCountry;
    private ImageView vipBadgeOwnProfile;
    private VipBadgeImageView vipBadgeOtherProfile;
    private TextView upgradeBtn;
    private ProfileCounters profileCounters;
    private ProfileAbout profileAboutSection;
    private AppCompatImageView moreMenuIcon;

    private Button askQuestionButton;

    private AppCompatTextView followButton;
    private View privateChatButton;

    private AppCompatTextView privateChatButtonTextLine1;
    private AppCompatTextView privateChatButtonTextLine2;

    private ImageView unfollowButton;
    private FavoriteNetworkButton favoriteNetworkButton;
    private View followFavoriteRootContainer;
    private View unfollowFavoriteContainer;
    private ViewPagerAdapter pagerAdapter;
    private ImageView shareButton;
    private View userProfileBottomContainer;
    private AppCompatTextView toolbarTitle;
    private AppCompatTextView toolbarPrivateChatBtn;
    private View profileTopRightSpace;
    private View spaceVipLeaderboard;

    /**
     * Lets the header pop-in animation run once per load; pull to refresh and a finished upload
     * reset it so the next update animates again.
     */
    private boolean profileItemsAnimated;
    private LoadingView loadingView;
    /**
     * Created in initializeComponents during onViewCreated and destroyed in onDestroyView, so any
     * call on it must come between those two.
     */
    private ProfilePresenter presenter;
    /**
     * Set by a pull to refresh and consumed by notifyChildFragmentsUserReady, which passes the
     * refresh request only to the tab currently shown.
     */
    private boolean pullToRefreshTriggered;
    /**
     * Makes the cover load and reveal run once per load; reset together with profileItemsAnimated
     * when fresh data is expected.
     */
    private boolean coverAnimated;
    /**
     * Gates the first fetch in onViewCreated and the avatar and cover binding; it starts as true.
     */
    private boolean activityTransitionFinished = true;
    private AppCompatTextView userIdTextView;
    private AppCompatTextView fullNameTextView;
    private AppCompatTextView onlineStatusTextView;

    /**
     * Stays null until a people-you-may-know response with at least one suggestion arrives;
     * suggestionsLoaded treats null as "not loaded".
     */
    private List<FollowSuggestion> followSuggestions;
    /**
     * Starts as an empty User so click handlers and receivers have an object to read before the
     * first fetch; onProfileUpdated and applyCurrentUser replace it.
     */
    private User user = new User();
    /**
     * Kept so the previous toast can be cancelled before a new one appears, which stops error
     * messages from queuing up.
     */
    private Toast lastToast;
    /**
     * Makes setupButtons run once per fragment instance, so the share styling and follow listeners
     * are built from the first profile update.
     */
    private boolean isButtonsInited;

    /**
     * Id of the profile shown, taken from the arguments or, when none is given, the logged-in
     * user; every fetch and self-profile check uses it.
     */
    private String userId;
    /**
     * Chosen when the options dialog opens and read by startUpload; it survives recreation through
     * UPLOAD_TYPE_EXTRA.
     */
    private UploadType selectedUploadType;

    private InterestChangedReceiver interestsReceiver = new InterestChangedReceiver();
    /**
     * True only while the app bar offset is exactly zero; saved so restoreUI can reopen the header
     * in the same state.
     */
    private boolean appBarIsExpanded = true;

    private AppConfiguration appConfiguration = AppConfiguration.instance();
    /**
     * Koin lazies resolve their dependency on the first getValue call, so nothing is looked up
     * until a method needs it.
     */
    private Lazy<BaseBIEventTracker> biEventTrackerLazy = KoinJavaComponent.inject(BaseBIEventTracker.class);
    private Lazy<FirebaseConfiguration> firebaseConfigurationLazy = KoinJavaComponent.inject(FirebaseConfiguration.class);
    private Lazy<PaymentManager> paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);
    private Lazy<DialogManager> dialogManagerLazy = KoinJavaComponent.inject(DialogManager.class);
    private Lazy<MoodsManager> moodsManagerLazy = KoinJavaComponent.inject(MoodsManager.class);
    private Lazy<PromoDialogManager> promoDialogManagerLazy = KoinJavaComponent.inject(PromoDialogManager.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<ApplicationStateHolder> appStateHolderLazy = KoinJavaComponent.inject(ApplicationStateHolder.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    /**
     * Pending tab index, already mapped through getRealTabPosition; -1 means no tab is waiting to
     * be opened.
     */
    private int profileTab = -1;
    /**
     * Pending action code for onProfileAction; 0 means none. It is cleared after the posted action
     * runs.
     */
    private int profileAction = 0;
    /**
     * Suppresses the mood call-to-action dialog; it is seeded from PromoDialogManager, overridden
     * by saved state and set by profile action 1.
     */
    private boolean isSkipMoodsCTADialog;
    private ProfileChangedBroadcastReceiver profileChangedBroadcastReceiver = new ProfileChangedBroadcastReceiver();
    private FollowingBroadcastReceiver followingBroadcastReceiver = new ProfileFollowingBroadcastReceiver();
    private MediaSelectionHelper mediaSelectionHelper;
    /**
     * Holds a picture that was delivered while the fragment was not added, so restoreUI can start
     * its upload later.
     */
    private Uri selectedPictureUri;
    /**
     * Quick-intro reply fetched through the presenter; a non-empty value blocks a second fetch and
     * lets onBackPressed show the reply popup.
     */
    private String quickIntroReplyText;

    /**
     * Shared by the VIP-sale badge and the upgrade button; both open the subscription upgrade
     * dialog with the "profile" source.
     */
    private final OnSingleClickListener openBuySubscriptionDialog = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            new SubscriptionUpgradeDialogOpenAction("profile").execute(getLifecycleActivity());
        }
    };

    /**
     * The media helper is created here because restoreMediaSelectionHelper calls
     * onRestoreInstanceState on it straight away. The mood CTA skip flag is read from
     * PromoDialogManager first and can be overridden by saved state in restoreUI. onDestroyView
     * sets the manager's flag back to false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaSelectionHelper = new ProfileMediaSelectionHelper(appStateHolderLazy.getValue());
        isSkipMoodsCTADialog = promoDialogManagerLazy.getValue().getShouldSkipMoodCallToAction();
        restoreMediaSelectionHelper(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    /**
     * restoreUI runs here, after onViewCreated has already found appBarLayout, because restoreUI
     * calls setExpanded on it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreUI(savedInstanceState);
    }

    /**
     * Rebuilds the upload target from its saved string; an empty or unknown value leaves
     * selectedUploadType unchanged. Because onSaveInstanceState writes the cover value whenever
     * the type is not an avatar, a fragment that never opened the picker comes back with a
     * BackgroundUpload.
     */
    private void restoreMediaSelectionHelper(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final String uploadType = savedInstanceState.getString(UPLOAD_TYPE_EXTRA);

            if (!TextUtils.isEmpty(uploadType)) {
                switch (uploadType) {
                    case UPLOAD_TYPE_AVATAR:
                        selectedUploadType = new AvatarUpload();
                        break;
                    case UPLOAD_TYPE_BACKGROUND:
                        selectedUploadType = new BackgroundUpload();
                        break;
                    default:
                        break;
                }
            }

            // The host activity must be an OnResultSubscriptionActivity; otherwise this cast
            // throws ClassCastException during restore.
            mediaSelectionHelper.onRestoreInstanceState((OnResultSubscriptionActivity) activity, this, savedInstanceState);
        }
    }

    /**
     * Does nothing on a first start; on recreation it restores the CTA skip flag, the app bar
     * state, the tab to reopen and any fetched quick reply.
     */
    private void restoreUI(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isSkipMoodsCTADialog = savedInstanceState.getBoolean("ProfileFragmentIsSkipMoodsCTA");
            appBarLayout.setExpanded(savedInstanceState.getBoolean("ProfileFragmentAppBarExpanded"));
            profileTab = savedInstanceState.getInt("ProfileFragmentSelectedTab");
            // The key is written only when the reply text was non-empty, so its absence keeps the
            // current value.
            if (savedInstanceState.containsKey("ProfileQuickIntroReplyText")) {
                this.quickIntroReplyText = savedInstanceState.getString("ProfileQuickIntroReplyText");
            }
            // A picture handed over by ProfileMediaSelectionHelper while the fragment was detached
            // is uploaded here and then dropped, so it is not uploaded twice.
            if (selectedPictureUri != null) {
                startUpload(selectedPictureUri);
                selectedPictureUri = null;
            }
        }
    }

    /**
     * The order matters: initializeComponents creates the presenter that the fetch needs, and
     * setupUserId must run before loadLayout because the user-id label, the online-status click,
     * the more-menu icon and isWalletEnabled all read userId.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeComponents();
        setupUserId();
        loadLayout(view);

        if (activityTransitionFinished) {
            presenter.fetchUserProfile(userId);
        }

        // Runs after setupUserId because getRealTabPosition depends on isWalletEnabled, which
        // compares userId with the logged-in id.
        if (getArguments() != null) {
            resolveArguments(getArguments(), savedInstanceState);
        }
        // Only the own profile follows UserManager live data; the observer is tied to the view
        // lifecycle owner, so updates stop once the view is destroyed.
        if (getLifecycleActivity() != null && isSelfProfile(userId)) {
            userManagerLazy.getValue().getUserLiveData().observe(getViewLifecycleOwner(), this);
        }
        // Counts visits to other users' profiles, and only while quick replies in profiles are
        // enabled.
        if (appConfiguration.isQuickRepliesInProfileEnabled() && !isSelfProfile(userId)) {
            localStorageLazy.getValue().incrementProfileVisitCount();
        }
    }

    /**
     * Reads the logged-in user's wallet total from UserManager, not the wallet of the profile
     * being shown.
     */
    public int getUserCoins() {
        return userManagerLazy.getValue().getUser().getWallet().getTotal();
    }

    public int getUserFollowers() {
        return userManagerLazy.getValue().getUser().getFollowerCount();
    }

    /**
     * Pushes the current user to every active tab again; only the shown tab can receive a refresh
     * request, and only when this fragment is visible and a pull is pending.
     */
    public void update() {
        notifyChildFragmentsUserReady(getUserVisibleHint());
    }

    /**
     * profileTab is mapped through getRealTabPosition. profileAction is read only when there is no
     * saved state, so a recreated fragment does not repeat an action that already ran.
     */
    private void resolveArguments(final Bundle arguments, final Bundle savedInstanceState) {
        if (arguments.containsKey("profileTab")) {
            profileTab = getRealTabPosition(arguments.getInt("profileTab"));
        }
        if (savedInstanceState == null && arguments.containsKey("profileAction")) {
            profileAction = arguments.getInt("profileAction", 0);
        }
    }

    /**
     * Opens the pending tab once and clears it, so later calls do nothing until a new tab is
     * requested.
     */
    private void openSpecificTabsIfNeed() {
        if (profileTab != -1) {
            openProfileTab(profileTab);
            profileTab = -1;
        }
    }

    /**
     * The action is posted to the pager's message queue so it runs after the adapter changes made
     * in the same pass. The code is cleared only after it has run.
     */
    private void executeProfileActionsIfNeed() {
        if (profileAction != 0) {
            viewPager.post(() -> {
                onProfileAction(profileAction);
                profileAction = 0;
            });
        }
    }

    /**
     * The three receivers registered here are unregistered in onDestroyView, so each view lifetime
     * registers and unregisters them once.
     */
    private void initializeComponents() {
        presenter = new ProfilePresenter(this, new RemoteProfileRepository(userManagerLazy.getValue()),
                localStorageLazy.getValue(), firebaseConfigurationLazy.getValue(),
                appConfiguration, Announcements.instance());
        profileChangedBroadcastReceiver.register(getContext());
        followingBroadcastReceiver.register(getContext());
        interestsReceiver.register(getContext());
    }

    /**
     * A missing "user_id_extra" argument falls back to the logged-in id, which turns the screen
     * into the own profile.
     */
    private void setupUserId() {
        if (getArguments() != null) {
            userId = getArguments().getString("user_id_extra",
                    localStorageLazy.getValue().getLoggedInUserId());
        } else {
            userId = localStorageLazy.getValue().getLoggedInUserId();
        }
    }

    /**
     * TextUtils.equals does not fail on null; two null ids count as equal, and one null id never
     * matches.
     */
    private boolean isSelfProfile(String userId) {
        return TextUtils.equals(localStorageLazy.getValue().getLoggedInUserId(), userId);
    }

    /**
     * On an added own profile this opens an options dialog. For the cover, the "view" option is
     * enabled only when a URL exists. For the avatar, it depends on the photo list, and the URL is
     * dropped so that preview falls through to the photo gallery. On another user's profile, a
     * cover URL opens full screen, an avatar opens the gallery, and a null URL does nothing.
     */
    public void triggerProfileImageChange(String imageUri, UploadType uploadType) {
        if (user.isSelfProfile() && isAdded()) {
            selectedUploadType = uploadType;
            BaseOptionsDialogConfiguration dialogConfiguration;
            if (uploadType instanceof BackgroundUpload) {
                dialogConfiguration = new BackgroundOptionsConfiguration(getLifecycleActivity());
                dialogConfiguration.setViewOptionEnabled(imageUri != null);
            } else {
                dialogConfiguration = new AvatarOptionsConfiguration(getLifecycleActivity());
                dialogConfiguration.setViewOptionEnabled(!user.getPhotos().isEmpty());
                imageUri = null;
            }
            OptionsDialog newDialog = OptionsDialog.newInstance(dialogConfiguration, new OptionChoiceCallback(imageUri));
            // Uses the state-loss-allowing show, so tapping after onSaveInstanceState still shows
            // the dialog instead of throwing.
            FragmentUtils.showFragmentNowAllowingStateLoss(getParentFragmentManager(), newDialog, "");
        } else {
            if (imageUri != null) {
                if (uploadType instanceof BackgroundUpload) {
                    ImageUtils.openFullScreen(imageUri, getLifecycleActivity(),
                            StatisticType.FULLSCREEN_BACKGROUND, null, 0, 0);
                } else {
                    openPhotoGallery();
                }
            }
        }
    }

    void openReporting(final BlockReportActivity.BlockReportType type, final String id) {
        new OpenBlockReportAction(type, id)
                .execute(getLifecycleActivity());
    }

    /**
     * The offset listener is attached only between onResume and onPause, so toolbar and control
     * updates stop while the screen is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);
        if (getLifecycleActivity() instanceof EvveRelActivity) {
            ((EvveRelActivity) getLifecycleActivity()).applyHomeIcon();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    /**
     * Undoes what initializeComponents and onCreate set up, and cancels any upload still running,
     * before the view goes away.
     */
    @Override
    public void onDestroyView() {
        profileChangedBroadcastReceiver.unregister(getContext());
        followingBroadcastReceiver.unregister(getContext());
        interestsReceiver.unregister(getLifecycleActivity());
        presenter.destroy();
        // Clears the shared skip flag so the next profile screen does not inherit a skip requested
        // for this one.
        promoDialogManagerLazy.getValue().setShouldSkipMoodCallToAction(false);
        if (uploader != null) {
            uploader.cancelUpload();
        }
        super.onDestroyView();
    }

    /**
     * The host activity is cast to both SharePanelContainer and OnResultSubscriptionActivity, so
     * it must implement both.
     */
    private void openProfileShare() {
        final ShareUserConfiguration userConfiguration;

        userConfiguration = new ShareUserConfiguration(getContext(), userId);
        new OpenUniversalShareAction((SharePanelContainer) getLifecycleActivity(), userConfiguration)
                .execute((OnResultSubscriptionActivity) getLifecycleActivity());
    }

    private void trackMenuClickToBI(final String menuItem) {
        biEventTrackerLazy.getValue().trackOtherProfileMenuClick(menuItem);
    }

    /**
     * setupSwipeRefresh assigns appBarLayout and setupToolbar binds every header view; later steps
     * and restoreUI rely on both.
     */
    private void loadLayout(final View view) {
        setupSwipeRefresh(view);
        setupToolbar(view);
        setupViewPager(view);
        setupLoadingView(view);
    }

    public User getCurrentUser() {
        return this.user;
    }

    /**
     * Can be called before the view exists, which is why each view reference is null-checked.
     * Becoming visible expands the header, paints the status bar black, refreshes coins and runs
     * any pending profile action; becoming hidden paints it gray.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        notifyCurrentChildVisible(isVisibleToUser);
        if (isVisibleToUser) {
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

        if (isVisibleToUser && viewPager != null) {
            executeProfileActionsIfNeed();
        }
    }

    /**
     * Offsets are zero or negative while the header collapses. With a collapsing layout of 900 px
     * and a toolbar of 150 px the limit is -750; an offset of -800 is moved back to -750 and
     * relaid out, while -300 is left as it is.
     */
    private void expandToolbar() {
        if (appBarLayout != null) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior)
                    ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            int expandedScrollOffset = -(toolbarLayout.getHeight() - getToolbar().getHeight());
            if (appBarLayoutBehavior != null && appBarLayoutBehavior.getTopAndBottomOffset() < expandedScrollOffset) {
                appBarLayoutBehavior.setTopAndBottomOffset(expandedScrollOffset);
                appBarLayout.requestLayout();
            }
        }
    }

    /**
     * Bio sits at index 3 when the wallet tab exists and at index 2 when it does not.
     */
    public void openBioFragment() {
        if (isAdded() && viewPager != null) {
            viewPager.setCurrentItem(getRealTabPosition(3));
        }
    }

    /**
     * The editor can open only if the bio page already exists in the adapter; with an offscreen
     * limit of 3 and four tabs, every page stays alive once created.
     */
    private void openHashtagsEditor() {
        openBioFragment();
        BaseProfileFragment current = (BaseProfileFragment)
                pagerAdapter.getActiveFragment(viewPager, getRealTabPosition(3));
        if (current instanceof BioFragment) {
            ((BioFragment) current).showHashtagEditor();
        }
    }

    private void notifyCurrentChildVisible(boolean isVisibleToUser) {
        if (viewPager != null) {
            BaseProfileFragment current =
                    (BaseProfileFragment) pagerAdapter.getActiveFragment(viewPager, viewPager.getCurrentItem());
            if (current != null) {
                current.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    private void setupProfileImage(final View view) {
        profileImage = view.findViewById(R.id.imageViewProfilePicture);
        profileImage.setPlaceholder(R.drawable.ic_info_placeholder);
        profileImage.setVisibility(View.VISIBLE);
    }

    /**
     * A pull resets the animation flags so the cover and header animate again, marks the refresh
     * for the current tab, refetches, and lets a BannerContainer host reload its banner.
     */
    private void setupSwipeRefresh(final View view) {
        initSwipeLayout(view, () -> {
            notifyChildAboutPullToRefresh();
            pullToRefreshTriggered = true;
            coverAnimated = false;
            profileItemsAnimated = false;
            presenter.fetchUserProfile(userId);
            if (getLifecycleActivity() instanceof BannerContainer) {
                ((BannerContainer) getLifecycleActivity()).onBannerRefresh();
            }
        });
        appBarLayout = view.findViewById(R.id.appBarLayout);
    }

    /**
     * Every active child is cast to BaseProfileFragment, so the adapter may only hold that type.
     */
    private void notifyChildAboutPullToRefresh() {
        for (Fragment fragment : pagerAdapter.getAllActiveFragments(viewPager)) {
            ((BaseProfileFragment) fragment).onPullToRefresh();
        }
    }

    /**
     * Staggered start delays make the mood and name appear first, then follow, then ask; the chat
     * button joins only when private chat is enabled.
     */
    private void animateProfileHeaderItems() {
        animateProfileHeaderItem(moodImageView, 300);
        animateProfileHeaderItem(fullNameTextView, 300);
        animateProfileHeaderItem(followButton, 400);
        animateProfileHeaderItem(askQuestionButton, 500);

        if (appConfiguration.isPrivateChatEnabled()) {
            animateProfileHeaderItem(privateChatButton, 500);
        }
    }

    /**
     * Each item starts invisible at zero scale and grows back with an overshoot; a
     * ViewPropertyAnimator starts by itself, so no start call is needed.
     */
    private void animateProfileHeaderItem(final View item, final int delayMillis) {
        item.setAlpha(0);
        item.setScaleX(0);
        item.setScaleY(0);

        item.animate()
                .setStartDelay(delayMillis)
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new OvershootInterpolator());
    }

    /**
     * The user name is set only for other users; the own profile keeps its current name on the
     * view.
     */
    private void applyProfileImage(final User user) {
        if (activityTransitionFinished) {
            if (!user.isSelfProfile()) {
                profileImage.setUserName(user.getFullName());
            }
            profileImage.setVisibility(View.VISIBLE);
            profileImage.setImageUrl(user.getAvatarThumbUrl());
        }
    }

    /**
     * Runs once per load. VIP users get the sharp cover and everyone else a blurred one. A missing
     * URL falls back to the bundled background and reveals at once; a remote image reveals when
     * its load succeeds or fails.
     */
    private void applyProfileBackground(final User user) {
        if (activityTransitionFinished && !coverAnimated) {
            coverAnimated = true;

            final Animator profileCoverAnimator = getProfileCoverAnimator();
            final String backgroundUrl = user.getBackgroundUrl();

            if (UserManager.isVipForShowing(user)) {
                if (TextUtils.isEmpty(backgroundUrl)) {
                    profileCover.setImageResource(R.drawable.ic_profile_background);
                    runAnimator(profileCoverAnimator);
                } else {
                    ImageLoader.loadImageWithListener(profileCover,
                            backgroundUrl,
                            new ProfileCoverImageListener(profileCoverAnimator));
                }
            } else {
                if (TextUtils.isEmpty(backgroundUrl)) {
                    ImageLoader.loadBlurImageWithResource(profileCover,
                            R.drawable.ic_profile_background, 25, 5);
                    runAnimator(profileCoverAnimator);
                } else {
                    ImageLoader.loadBlurImageWithListener(profileCover,
                            backgroundUrl, 25, 5,
                            new ProfileCoverImageListener(profileCoverAnimator));
                }
            }
        }
    }

    /**
     * The animator is null when the cover was off screen, and the isStarted check stops a reveal
     * from restarting.
     */
    private void runAnimator(final Animator animator) {
        if ((animator != null) && (!animator.isStarted())) {
            animator.start();
        }
    }

    /**
     * Builds a reveal centred horizontally on the display. On a 1080 px wide screen the centre x
     * is 540 and the radius grows from 0 to 540. It returns null unless the fragment is added and
     * the cover is attached, because a reveal cannot run on a detached view.
     */
    private Animator getProfileCoverAnimator() {
        if (isPresentOnScreen()) {
            final int deviceCenterX = ScreenScalingUtils.getDisplaySize(getLifecycleActivity()).x / 2;
            return ViewAnimationUtils.createCircularReveal(profileCover,
                    deviceCenterX,
                    DimenUtils.dipsToIntPixels(COVER_MOVE_SPEED),
                    0,
                    deviceCenterX);
        }
        return null;
    }

    private boolean isPresentOnScreen() {
        return isAdded() && profileCover.isAttachedToWindow();
    }

    /**
     * The position of each fragment in the active list is compared with the current item, so the
     * list must follow tab order. The pull flag is cleared only when the current tab is found.
     */
    private void notifyChildFragmentsUserReady(boolean isCurrentFragment) {
        final List<Fragment> fragments = pagerAdapter.getAllActiveFragments(viewPager);

        for (Fragment fragment : fragments) {
            if (fragments.indexOf(fragment) == viewPager.getCurrentItem()) {
                boolean triggerRefresh = isCurrentFragment && pullToRefreshTriggered;
                ((BaseProfileFragment) fragment).onRefresh(user, triggerRefresh);
                pullToRefreshTriggered = false;
            } else {
                ((BaseProfileFragment) fragment).onRefresh(user, false);
            }
        }
    }

    /**
     * Re-bound on every update; the lambdas read the user's URLs when tapped, so they use the
     * latest profile.
     */
    private void applyImageClickActions() {
        profileCover.setOnClickListener(view -> triggerProfileImageChange(user.getBackgroundUrl(), new BackgroundUpload()));
        profileImage.setOnClickListener(view -> triggerProfileImageChange(user.getAvatarUrl(), new AvatarUpload()));
    }

    private void openProfileTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    // Without the wallet tab every following tab moves one position to the left
    private int getRealTabPosition(final int position) {
        // Without the wallet, 3 (bio) becomes 2 and 1 (answers) becomes 0, while 0 and negative
        // values stay as they are; with the wallet every value is kept.
        return isWalletEnabled() || position <= 0 ? position : position - 1;
    }

    /**
     * Codes: 1 opens the mood dialog and suppresses the mood CTA, 2 shares the profile, 3 to 5
     * queue a tab, 6 opens the hashtag editor, 7 and 8 scroll to a leaderboard, and 9 and 10 open
     * Instagram and QR share dialogs. A queued tab opens only once the fragment is visible and the
     * adapter holds pages; otherwise it waits for openSpecificTabsIfNeed.
     */
    public void onProfileAction(final int action) {
        switch (action) {
            case 1:
                isSkipMoodsCTADialog = true;
                openSetMoodDialog();
                break;

            case 2:
                openProfileShare();
                break;

            case 3:
                // Index 0 is the wallet when it is enabled and the answers tab otherwise.
                profileTab = 0;
                break;

            case 4:
                profileTab = getRealTabPosition(1);
                break;

            case 5:
                profileTab = getRealTabPosition(2);
                break;

            case 6:
                openHashtagsEditor();
                break;

            case 7:
                scrollToLeaderboard(false);
                break;

            case 8:
                scrollToLeaderboard(true);
                break;
            case 9:
                new InstagramShareStoriesDialogOpenAction("p_insta_promo_popup")
                        .execute((FragmentActivity) activity);
                break;

            case 10:
                Announcements.instance().syncAnnouncementKey("qrCodeSharePromo");
                new ProfileShareWithQRDialogOpenAction("p_qr_share_popup")
                        .execute((FragmentActivity) activity);
            default:
                break;
        }
        if (getUserVisibleHint() && pagerAdapter != null
                && !pagerAdapter.isEmpty()) {
            openSpecificTabsIfNeed();
        }
    }

    private void openSetMoodDialog() {
        if (isAdded()) {
            moodsManagerLazy.getValue().openChangeMood(getLifecycleActivity());
        }
    }

    /**
     * A successful change shows the new mood. A premium mood paid for with coins also forces a
     * user refresh so the coin counter follows. The disabled-account error leaves the screen.
     */
    @Subscribe
    public void onEvent(final MoodUpdateEvent event) {
        if (event.getErrorId() == null) {
            final Mood mood = event.getMood();
            setMood(mood.getId());
            if (mood.isPremium() && event.isMoodForCoins()) {
                userManagerLazy.getValue().forceUpdateCurrentUser();
            }
        } else if (event.getErrorId().equals(ERROR_CODE_ACCOUNT_DISABLED)) {
            onAccountDisabled();
        }
    }

    /**
     * Only the own profile is refetched, so new subscription status and badges appear.
     */
    @Override
    @Subscribe
    public void onEvent(final SubscriptionBoughtEvent event) {
        if (isSelfProfile(userId)) {
            presenter.fetchUserProfile(userId);
        }
    }

    /**
     * Needs the feature enabled, the premium-moods promo already seen and no skip flag. With a
     * known mood date, it takes the smaller of days since the last mood change and days since the
     * last CTA. For example, a change 10 days ago and a CTA 4 days ago give 4, which is below a
     * period of 7, so nothing shows; a CTA 12 days ago gives 10, so the change dialog shows.
     * Without a mood date it uses the set-mood period.
     */
    private void showMoodsCTADialogIfNeed() {
        boolean isPromoDialogShown = !Announcements.instance().shouldShowPremiumMoodsPromoDialog();
        if (appConfiguration.isPremiumMoodsCallToActionEnabled()
                && isPromoDialogShown && !isSkipMoodsCTADialog) {
            final Long moodLastChange = user.getEmoodjiLastMod();
            final int daysFromLastCTAShow = localStorageLazy.getValue().getDaysFromLastCallToActionMood();
            final int periodToChangeMood = appConfiguration.getCallToActionChangeMoodPeriod();
            final int moodPeriodToShow = appConfiguration.getCallToActionSetMoodPeriod();

            if (moodLastChange != null
                    && !Announcements.instance().shouldShowPremiumMoodsSetMoodCTA()) {
                final Date now = Calendar.getInstance().getTime();
                // The stored mood timestamp is in seconds, so it is multiplied by 1000 for Date.
                final Date lastMoodChangeDate = new Date(moodLastChange * 1000);
                final long diffInMillisec = now.getTime() - lastMoodChangeDate.getTime();
                // TimeUnit conversion truncates, so 47 hours count as one day.
                final int daysFromLastMoodChange = (int) TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS);
                final int daysFromLastCallToAction = (daysFromLastCTAShow >= daysFromLastMoodChange)
                        ? daysFromLastMoodChange : daysFromLastCTAShow;

                if (daysFromLastCallToAction >= periodToChangeMood) {
                    showChangeMoodsCTADialog();
                }
            } else if (daysFromLastCTAShow >= moodPeriodToShow) {
                showSetMoodsCTADialog();
            }
        }
    }

    /**
     * The last-CTA time is updated only when the dialog is really shown, so a blocked attempt does
     * not restart the waiting period.
     */
    private void showSetMoodsCTADialog() {
        final PromoDialogParams params =
                promoDialogManagerLazy.getValue().createSetMoodsCTAPromoParams(new CallToActionClick());
        if (canShowDialog(params.getTag())) {
            PromoDialogFragment.newInstance(params)
                    .show(getLifecycleActivity().getSupportFragmentManager(), params.getTag());
            localStorageLazy.getValue().updateTimeForLastCallToAction();
        }
    }

    private void showChangeMoodsCTADialog() {
        final int videoContainerSize = getContext().getResources().
                getDimensionPixelOffset(R.dimen.premiumMoodsCtaDialogVideoContainerSize);
        final int videoSize = getContext().getResources().
                getDimensionPixelOffset(R.dimen.premiumMoodsCtaDialogVideoSize);
        final PromoDialogParams params =
                promoDialogManagerLazy.getValue().createChangeMoodsCTAPromoParams(new CallToActionClick(), videoContainerSize, videoSize);
        if (canShowDialog(params.getTag())) {
            PromoDialogFragment.newInstance(params)
                    .show(getLifecycleActivity().getSupportFragmentManager(), params.getTag());
            localStorageLazy.getValue().updateTimeForLastCallToAction();
        }
    }

    private boolean canShowDialog(String tag) {
        final FragmentActivity activity = getLifecycleActivity();
        boolean isDialogNotPresent;
        isDialogNotPresent = getLifecycleActivity().getSupportFragmentManager()
                .findFragmentByTag(tag) == null;
        // The dialog is shown only on an EvveRelActivity that currently allows dialogs and that has
        // no fragment with this tag yet, which prevents stacking duplicates.
        return activity != null && activity instanceof EvveRelActivity &&
                ((EvveRelActivity) activity).canShowDialog() && isDialogNotPresent;
    }

    /**
     * Rebuilding the options menu lets it reflect the unblocked state; the private chat button can
     * reappear because its rule checks the blocked flag.
     */
    @Override
    public void onUnblockCompleted() {
        user.setBlocked(false);
        if (isAdded() && getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
            getLifecycleActivity().supportInvalidateOptionsMenu();
        }
        setPrivateChatButtonVisibility();
    }

    /**
     * A null upload type is saved as the cover value. The current tab is saved and comes back as
     * profileTab, and quick reply text is saved only when non-empty.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(UPLOAD_TYPE_EXTRA, selectedUploadType instanceof AvatarUpload
                ? UPLOAD_TYPE_AVATAR : UPLOAD_TYPE_BACKGROUND);
        outState.putBoolean("ProfileFragmentIsSkipMoodsCTA", isSkipMoodsCTADialog);
        outState.putBoolean("ProfileFragmentAppBarExpanded", appBarIsExpanded);
        mediaSelectionHelper.onSaveInstanceState(outState);
        if (viewPager != null) {
            outState.putInt("ProfileFragmentSelectedTab", viewPager.getCurrentItem());
        }
        if (!TextUtils.isEmpty(quickIntroReplyText)) {
            outState.putString("ProfileQuickIntroReplyText", quickIntroReplyText);
        }
    }

    @Override
    protected int getToolbarId() {
        return R.id.profileToolbar;
    }

    /**
     * Named by ProfileFragmentPermissionsDispatcher.doImageCaptureWithPermissionCheck; it
     * continues the media helper's camera flow.
     */
    public void doImageCapture() {
        mediaSelectionHelper.onCameraPermissionGranted();
    }

    @Override
    public void checkCameraPermission() {
        ProfileFragmentPermissionsDispatcher.doImageCaptureWithPermissionCheck(this);
    }

    /**
     * Forwards permission results to the dispatcher so a pending camera check can finish.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ProfileFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Static setup runs once, but visibility is reapplied on every update. A friend sees the
     * unfollow and favorite container; anyone else sees the follow button.
     */
    private void initButtons(final User user) {
        if (isAdded()) {
            if (!isButtonsInited) {
                setupButtons(user);
                isButtonsInited = true;
            }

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

            if (appConfiguration.isPrivateChatEnabled()) {
                privateChatButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses VIP or regular share styling. The own profile gets only the share button; other
     * profiles get a FollowAction built from the user of this first update.
     */
    private void setupButtons(final User user) {
        if (UserManager.isVipForShowing(user)) {
            shareButton.setImageResource(R.drawable.ic_share_vip);
            shareButton.setBackgroundResource(R.drawable.bg_oval_white_stroke);
        } else {
            shareButton.setImageResource(R.drawable.ic_report_share);
            shareButton.setBackgroundResource(R.drawable.bg_oval_grey_stroke);
        }

        if (user.isSelfProfile()) {
            followButton.setVisibility(View.GONE);
            unfollowFavoriteContainer.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(view -> openProfileShare());
        } else {
            setupFollowClickAction(new FollowAction(user, followSource())
                    .withSubmitCallback(this), user);
        }
    }

    /**
     * Reads an ordinal from "triggerSourceExtra" and falls back to EMPTY; an ordinal outside
     * FollowSource.values() throws ArrayIndexOutOfBoundsException.
     */
    private FollowSource followSource() {
        final Bundle arguments = getArguments();
        final int defaultOrdinal = FollowSource.EMPTY.ordinal();
        final int ordinal = (arguments != null) ? arguments.getInt("triggerSourceExtra",
                defaultOrdinal) : defaultOrdinal;
        return FollowSource.values()[ordinal];
    }

    /**
     * Both buttons share one action; FollowViewClickListener decides whether a confirmation comes
     * first.
     */
    private void setupFollowClickAction(final Action action, final User user) {
        unfollowButton.setOnClickListener(new FollowViewClickListener(action));
        followButton.setOnClickListener(new FollowViewClickListener(action));
    }

    /**
     * The action runs only from the dialog's second button; any other way of closing the dialog
     * leaves the follow unchanged.
     */
    private void showUnfollowPrompt(final Action<Context> action) {
        dialogManagerLazy.getValue().showDialog(getLifecycleActivity(), SimpleDialogType.PROFILE_UNFOLLOW,
                new DefaultDialogClickListener() {

                    @Override
                    public void onSecondAction() {
                        action.execute(getContext());
                    }

                });
    }

    /**
     * Re-enables both buttons whatever the outcome. It requests suggestions once when the user is
     * now a friend and none are loaded, and always refetches the profile.
     */
    @Override
    public void onSubmitDone(final boolean isSuccess) {
        followButton.setEnabled(true);
        unfollowButton.setEnabled(true);

        if (user.isFriend() && !suggestionsLoaded()) {
            new PeopleYouMayKnowRequest(new PYMKCallback())
                    .execute();
        }
        presenter.fetchUserProfile(userId);
    }

    /**
     * Only one of the two rank badges is shown: the flag on the own profile and the square badge
     * on other profiles.
     */
    private void updateUserRank(final User user) {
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

    /**
     * VIP users get no top margin, while regular users get 20 through pixelToDp. Tapping posts or
     * likes opens the answers or likes tab, and tapping coins opens index 0, which is the wallet
     * when it is enabled.
     */
    private void setupProfileCounters(final User user) {
        final LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) profileCounters.getLayoutParams();

        if (UserManager.isVipForShowing(user)) {
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.screen_margin), 0,
                    getResources().getDimensionPixelSize(R.dimen.screen_margin), 0);
        } else {
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.screen_margin),
                    DimenUtils.pixelToDp(20),
                    getResources().getDimensionPixelSize(R.dimen.screen_margin), 0);
        }
        profileCounters.setLayoutParams(layoutParams);
        profileCounters.applyProfileStatus(user);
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

    /**
     * Non-VIP users never see the about section; for VIP users it opens the bio tab when tapped.
     */
    private void setupProfileAboutSection(final User user) {
        if (UserManager.isVipForShowing(user)) {
            profileAboutSection.setVisibility(View.VISIBLE);
            profileAboutSection.setOnClickListener(view -> openBioFragment());
            updateProfileAboutSection(user);
        } else {
            profileAboutSection.setVisibility(View.GONE);
        }
    }

    private void updateProfileAboutSection(final User user) {
        if (UserManager.isVipForShowing(user)) {
            profileAboutSection.applyUserAboutInfo(user);
        }
    }

    /**
     * The background is transparent only when the VIP badge feature is on and the user counts as
     * VIP for showing; otherwise it is white.
     */
    private void setupBottomContainer(final User user) {
        final boolean isVipBadgeEnabledForUser = appConfiguration.isVipBadgeEnabled()
                && UserManager.isVipForShowing(user);
        final int containerColor = isVipBadgeEnabledForUser ? android.R.color.transparent : R.color.white;
        userProfileBottomContainer.setBackgroundColor(ContextCompat.getColor(
                userProfileBottomContainer.getContext(),
                containerColor
        ));
    }

    private void setupVerifiedBadge(final User user) {
        verifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing unless the VIP badge feature is enabled. On the own profile, VIP plus shows its
     * badge and VIP sale shows its badge, which opens the upgrade dialog only when subscription
     * triggers are on and the user is not subscribed. A regular user with triggers on sees the
     * upgrade button instead. Other profiles delegate to applyUserStatus. Spacing is recomputed in
     * every case.
     */
    private void setupVipBadge(final User user) {
        if (appConfiguration.isVipBadgeEnabled()) {
            if (isSelfProfile(userId)) {
                vipBadgeOtherProfile.setVisibility(View.GONE);
                if (user.isVipPlus()) {
                    upgradeBtn.setVisibility(View.GONE);
                    vipBadgeOwnProfile.setVisibility(View.VISIBLE);
                    vipBadgeOwnProfile.setImageResource(R.drawable.ic_badge_header_vip_plus);
                } else if (user.isVipSale()) {
                    upgradeBtn.setVisibility(View.GONE);
                    vipBadgeOwnProfile.setVisibility(View.VISIBLE);
                    vipBadgeOwnProfile.setImageResource(R.drawable.ic_badge_header_vip_sale);

                    if (isSelfProfile(userId)
                            && paymentManagerLazy.getValue().isSubscriptionTriggersEnabled()
                            && !user.isUserSubscribed()) {
                        vipBadgeOwnProfile.setOnClickListener(openBuySubscriptionDialog);
                    } else {
                        vipBadgeOwnProfile.setOnClickListener(null);
                    }
                } else if (isSelfProfile(userId) && user.isRegular()
                        && paymentManagerLazy.getValue().isSubscriptionTriggersEnabled()) {
                    vipBadgeOwnProfile.setVisibility(View.GONE);
                    upgradeBtn.setVisibility(View.VISIBLE);
                    upgradeBtn.setOnClickListener(openBuySubscriptionDialog);
                }
            } else {
                vipBadgeOwnProfile.setVisibility(View.GONE);
                vipBadgeOtherProfile.applyUserStatus(user);
            }
        }

        updateSpaceVisibility();
    }

    /**
     * The top-right space shows when either the rank flag or the own VIP badge is visible, and the
     * gap between them only when both are.
     */
    private void updateSpaceVisibility() {
        if (ownProfileRankAtCountry.getVisibility() == View.GONE
                && vipBadgeOwnProfile.getVisibility() == View.GONE) {
            profileTopRightSpace.setVisibility(View.GONE);
        } else {
            profileTopRightSpace.setVisibility(View.VISIBLE);
        }

        if (vipBadgeOwnProfile.getVisibility() == View.VISIBLE
                && ownProfileRankAtCountry.getVisibility() == View.VISIBLE) {
            spaceVipLeaderboard.setVisibility(View.VISIBLE);
        } else {
            spaceVipLeaderboard.setVisibility(View.GONE);
        }
    }

    /**
     * Ids of zero or below hide the mood view.
     */
    private void setMood(final int moodId) {
        if (moodId > 0) {
            moodImageView.setVisibility(View.VISIBLE);
            moodImageView.setMoodById(moodId);
        } else {
            moodImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The height is reset on every call because an earlier call on another profile may have
     * switched it to wrap content. The own profile gets its self-question text; other profiles
     * wrap when private chat is enabled.
     */
    private void setupAskQuestionButton(final User user) {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) askQuestionButton.getLayoutParams();

        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.profileToolbarButtonHeight);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        askQuestionButton.setLayoutParams(layoutParams);

        if (user.isSelfProfile()) {
            askQuestionButton.setText(getString(R.string.profile_ask_a_question_yourself));
        } else if (appConfiguration.isPrivateChatEnabled()) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            askQuestionButton.setLayoutParams(layoutParams);
        }

        askQuestionButton.setOnClickListener(view ->
                new OpenQuestionComposerAction(user).execute(getLifecycleActivity())
        );
    }

    /**
     * Colors and background follow VIP status; the listener reads the uid of the user passed in.
     */
    private void setupPrivateChatButton(final User user) {
        setPrivateChatButtonVisibility();

        if (appConfiguration.isPrivateChatEnabled()) {
            privateChatButton.setOnClickListener(view -> openPrivateChat(user.getUid()));
            if (UserManager.isVipForShowing(user)) {
                privateChatButtonTextLine1.setTextColor(getResources().getColor(R.color.white));
                privateChatButtonTextLine2.setTextColor(getResources().getColor(R.color.white_opacity_75));
                privateChatButton.setBackground(ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.bg_rounded_white_stroke,
                        null
                ));
            } else {
                privateChatButtonTextLine1.setTextColor(getResources().getColor(R.color.askGray));
                privateChatButtonTextLine2.setTextColor(getResources().getColor(R.color.profile_regular_chat_btn_text_line_2));
                privateChatButton.setBackground(ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.bg_rounded_grey_stroke,
                        null
                ));
            }
        }
    }

    /**
     * The chat button shows only for another user who is not blocked, and only while private chat
     * is enabled.
     */
    private void setPrivateChatButtonVisibility() {
        if (!user.isSelfProfile() && !user.isBlocked() &&
                appConfiguration.isPrivateChatEnabled()) {
            privateChatButton.setVisibility(View.VISIBLE);
        } else {
            privateChatButton.setVisibility(View.GONE);
        }
    }

    private void openPrivateChat(String receiverUid) {
        new OpenPrivateChatAction("", receiverUid,
                "PCH_profile")
                .execute(getLifecycleActivity());
    }


    /**
     * Only inside ProfileActivity does the toolbar become the action bar, with a back arrow and
     * without the hamburger button.
     */
    private void setupToolbar(final View view) {
        if (getLifecycleActivity() instanceof ProfileActivity) {
            ProfileActivity activity = (ProfileActivity) getLifecycleActivity();
            final Toolbar toolbar = view.findViewById(R.id.profileToolbar);
            toolbar.findViewById(R.id.hamburgerButton).setVisibility(View.GONE);
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_auto_rotate);
        }
        loadToolbarItems(view);
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to paint the status bar color.
     */
    private void setStatusBarColor(int color) {
        if (getLifecycleActivity() != null) {
            final Window window = getLifecycleActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Binds every header view; it must finish before any profile data is applied, because the
     * apply methods use these fields without null checks.
     */
    private void loadToolbarItems(final View view) {
        toolbarTitle = view.findViewById(R.id.toolbarTitle);
        toolbarPrivateChatBtn = view.findViewById(R.id.profileToolbarPrivateChatBtn);
        toolbarPrivateChatBtn.setOnClickListener((view1) -> openPrivateChat(user.getUid()));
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

    /**
     * Shows "@" plus the raw id until the first profile arrives; applyDataForProfileHeader then
     * replaces it with getUidWithPrefix.
     */
    private void setupUserIdView(final View view) {
        userIdTextView = view.findViewById(R.id.textViewProfileUserId);
        final String atSign = "@";
        String userId = atSign + this.userId;
        userIdTextView.setText(userId);
    }

    /**
     * Only the own profile's status label opens the online-status sheet.
     */
    private void setupOnlineStatus(final View view) {
        onlineStatusTextView = view.findViewById(R.id.textViewOnlineStatus);

        if (isSelfProfile(userId)) {
            onlineStatusTextView.setOnClickListener(v -> {
                OnlineStatusBottomSheet bottomSheet = new OnlineStatusBottomSheet(userManagerLazy.getValue());
                FragmentUtils.showFragmentAllowingStateLoss(getLifecycleActivity().getSupportFragmentManager(),
                        bottomSheet, "OnlineStatusBottomSheet");
            });
        }
    }

    /**
     * Hidden on the own profile; the bottom sheet is built at tap time with the user then held.
     */
    private void setupMoreMenuIcon(final View view) {
        moreMenuIcon = view.findViewById(R.id.profileMoreMenuIcon);
        moreMenuIcon.setVisibility(UserUtils.getInstance().isSelfProfile(userId)
                ? View.GONE : View.VISIBLE);
        moreMenuIcon.setOnClickListener(v -> {
            MoreMenuBottomSheet menuSheet = new MoreMenuBottomSheet(user, new MoreMenuListener());
            FragmentUtils.showFragmentAllowingStateLoss(getLifecycleActivity().getSupportFragmentManager(),
                    menuSheet, "MoreMenusBottomSheet");
        });
    }

    @Override
    public void showErrorMessage(final int resourceId) {
        if (isAdded()) {
            final Context context = ProfileFragment.this.getContext();
            showErrorMessage(context.getString(resourceId));
        }
    }

    /**
     * Cancelling the previous toast keeps only the newest message on screen; calls made while not
     * added are ignored.
     */
    public void showErrorMessage(final String message) {
        if (isAdded()) {
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = Toast.makeText(getLifecycleActivity(), message, Toast.LENGTH_SHORT);
            lastToast.show();
        }
    }

    /**
     * The user is stored even when the fragment is not added, so later callbacks see it. The
     * quick-reply fetch happens only while no reply text is held.
     */
    @Override
    public void onProfileUpdated(final User user) {
        this.user = user;
        if (isAdded()) {
            applyDataForProfileHeader();
            executeProfileActionsIfNeed();
            if (TextUtils.isEmpty(quickIntroReplyText)
                    && presenter.canShowQuickReplyPopup(user)) {
                presenter.fetchQuickIntroReply();
            }
        }
    }

    /**
     * Replaces the shown user with the one given and updates the coin counter; the copy-link promo
     * is shown only while the fragment is visible.
     */
    @Override
    public void applyCurrentUser(User user) {
        this.user = user;
        profileCounters.updateCoinsCounter(user.getWallet().getTotal());
        if (isVisible() && presenter.canShowCopyLinkShareProfilePromo(user)) {
            presenter.onShowCopyLinkShareProfile();
            new CopyLinkShareProfilePromoDialogOpenAction().execute((FragmentActivity) activity);
        }
    }

    /**
     * The SmartLock avatar flag, set by UploadCallback after an avatar upload, is consumed once
     * here and cleared before the update so it is not repeated.
     */
    @Override
    public void onChanged(final User user) {
        if (user != null) {
            profileCounters.updateCoinsCounter(user.getWallet().getTotal());
            updateOnlineStatus(user.getShowOnlineStatus());
            if (localStorageLazy.getValue().shouldUpdateSmartLockAvatar()) {
                localStorageLazy.getValue().setShouldUpdateSmartLockAvatar(false);
                new SmartLockManager((OnResultSubscriptionActivity) getLifecycleActivity())
                        .tryUpdateUserCredentialAvatar(user.getAvatarThumbUrl());
            }
            updateProfileAboutSection(user);
            setupVipBadge(user);
        }
    }

    private void updateOnlineStatus(final boolean enabled) {
        if (enabled) {
            onlineStatusTextView.setText(R.string.settings_profile_s_status_online);
            onlineStatusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_online_status_online, 0, 0, 0);
        } else {
            onlineStatusTextView.setText(R.string.settings_profile_s_status_invisible);
            onlineStatusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_online_status_invisible, 0, 0, 0);
        }
    }

    /**
     * The mood CTA is checked only when the fragment is added and marked visible to the user.
     */
    @Override
    public void showPromoDialog() {
        if (isAdded() && getUserVisibleHint()) {
            showMoodsCTADialogIfNeed();
        }
    }

    /**
     * For the own profile the whole session ends; for someone else's only the hosting activity
     * finishes.
     */
    @Override
    public void onAccountDisabled() {
        if (isAdded()) {
            if (UserUtils.getInstance().isSelfProfile(userId)) {
                ((EvverelApplication) getLifecycleActivity().getApplication()).onSessionEnded();
            } else {
                getLifecycleActivity().finish();
            }
        }
    }

    /**
     * Rebinds the whole header from the stored user. On the first call, initializeViewPager
     * attaches and fills the adapter. The child tabs are told last, once their pages exist.
     */
    private void applyDataForProfileHeader() {
        getLifecycleActivity().supportInvalidateOptionsMenu();
        updateCollapseToolbarHeight(user);
        applyProfileBackground(user);
        applyProfileImage(user);
        userIdTextView.setText(user.getUidWithPrefix());
        fullNameTextView.setText(user.getFullName());
        // The status label shows on the own profile at all times and on others only while they are
        // online.
        onlineStatusTextView.setVisibility(user.isSelfProfile() || user.isOnline() ? View.VISIBLE : View.GONE);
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
        // Coins come from the logged-in user held by UserManager, not from the profile shown.
        profileCounters.updateCounters(user.getAnswerCount(), user.getLikeCount(), user.getFollowerCount(), getUserCoins());

        setMood(user.getEmoodjiId());
        if (getLifecycleActivity() instanceof ProfileActivity) {
            ((ProfileActivity) getLifecycleActivity()).initializeBannerPreview();
        }
        if (!profileItemsAnimated) {
            profileItemsAnimated = true;
            animateProfileHeaderItems();
        }

        notifyChildFragmentsUserReady(getUserVisibleHint());
    }

    /**
     * VIP headers are the immersive cover height plus the difference and regular ones that height
     * minus it, so the two differ by twice the difference.
     */
    private void updateCollapseToolbarHeight(final User user) {
        final int heightDiff = DimenUtils.pixelToDp(50);
        if (UserManager.isVipForShowing(user)) {
            collapseToolbarContent.getLayoutParams().height = getResources().
                    getDimensionPixelSize(R.dimen.profileCoverPhotoHeightImmersive) + heightDiff;
        } else {
            collapseToolbarContent.getLayoutParams().height = getResources().
                    getDimensionPixelSize(R.dimen.profileCoverPhotoHeightImmersive) - heightDiff;
        }
    }

    private void setupLoadingView(final View view) {
        loadingView = view.findViewById(R.id.loadingView);
    }

    public void showLoading() {
        if ((loadingView != null) && (isAdded())) {
            loadingView.show();
        }
    }

    public synchronized void hideLoading() {
        if ((loadingView != null) && (isAdded())) {
            loadingView.hide();
        }
    }

    /**
     * With the gallery enabled it opens the profile's photos by userId; otherwise it shows the
     * current avatar full screen, tagged as self or other.
     */
    public void openPhotoGallery() {
        if (appConfiguration.isAvatarGalleryEnabled()) {
            final Activity activity = getLifecycleActivity();
            final Intent intent = new Intent(activity, ProfilePhotoGalleryActivity.class);

            intent.putExtra("userId", userId);
            activity.startActivity(intent);
        } else {
            final StatisticType fullScreenPhotoType = user.isSelfProfile() ?
                    StatisticType.SELF_AVATAR : StatisticType.OTHER_AVATAR;
            ImageUtils.openFullScreen(user.getAvatarUrl(), getLifecycleActivity(), fullScreenPhotoType, null, 0, 0);
        }
    }

    /**
     * An offscreen limit of 3 keeps up to four pages alive, so getActiveFragment can reach every
     * tab. The first initializeViewPager call only creates the adapter.
     */
    private void setupViewPager(final View view) {
        viewPager = view.findViewById(R.id.profileViewPager);
        viewPager.setOffscreenPageLimit(3);

        initializeViewPager();

        final TabLayout tabs = view.findViewById(R.id.profileTabs);
        tabs.setupWithViewPager(viewPager);
        tabs.addOnTabSelectedListener(new TabSelectionListener());
    }

    private boolean isWalletEnabled() {
        return appConfiguration.isCoinsWalletInProfileEnabled() && isSelfProfile(userId);
    }

    /**
     * On the first call it only creates the adapter. On the next call, with the adapter still
     * empty, it attaches it, adds the wallet when enabled and then the three fixed tabs, and
     * queues action 4 for the own profile so the answers tab opens. After that it just refreshes.
     */
    private void initializeViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new ProfilePagerAdapter(viewPager.getContext(), isWalletEnabled(), getChildFragmentManager());
        } else if (pagerAdapter.isEmpty()) {
            viewPager.setAdapter(pagerAdapter);

            if (isWalletEnabled()) {
                pagerAdapter.addFragment(WalletFragment.class);
            }

            pagerAdapter.addFragment(AnswersFragment.class);
            pagerAdapter.addFragment(LikesFragment.class);
            pagerAdapter.addFragment(BioFragment.class);

            pagerAdapter.notifyDataSetChanged();
            if (isSelfProfile(userId) && profileAction == 0) {
                profileAction = 4;
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Index 0 holds the wallet only when it is enabled; otherwise the check fails and nothing
     * scrolls. The app bar collapses before the wallet scrolls.
     */
    private void scrollToLeaderboard(boolean isCountryLeaderboard) {
        openProfileTab(0);
        Fragment wallet = pagerAdapter.getActiveFragment(viewPager, 0);
        if (wallet instanceof WalletFragment) {
            appBarLayout.setExpanded(false);
            ((WalletFragment) wallet).scrollToLeaderboard(isCountryLeaderboard);
        }
    }

    /**
     * An offset of 0 means fully expanded. Each child gets the offset and a range of
     * pixelToDp(300) minus the toolbar height.
     */
    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
        appBarIsExpanded = verticalOffset == 0;
        toggleControls(toolbarLayout, verticalOffset);
        updateToolbarVisibility();
        for (Fragment fragment : pagerAdapter.getAllActiveFragments(viewPager)) {
            if (fragment instanceof BaseProfileFragment) {
                ((BaseProfileFragment) fragment).onOffsetChanged(verticalOffset,
                        DimenUtils.pixelToDp(300) - getToolbar().getHeight());
            }
        }
    }

    /**
     * Pull to refresh works only at offset 0, and header controls are disabled while the collapsed
     * scrims are shown, so hidden buttons cannot be tapped.
     */
    private void toggleControls(final CollapsingToolbar toolbar, final int param) {
        swipeToRefreshLayout.setEnabled(param == 0);
        profileCover.setEnabled(!toolbar.areScrimsShown());
        followButton.setEnabled(!toolbar.areScrimsShown());
        askQuestionButton.setEnabled(!toolbar.areScrimsShown());

        if (appConfiguration.isPrivateChatEnabled()) {
            privateChatButton.setEnabled(!toolbar.areScrimsShown());
        }
    }

    /**
     * The title text doubles as state: it is filled once when the header collapses and cleared
     * once when it expands, so repeated offset callbacks do not redo the work.
     */
    private void updateToolbarVisibility() {
        if (toolbarTitle != null) {
            if (toolbarLayout.areScrimsShown() && TextUtils.isEmpty(toolbarTitle.getText())) {
                toolbarTitle.setText(user.getFullName());
                if (appConfiguration.isPrivateChatEnabled() && !isSelfProfile(userId)
                            && !user.isBlocked()) {
                    toolbarPrivateChatBtn.setVisibility(View.VISIBLE);
                }
            } else if (!toolbarLayout.areScrimsShown() && !TextUtils.isEmpty(toolbarTitle.getText())) {
                toolbarTitle.setText(null);
                toolbarPrivateChatBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each suggestion-aware tab is told whether it is the current one.
     */
    private void notifyChildFragmentsSuggestionsChanged() {
        final int position = viewPager.getCurrentItem();

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            final Fragment fragment = pagerAdapter.getActiveFragment(viewPager, i);
            if ((fragment != null) && (fragment instanceof FollowSuggestionListener)) {
                ((FollowSuggestionListener) fragment).onFollowSuggestionListChanged(followSuggestions, i == position);
            }
        }
    }

    @Override
    public String getPageName() {
        return isSelfProfile(userId) ? "" : PROFILE_TYPE_OTHER;
    }

    /**
     * Holds the latest upload so onDestroyView can cancel it.
     */
    private ProfileItemUploader uploader;

    /**
     * Shows the loading view, which UploadCallback hides on either outcome.
     */
    private void startUpload(final Uri selectedPictureUri) {
        showLoading();
        uploader = new ProfileItemUploader(selectedUploadType, selectedPictureUri);
        uploader.setMediaUploadCallback(new UploadCallback());
        uploader.initUpload();
    }

    @Override
    public void onQuickIntroReplyReceived(String text) {
        this.quickIntroReplyText = text;
    }

    /**
     * Returns true when a dialog was shown instead of leaving. The shout-out onboarding comes
     * first; the quick-reply popup needs fetched text and no copy already showing, and its user id
     * is then saved to local storage.
     */
    public boolean onBackPressed() {
        if (presenter.canShowShoutOutOnboarding(user)) {
            new ShoutOutOnboardingProfileDialogOpenAction(user.getAvatarThumbUrl())
                    .execute((FragmentActivity) activity);
        } else if (presenter.canShowQuickReplyPopup(user) &&
                !TextUtils.isEmpty(quickIntroReplyText)) {
            final FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            if (fm.findFragmentByTag("QuickReplyProfileDialog") == null) {
                FragmentUtils.showFragmentAllowingStateLoss(fm,
                        QuickReplyProfileDialog.newInstance(
                                quickIntroReplyText,
                                user.getUid(),
                                user.getFullName(),
                                user.getAvatarThumbUrl()),
                        "QuickReplyProfileDialog");
                localStorageLazy.getValue().saveQuickReplyPopupShownUserId(user.getUid());
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The positive choice opens the mood dialog and both choices dismiss the promo; the host must
     * be an EvveRelActivity.
     */
    private final class CallToActionClick implements PromoListener {
        @Override
        public void onPromoPositiveClick(final String dialogTag) {
            if (getLifecycleActivity() != null) {
                openSetMoodDialog();
                ((EvveRelActivity) getLifecycleActivity()).dismissPromo(dialogTag);
            }
        }

        @Override
        public void onPromoNegativeClick(final String dialogTag) {
            ((EvveRelActivity) getLifecycleActivity()).dismissPromo(dialogTag);
        }
    }

    /**
     * Keeps only the first non-empty suggestion list; later responses are ignored while a list is
     * loaded.
     */
    private class PYMKCallback implements NetworkActionCallback<PeopleYouMayKnowResponse> {

        @Override
        public void onNetworkActionDone(final ResponseWrapper<PeopleYouMayKnowResponse> response) {
            if (response.result != null && !response.result.getSuggestions().isEmpty()
                    && !suggestionsLoaded()) {
                followSuggestions = response.result.getSuggestions();
                notifyChildFragmentsSuggestionsChanged();
            }
        }
    }

    private class ProfileChangedBroadcastReceiver extends SimpleProfileReceiver {

        @Override
        public void onProfileChanged() {
            presenter.fetchUserProfile(userId);
        }

        /**
         * Marks the user blocked only when the broadcast concerns the profile shown, then rebuilds
         * the menu.
         */
        @Override
        public void onProfileBlocked(final String blockedUserId) {
            if (userId.equals(blockedUserId)) {
                user.setBlocked(true);
                getLifecycleActivity().supportInvalidateOptionsMenu();
            }
        }
    }

    /**
     * The loop breaks right after removing the matching suggestion, because continuing a for-each
     * over a list that was just changed would throw ConcurrentModificationException.
     */
    private class ProfileFollowingBroadcastReceiver extends SimpleFollowingBroadcastReceiver {

        @Override
        public void onFriendAdded(final String uid) {
            if (suggestionsLoaded()) {

                for (final FollowSuggestion suggestion : followSuggestions) {
                    if (suggestion.getUid().equals(uid)) {
                        ProfileFragment.this.followSuggestions.remove(suggestion);
                        break;
                    }
                }
                notifyChildFragmentsSuggestionsChanged();
            }
        }

    }

    /**
     * Keeps the local hashtag list in step with edits, in the prepareHashtagForSaving form,
     * without adding duplicates.
     */
    private final class InterestChangedReceiver extends HashTagBroadcastReceiver {
        @Override
        public void hashTagAdded(String hashTag) {
            String formattedHashtag = HashtagUtils.prepareHashtagForSaving(hashTag);
            if (!user.getHashtags().contains(formattedHashtag)) {
                user.getHashtags().add(formattedHashtag);
            }
        }

        @Override
        public void hashTagRemoved(final String hashTag) {
            user.getHashtags().remove(HashtagUtils.prepareHashtagForSaving(hashTag));
        }
    }

    private class ProfileMediaSelectionHelper extends MediaSelectionHelper {

        public ProfileMediaSelectionHelper(ApplicationStateHolder appStateHolder) {
            super(appStateHolder);
        }

        /**
         * A picture arriving while detached is stored and uploaded later by restoreUI.
         */
        @Override
        protected void onPictureReady(final Uri photoUri) {
            if (isAdded()) {
                startUpload(photoUri);
            } else {
                selectedPictureUri = photoUri;
            }
        }

        @Override
        protected void onVideoRecorded(final Uri photoUri) { }

        @Override
        protected void handleImageFailure(final String errorMessage) {
            hideLoading();
            showErrorMessage(errorMessage);
        }
    }

    /**
     * Starts the reveal whether the load succeeds or fails; returning false lets Glide go on with
     * its normal handling of the target.
     */
    private final class ProfileCoverImageListener implements RequestListener<Drawable> {

        private final Animator animator;

        ProfileCoverImageListener(final Animator animator) {
            this.animator = animator;
        }

        @Override
        public boolean onLoadFailed(GlideException e,
                                    Object model,
                                    Target<Drawable> target,
                                    boolean isFirstResource) {
            runAnimator(animator);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource,
                                       Object model,
                                       Target<Drawable> target,
                                       DataSource dataSource,
                                       boolean isFirstResource) {
            runAnimator(animator);
            return false;
        }

    }

    /**
     * On the own profile a new avatar, when SmartLock is enabled, flags the SmartLock update and
     * forces a user refresh; other profiles drop their cached details. Either way the animations
     * reset and the profile is refetched.
     */
    private class UploadCallback implements MediaUploadCallback<FileUploadSuccess> {
        @Override
        public void onUploadSuccess(long requestId, FileUploadSuccess success) {
            hideLoading();
            if (user.isSelfProfile()) {
                if (success.getAvatarId() != 0 && appConfiguration.isSmartLockEnabled()) {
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
        public void onUploadError(int messageId) {
            hideLoading();
            showErrorMessage(messageId);
        }
    }

    private class OptionChoiceCallback extends SimpleOptionsDialogChoiceCallback {

        private OnResultSubscriptionActivity activity;
        private final String imageUrl;

        /**
         * The activity is captured when the dialog opens; attachInstance uses it later for the
         * gallery and camera flows.
         */
        OptionChoiceCallback(final String imageUrl) {
            this.imageUrl = imageUrl;
            activity = (OnResultSubscriptionActivity) getLifecycleActivity();
        }

        /**
         * A null URL means the avatar case, which opens the photo gallery; otherwise the cover
         * opens full screen.
         */
        @Override
        public void onPreviewRequested() {

            if (imageUrl == null) {
                openPhotoGallery();
            } else {
                ImageUtils.openFullScreen(imageUrl, getLifecycleActivity(),
                        StatisticType.FULLSCREEN_BACKGROUND, null, 0, 0);
            }
        }

        @Override
        public void onGalleryRequested() {
            // The helper is reattached before each selection so its result reaches this fragment.
            mediaSelectionHelper.attachInstance(activity, ProfileFragment.this);
            mediaSelectionHelper.onGallerySelected("image/*");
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

    private final class MoreMenuListener implements MoreMenuBottomSheet.MoreMenuActions {

        @Override
        public void copyUserProfileLinkToClipBoard() {
            new ShareOtherUserProfileConfiguration(getContext(), userId)
                    .copyLinkIntoClipboard();
            trackMenuClickToBI("Share");
        }

        /**
         * Blocking works as a toggle: an already blocked user is unblocked through the presenter,
         * and any other report type opens the reporting screen.
         */
        @Override
        public void openReportingForType(BlockReportActivity.BlockReportType type) {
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

    private class TabSelectionListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition(), true);
        }

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) { }

        /**
         * Tapping the selected tab again scrolls that tab's page to the top, when the page exists.
         */
        @Override
        public void onTabReselected(final TabLayout.Tab tab) {
            final int position = tab.getPosition();
            final BaseProfileFragment fragment = (BaseProfileFragment) pagerAdapter.getActiveFragment(viewPager, position);

            if (fragment != null) {
                fragment.scrollToTop();
            }
        }

    }

    private class FollowViewClickListener implements View.OnClickListener {
        private Action<Context> action;

        FollowViewClickListener(final Action action) {
            this.action = action;
        }

        /**
         * Friendship is checked at tap time: friends get a confirmation before the action runs,
         * anyone else runs it directly.
         */
        @Override
        public void onClick(final View view) {
            if (user.isFriend()) {
                showUnfollowPrompt(action);
            } else {
                action.execute(getContext());
            }
        }
    }
}
