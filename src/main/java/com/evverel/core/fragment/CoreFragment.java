/*
 * Abstract base fragment that wires up the toolbar (title, counter, avatar, optional VIP badge), a
 * swipe-to-refresh layout and toast helpers, and shows server-driven popup dialogs. When the
 * subclass's screen name is not NONE and the popup waterfall is enabled, onCreate builds a
 * CoreFragmentPresenter that fetches dialogs and calls back into the show*Dialog methods. Those
 * route through postDialogAction, which records statistics, tells the presenter, and opens the
 * dialog either at once or after a delay. A delayed dialog that comes due while the fragment is
 * hidden or detached is stored and replayed by showDialogsIfNeeded on resume or when the fragment
 * becomes visible. EventBus delivers events only between onStart and onStop, and they reload
 * dialogs, rebuild the options menu or update the avatar indicator.
 */
package com.evverel.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.OpenSelfProfileAction;
import com.evverel.core.dialog.waterfall.DialogWaterfallExtra;
import com.evverel.core.dialog.waterfall.WaterfallDialog;
import com.evverel.core.eventbus.events.GoogleSubscriptionInitializedEvent;
import com.evverel.core.eventbus.events.SubscriptionBoughtEvent;
import com.evverel.core.eventbus.events.UpdateProfileIconIndicator;
import com.evverel.core.fragment.presenter.CoreFragmentContract;
import com.evverel.core.fragment.presenter.CoreFragmentPresenter;
import com.evverel.core.fragment.repository.RemoteCoreFragmentRepository;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.initialization.ForegroundBackgroundCallback;
import com.evverel.core.maincontainer.BaseMainActivity;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.eventbus.events.AppOpenRequestFinished;
import com.evverel.extensions.ViewsKt;
import com.evverel.features.communication.inbox.ui.fragment.CoreInboxListFragment;
import com.evverel.features.communication.inbox.ui.fragment.InboxFragment;
import com.evverel.features.dailybonus.DailyBonusManager;
import com.evverel.features.privatechat.dialog.PrivateChatsAnchorDialogOpenAction;
import com.evverel.features.profile.ProfileFragment;
import com.evverel.features.purchases.PaymentManager;
import com.evverel.features.purchases.ui.openaction.SubscriptionDiscountDialogOpenAction;
import com.evverel.features.purchases.ui.openaction.SubscriptionTrialOfferDialogOpenAction;
import com.evverel.features.shoutotreboarding.ShoutoutReboardingDialogOpenAction;
import com.evverel.features.social.connectpopup.ConnectSocialsManager;
import com.evverel.features.social.instagram.sharestories.profile.InstagramShareStoriesHelper;
import com.evverel.model.domain.DialogInfo;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.dialog.ScreenName;
import com.evverel.payment.ui.customtemplates.openaction.CustomTemplatesBasicDialogOpenAction;
import com.evverel.payment.ui.customtemplates.openaction.CustomTemplatesCoinsDialogOpenAction;
import com.evverel.payment.ui.customtemplates.openaction.CustomTemplatesDiscountDialogOpenAction;
import com.evverel.payment.ui.openaction.BuyCoinsDialogOpenAction;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.click.OnSingleClickListener;
import com.evverel.util.log.Logger;
import com.evverel.util.theme.ThemeUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

/**
 * Subclasses must supply getScreenName(); returning ScreenName.NONE turns off the whole popup flow
 * and leaves the presenter null.
 */
public abstract class CoreFragment extends BasePageFragment implements CoreFragmentContract.View {

    private EventBus eventBus = EventBus.getDefault();
    /**
     * Null when dialogsAvailable() was false in onCreate; each use outside the presenter's own
     * callbacks checks for null first.
     */
    private CoreFragmentContract.Presenter presenter;

    /**
     * Koin lazies resolve each manager on the first getValue() call, not when the fragment is
     * constructed.
     */
    private Lazy<PaymentManager> paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<DailyBonusManager> dailyBonusManagerLazy = KoinJavaComponent.inject(DailyBonusManager.class);
    private Lazy<ConnectSocialsManager> connectSocialsManagerLazy = KoinJavaComponent.inject(ConnectSocialsManager.class);
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    private Toolbar toolbar;

    private AppCompatTextView toolbarTitle;
    private AppCompatTextView toolbarTitleCounter;
    /**
     * Assigned in applyAvatarViewForUser only when the menu contains the avatar item, so it is
     * null until the options menu is first prepared.
     */
    private AppCompatTextView toolbarAvatarIndicator;

    protected Activity activity;

    private Handler handler;

    /**
     * Holds a delayed dialog that came due while the fragment was hidden or detached;
     * showDialogsIfNeeded replays it once and then clears it.
     */
    private DialogInfo delayedDialogInfo;
    private Action<FragmentActivity> delayedOpenDialogAction;
    /**
     * Kept so the previous observer can be removed before a new one is added, and again in
     * onDestroyView.
     */
    private Observer<User> avatarObserver;
    private ForegroundBackgroundCallback foregroundBackgroundCallback = new ForegroundBackgroundCallback() {
        @Override
        public void onBecameForeground(boolean isReopen) {}

        @Override
        public void onBecameBackground() {
            // Once the app goes to the background, the presenter is told to suppress dialogs until
            // its next refresh.
            presenter.dontShowDialogUntilRefresh();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        // new Handler() binds to the calling thread's looper, which is the main thread in
        // onCreate, so delayed dialog actions run on the UI thread.
        this.handler = new Handler();
        if (dialogsAvailable()) {
            presenter = new CoreFragmentPresenter(
                    this,
                    new RemoteCoreFragmentRepository(),
                    AppConfiguration.instance(),
                    paymentManagerLazy.getValue());
            Logger.d("CoreFragmentPresenter", "onCreate for " + this);
            Logger.d("CoreFragmentPresenter", "Loading answers from onCreate()");
            reloadDialogs();
            // The presenter is cast to LifecycleObserver, so CoreFragmentPresenter must implement
            // that interface or this line throws ClassCastException.
            getLifecycle().addObserver((LifecycleObserver) presenter);
            ((EvverelApplication) getActivity().getApplication()).addBackgroundForegroundListener(foregroundBackgroundCallback);
        }
    }

    private void reloadDialogs() {
        // Called from onCreate and again on AppOpenRequestFinished, each time with the current
        // visibility hint.
        presenter.fetchDialogs(getScreenName(), getUserVisibleHint());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initToolbar(view);
        // ProfileFragment and CoreInboxListFragment skip the activity-level toolbar setup; for all
        // other fragments the host must be a BaseMainActivity or the cast fails.
        if (!(this instanceof ProfileFragment) && !(this instanceof CoreInboxListFragment)) {
            ((BaseMainActivity) getActivity()).setupToolbarForCurrentFragment();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // With subscription triggers enabled, the menu carries a VIP item next to the avatar;
        // otherwise it carries only the avatar.
        if (paymentManagerLazy.getValue().isSubscriptionTriggersEnabled()) {
            inflater.inflate(R.menu.menu_vip_and_avatar, menu);
        } else {
            inflater.inflate(R.menu.menu_avatar, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        User user = userManagerLazy.getValue().getUser();
        applyAvatarViewForUser(menu);
        if (paymentManagerLazy.getValue().isSubscriptionTriggersEnabled()) {
            ViewsKt.applyVipBadgeForUser(menu, user, getBITrackingSrc(), getActivity());
        }
        super.onPrepareOptionsMenu(menu);
    }

    private void applyAvatarViewForUser(Menu menu) {
        // findItem returns null when the inflated menu lacks the avatar item, and then no avatar
        // or indicator is wired.
        MenuItem toolbarAvatar = menu.findItem(R.id.toolbarAvatar);
        if (toolbarAvatar != null) {
            User user = userManagerLazy.getValue().getUser();
            AvatarInitialsView view = toolbarAvatar.getActionView().findViewById(R.id.profileIcon);
            view.setPlaceholder(R.drawable.ic_empty_avatar);
            view.setImageUrl(user.getAvatarThumbUrl());
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    openSelfProfileByClick();
                }
            });
            // onPrepareOptionsMenu runs again after every invalidateOptionsMenu, so the old
            // observer is removed first to keep observers from stacking on the same LiveData.
            if (avatarObserver != null) {
                userManagerLazy.getValue().getUserLiveData().removeObserver(avatarObserver);
            }
            avatarObserver = updatedUser -> view.setImageUrl(updatedUser.getAvatarThumbUrl());
            // The activity, not the fragment, is the lifecycle owner, which is why onDestroyView
            // removes this observer by hand; the activity must also implement LifecycleOwner for
            // this cast.
            userManagerLazy.getValue().getUserLiveData().observe((LifecycleOwner) activity, avatarObserver);
            toolbarAvatarIndicator = toolbarAvatar.getActionView().findViewById(R.id.profileIconIndicator);
            showToolbarAvatarIndicatorIfNeeded();
        }
    }

    /**
     * Subclasses override this to look up a different toolbar view id.
     */
    protected int getToolbarId() {
        return R.id.applicationToolbar;
    }
    /**
     * Any of these views may be absent from a layout, leaving its field null: setToolbarTitle does
     * not check for that, while setToolbarTitleCounter does.
     */
    private void initToolbar(View view) {
        toolbar = view.findViewById(getToolbarId());
        toolbarTitle = view.findViewById(R.id.toolbarTitle);
        toolbarTitleCounter = view.findViewById(R.id.toolbarTitleCounter);
    }

    public void setToolbarTitle(int title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitleCounter(int counterValue) {
        if (toolbarTitleCounter != null) {
            // Values of zero or less hide the counter: 3 shows "3", 0 hides it.
            if (counterValue > 0) {
                toolbarTitleCounter.setVisibility(View.VISIBLE);
                toolbarTitleCounter.setText(String.valueOf(counterValue));
            } else {
                toolbarTitleCounter.setVisibility(View.GONE);
            }
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the stored visibility hint, so a fragment resumed with a false hint shows nothing
        // until setUserVisibleHint(true) arrives.
        showDialogsIfNeeded(getUserVisibleHint());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreate; the presenter is still null then, so
        // showDialogsIfNeeded does nothing.
        showDialogsIfNeeded(isVisibleToUser);
    }

    private void showDialogsIfNeeded(boolean isVisibleToUser) {
        // Needs a presenter, a true visibility hint and the waterfall still enabled by
        // dialogsAvailable().
        if (presenter != null && isVisibleToUser && dialogsAvailable()) {
            // A stored delayed action takes priority over asking the presenter for a new dialog;
            // it is tracked, reported as shown, executed once and cleared.
            if (delayedOpenDialogAction != null) {
                Logger.d("CoreFragmentPresenter", "call delayed open dialog action");
                if (delayedDialogInfo != null) {
                    trackDialogDisplayed(delayedDialogInfo);
                    delayedDialogInfo = null;
                }
                presenter.onDialogShown();
                delayedOpenDialogAction.execute((FragmentActivity) activity);
                delayedOpenDialogAction = null;
            } else {
                Logger.d("CoreFragmentPresenter", "call showDialog from setUserVisibleHint() for " + this);
                // With nothing pending, the presenter decides whether to show a dialog and, if so,
                // calls one of the show*Dialog methods.
                presenter.showDialog();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any spinner still running so it does not stay visible when the user returns.
        terminateSwipeRefreshing();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops register from throwing on a second registration.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoogleSubscriptionInitializedEvent event) {
        // Only a visible fragment with a true hint rebuilds the menu, so hidden fragments do not
        // also invalidate it.
        if (isVisible() && getUserVisibleHint()) {
            requireActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (avatarObserver != null) {
            userManagerLazy.getValue().getUserLiveData().removeObserver(avatarObserver);
            avatarObserver = null;
        }
        // Mirrors onCreate: the presenter is destroyed and the background listener removed only
        // when both were set up.
        if (presenter != null && dialogsAvailable()) {
            presenter.destroy();
            ((EvverelApplication) getActivity().getApplication()).removeBackgroundForegroundListener(foregroundBackgroundCallback);
        }
    }

    /**
     * Also used, in lower case, as the screen label in popup statistics.
     */
    protected abstract ScreenName getScreenName();

    @Override
    public void showShoutoutReboardingDialog(@NonNull DialogInfo dialogInfo) {
        // Presenter callbacks that arrive while the fragment is not added are dropped, not queued.
        if (isAdded()) {
            postDialogAction(dialogInfo, new ShoutoutReboardingDialogOpenAction(dialogInfo));
        }
    }

    @Override
    public void showSubscriptionDialog(@NonNull DialogInfo dialogInfo) {
        if (isAdded()) {
            postDialogAction(dialogInfo, new SubscriptionTrialOfferDialogOpenAction(dialogInfo));
        }
    }

    @Override
    public void showSubscriptionDiscountDialog(@NonNull DialogInfo dialogInfo) {
        if (isAdded()) {
            postDialogAction(dialogInfo, new SubscriptionDiscountDialogOpenAction(dialogInfo));
        }
    }

    @Override
    public void showBuyCoinsDialog(@NonNull DialogInfo dialogInfo) {
        if (isAdded()) {
            postDialogAction(dialogInfo, new BuyCoinsDialogOpenAction(dialogInfo));
        }
    }

    @Override
    public void showPrivateChatsAnchorDialog(@NonNull DialogInfo dialogInfo) {
        if (isAdded()) {
            postDialogAction(dialogInfo, new PrivateChatsAnchorDialogOpenAction(dialogInfo));
        }
    }

    @Override
    public void showCustomTemplatesBasicDialog(@NonNull DialogInfo dialogInfo) {
        if (isAdded()) {
            postDialogAction(dialogInfo, new CustomTemplatesBasicDialogOpenAction(dialogInfo));
        }
    }

    @Override
    public void showCustomTemplatesCoinsDialog(@NonNull DialogInfo dialogInfo) {
        if (isAdded()) {
            postDialogAction(dialogInfo, new CustomTemplatesCoinsDialogOpenAction(dialogInfo));
        }
    }

    @Override
    public void showCustomTemplatesDiscountDialog(@NonNull DialogInfo dialogInfo) {
        if (isAdded()) {
            postDialogAction(dialogInfo, new CustomTemplatesDiscountDialogOpenAction(dialogInfo));
        }
    }

    @Nullable
    @Override
    public DialogInfo getShownDialogInfo() {
        // Returns the info of the first waterfall dialog found by tag, or null when the fragment
        // is hidden, detached or showing none; every fragment found under those tags must be a
        // WaterfallDialog or the cast throws.
        if (isAdded() && activity instanceof FragmentActivity && getUserVisibleHint()) {
            for (String tag: DialogWaterfallExtra.INSTANCE.getAllWaterfallDialogsTags()) {
                Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    return ((WaterfallDialog) fragment).getDialogInfo();
                }
            }
        }
        return null;
    }

    private void trackDialogDisplayed(DialogInfo dialogInfo) {
        // Logs the dialog's name under POPUP_DISPLAYED; Locale.ROOT keeps the lower-cased screen
        // label independent of the device language.
        StatisticsManager.instance().addInstantEvent(
                StatisticEventType.POPUP_DISPLAYED,
                dialogInfo.getName(),
                getScreenName().name().toLowerCase(Locale.ROOT));
    }

    private void postDialogAction(@NonNull DialogInfo dialogInfo, Action<FragmentActivity> openDialogAction) {
        // The delay is in seconds: a delay of 5 posts the runnable 5000 ms later, and zero or
        // negative opens the dialog at once. Both paths track first, then call onDialogShown, then
        // execute.
        if (dialogInfo.getDelay() > 0) {
            handler.postDelayed(() -> {
                Logger.d("CoreFragmentPresenter", openDialogAction.getClass().getSimpleName() + " Handler postDelayed triggered. Fragment " + this + " added: " + isAdded() + ", fragment visible = " + getUserVisibleHint());
                // The fragment may have been hidden or detached during the wait; if so, the action
                // is stored for showDialogsIfNeeded rather than dropped. A later delayed dialog
                // overwrites one already stored.
                if (isAdded() && getUserVisibleHint()) {
                    trackDialogDisplayed(dialogInfo);
                    presenter.onDialogShown();
                    openDialogAction.execute((FragmentActivity) activity);
                } else {
                    Logger.d("CoreFragmentPresenter", openDialogAction.getClass().getSimpleName() + " Saving delayed open dialog action");
                    delayedDialogInfo = dialogInfo;
                    delayedOpenDialogAction = openDialogAction;
                }
            }, TimeUnit.SECONDS.toMillis(dialogInfo.getDelay()));
        } else {
            // The immediate path does not recheck visibility; it relies on the isAdded check in
            // the calling show*Dialog method.
            trackDialogDisplayed(dialogInfo);
            presenter.onDialogShown();
            openDialogAction.execute((FragmentActivity) activity);
        }
    }

    protected String getFragmentName() {
        // InboxFragment reports its current inner screen title; every other fragment reports its
        // simple class name.
        if (isInboxFragmentInstance()) {
            return ((InboxFragment) this).getCurrentFragmentScreenTitle();
        } else {
            return this.getClass().getSimpleName();
        }
    }

    private boolean isInboxFragmentInstance() {
        return this instanceof InboxFragment;
    }

    private void terminateSwipeRefreshing() {
        // Null when the subclass never called initSwipeLayout.
        if (swipeToRefreshLayout != null) {
            swipeToRefreshLayout.setRefreshing(false);
            swipeToRefreshLayout.destroyDrawingCache();
            swipeToRefreshLayout.clearAnimation();
        }
    }

    /**
     * Null until a subclass calls initSwipeLayout; the helpers here check for that before use.
     */
    protected SwipeRefreshLayout swipeToRefreshLayout;

    protected void initSwipeLayout(final View view, final SwipeRefreshLayout.OnRefreshListener listener) {
        // The view must contain R.id.swipeContainer, or the next line fails on a null.
        swipeToRefreshLayout = view.findViewById(R.id.swipeContainer);
        swipeToRefreshLayout.setOnRefreshListener(listener);
        ThemeUtils.applyColorScheme(swipeToRefreshLayout);
    }

    public void setRefreshing(final boolean refreshing) {
        if (swipeToRefreshLayout != null) {
            // View.post runs the change on the UI thread through the view's message queue, after
            // any pending work already queued there.
            swipeToRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    protected void showToastMessage(final int resourceId) {
        // Delegates to the varargs overload with an empty array, giving LENGTH_SHORT.
        showToastMessage(getString(resourceId));
    }

    public void showToastMessage(final int resourceId, int...duration){
        showToastMessage(getString(resourceId), duration);
    }

    public void showToastMessage(String message, int...duration){
        // The first varargs element picks the duration, for example showToastMessage(msg,
        // Toast.LENGTH_LONG); with none given it falls back to LENGTH_SHORT, and extra elements
        // are ignored.
        int time = duration != null && duration.length > 0 ? duration[0] : Toast.LENGTH_SHORT;
        Toast.makeText(activity, message, time).show();
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread and the dialog
     * reload starts there.
     */
    @Subscribe
    public void onEvent(AppOpenRequestFinished event) {
        if (presenter != null && dialogsAvailable()) {
            Logger.d("CoreFragmentPresenter", "Loading answers from onEvent() - AppOpenRequestFinished");
            reloadDialogs();
        }
    }

    public void openSelfProfileByClick() {
        Integer locationPromo = null;
        // The promo applies only outside daily-bonus and connect-socials sessions. Applying it
        // hides the indicator and records the show time and the shown flag before the profile
        // opens.
        if (!dailyBonusManagerLazy.getValue().isDailyBonusSession()
                && !connectSocialsManagerLazy.getValue().isConnectSocialsSession()
                && shouldShowInstagramShareStoriesPromo(getContext())) {
            toolbarAvatarIndicator.setVisibility(View.GONE);
            localStorageLazy.getValue().setInstagramShareStoriesLastShowTime();
            localStorageLazy.getValue().setInstagramShareStoriesPromoWasShown(true);
            // promo location passed to the self profile screen
            locationPromo = 9;
        }
        // locationPromo stays null when no promo applies.
        new OpenSelfProfileAction(locationPromo).execute(activity);
    }

    @Subscribe
    public void onEvent(UpdateProfileIconIndicator event) {
        // The event can arrive before the menu has created the indicator; it is ignored then.
        if (toolbarAvatarIndicator != null) {
            showToolbarAvatarIndicatorIfNeeded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscriptionBoughtEvent event) {
        // Unlike the initialization event, this rebuilds the menu whether or not the fragment is
        // visible.
        requireActivity().invalidateOptionsMenu();
    }

    private void showToolbarAvatarIndicatorIfNeeded() {
        // Only ever turns the indicator on; hiding it happens in openSelfProfileByClick.
        if (!dailyBonusManagerLazy.getValue().isDailyBonusSession()
                && !connectSocialsManagerLazy.getValue().isConnectSocialsSession()
                && shouldShowInstagramShareStoriesPromo(getContext())) {
            toolbarAvatarIndicator.setVisibility(View.VISIBLE);
        }
    }

    private boolean shouldShowInstagramShareStoriesPromo(Context context) {
        // Both the configuration check and the local-storage flag must allow the promo.
        return (InstagramShareStoriesHelper.INSTANCE.isInstagramShareStoriesEnabled(AppConfiguration.instance(), context)
                && localStorageLazy.getValue().shouldShowInstagramShareStoriesPromo());
    }

    private boolean dialogsAvailable() {
        // Evaluated on every call, so a configuration change after onCreate can make this false
        // while a presenter already exists.
        return getScreenName() != ScreenName.NONE && AppConfiguration.instance().isPopupWaterfallEnabled();
    }

    protected String getBITrackingSrc() {
        // Default source tag passed with the VIP badge; subclasses override it.
        return "feed";
    }

    // Of the older CoreFragment (the old side menu logs its page this way).
    protected void logPageRender(String name) {
        // Sends the page name to StatisticsManager right away.
        StatisticsManager.instance().addPageRender(name);
    }
}
