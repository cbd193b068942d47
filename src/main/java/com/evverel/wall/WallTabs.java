/*
 * Builds the wall screen as a ViewPager of pages bound to a TabLayout. The wall page is always at
 * index 0, and versus and discovery pages are added when the adapter reports them enabled, each
 * with a custom tab view that can show an unread badge. The toolbar menu is picked by priority:
 * VIP badge or promo when subscription triggers are on, else a coins counter, else a likes switch
 * on the wall page. Page changes and user LiveData updates invalidate the menu so it is rebuilt
 * for the current state. A GDPR privacy-update card is shown or hidden when the view is set up, on
 * config updates and on ShowGDPRView events, and those two sources are listened to only between
 * onStart and onStop.
 */
package com.evverel.wall;

import com.evverel.features.wall.WallFragment;
import com.evverel.features.wall.WallMenuLikesSwitch;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.configuration.rlt.ConfigUpdateManager;
import com.evverel.configuration.local.LazyScreenConfig;
import com.evverel.core.clickactions.OpenVipPlusAction;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.eventbus.events.ShowGDPRView;
import com.evverel.features.gdpr.GDPRManager;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.features.purchases.PaymentManager;
import com.evverel.features.purchases.ui.openaction.SubscriptionUpgradeDialogOpenAction;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.core.user.UserManager;
import com.evverel.util.CounterShortener;
import com.evverel.util.links.LinkBuilderHelper;
import com.evverel.util.click.OnSingleClickListener;
import com.evverel.util.theme.ThemeUtils;
import com.evverel.network.request.dialog.ScreenName;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.klinker.android.link_builder.Link;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

public class WallTabs extends CoreFragment implements Observer<User> {

    private final AppConfiguration appConfiguration = AppConfiguration.instance();
    /**
     * Koin lazies resolve their dependency on the first getValue call, not when the fragment is
     * constructed.
     */
    private Lazy<ConfigUpdateManager> configUpdateManager = KoinJavaComponent.inject(ConfigUpdateManager.class);
    private Lazy<PaymentManager> paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    private TabLayout wallTabs;
    private ViewPager wallViewPager;
    private AppBarLayout appBarLayout;
    private TabWithBadge discoveryTab;
    private TabWithBadge versusTab;
    private AppCompatTextView coinsCounter;

    private WallTabsPagerAdapter wallTabsPagerAdapter;

    /**
     * An empty id means no badge item has been recorded, and onPageSelected then skips saving a
     * last-read id.
     */
    private String firstDiscoveryItemId = "";
    private String firstVersusItemId = "";

    private View gdprPrivacyUpdateCard;

    /**
     * Registered in onStart and removed in onStop, so config updates only touch the card while the
     * fragment is started.
     */
    private ConfigUpdateManager.ConfigUpdateListener configUpdateListener = new ConfigUpdateManager.ConfigUpdateListener() {
        @Override
        public void onConfigUpdated() {
            setGdprPrivacyUpdatedCardVisible(getGDPRManager().needUpdatePrivacyForNonEuUser());
        }
    };

    /**
     * One instance serves both the VIP badge and the VIP promo text; it opens the upgrade dialog
     * with the source string "feed" on the current activity.
     */
    private OnSingleClickListener openBuySubscriptionDialog = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            new SubscriptionUpgradeDialogOpenAction("feed").execute(getActivity());
        }
    };

    /**
     * The "wallTab" key is read back in onViewCreated; for example, createArguments(1) makes page
     * 1 the first page shown on a fresh creation.
     */
    public static Bundle createArguments(int wallTab) {
        Bundle bundle = new Bundle();
        bundle.putInt("wallTab", wallTab);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the host never calls onCreateOptionsMenu or onPrepareOptionsMenu for
        // this fragment.
        setHasOptionsMenu(true);
        // The user is observed only when the coins counter can appear, so onChanged runs only in
        // that setup.
        if (appConfiguration.isCoinsIconOnMainScreenEnabled()) {
            userManagerLazy.getValue().getUserLiveData().observe(getActivity(), this);
        }
    }

    @Override
    protected ScreenName getScreenName() {
        return ScreenName.WALL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wall_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appBarLayout = view.findViewById(R.id.appbarlayout);
        wallTabs = view.findViewById(R.id.wallTabLayout);
        wallViewPager = view.findViewById(R.id.wallViewPager);

        // Child fragment manager keeps the pages nested under this fragment's lifecycle.
        wallTabsPagerAdapter = new WallTabsPagerAdapter(getActivity(), getChildFragmentManager());
        LazyScreenConfig lazyScreenConfig = appConfiguration.getLazyInitScreenConfig();
        wallTabsPagerAdapter.addFragment(0, WallFragment.class, true);
        if (wallTabsPagerAdapter.isVersusEnabled()) {
            wallTabsPagerAdapter.addFragment(1, VersusFragment.class, true);
        }
        if (wallTabsPagerAdapter.isDiscoveryEnabled()) {
            // The discovery page's flag is the inverse of the lazy-discover setting from the lazy
            // screen config.
            wallTabsPagerAdapter.addFragment(WallTabsUtils.getDiscoveryTabIndex(), DiscoveryWallFragment.class, !lazyScreenConfig.getDiscoverLazy());
        }

        wallViewPager.setAdapter(wallTabsPagerAdapter);
        wallViewPager.addOnPageChangeListener(new PageChangeListener());
        wallTabs.setupWithViewPager(wallViewPager);
        // The wall tab gets the same custom title layout, but its result is dropped because the
        // wall never shows a badge.
        setupTabWithBadge(0);
        wallTabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        wallTabs.setBackgroundColor(getResources().getColor(ThemeUtils.getInstance().getColorForCurrentTheme()));
        ViewCompat.setElevation(getToolbar(), 0f);
        appBarLayout.setTargetElevation(0);

        if (wallTabsPagerAdapter.isDiscoveryEnabled()) {
            // discoveryTab and versusTab stay null when their page is disabled; the page listener
            // checks for null before using them.
            discoveryTab = setupTabWithBadge(WallTabsUtils.getDiscoveryTabIndex());
        }
        if (wallTabsPagerAdapter.isVersusEnabled()) {
            versusTab = setupTabWithBadge(WallTabsUtils.getVersusTabIndex());
        }

        // The tab strip is hidden only when both discovery and versus are off in the app
        // configuration, leaving the wall page alone.
        int visibility = (!isDiscoveryEnabled() && !isVersusEnabled()) ? View.GONE : View.VISIBLE;
        wallTabs.setVisibility(visibility);

        // Skipped on restore, so a recreated pager keeps its saved page instead of jumping back to
        // the argument's tab.
        if (getArguments() != null && savedInstanceState == null) {
            int initialTab = getArguments().getInt("wallTab", 0);
            openTab(initialTab);
        }

        // Up to two pages on each side of the current one are kept alive, so with three pages none
        // is destroyed when switching.
        wallViewPager.setOffscreenPageLimit(2);
        setupGdprPrivacyUpdateCard(view);
    }

    /**
     * coinsCounter is only set once onPrepareOptionsMenu has run with the coins menu, so early
     * updates change only the menu. Invalidating the menu rebuilds it, which also refreshes the
     * VIP badge state.
     */
    @Override
    public void onChanged(User user) {
        if (coinsCounter != null && user != null) {
            coinsCounter.setText(CounterShortener.format(user.getWallet().getTotal()));
        }

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Needs setupGdprPrivacyUpdateCard to have run first, since that is where the card view is
     * assigned.
     */
    private void setGdprPrivacyUpdatedCardVisible(boolean visible) {
        gdprPrivacyUpdateCard.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setupGdprPrivacyUpdateCard(View rootView) {
        gdprPrivacyUpdateCard = rootView.findViewById(R.id.gdpr_privacy_update_notice);
        Button confirmNonEuPrivacy = gdprPrivacyUpdateCard.findViewById(R.id.gdpr_privacy_update_accept_button);
        confirmNonEuPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is hidden before the request finishes; on an API error only a toast is
                // shown and the card stays hidden.
                setGdprPrivacyUpdatedCardVisible(false);
                getGDPRManager().acceptNonEuPrivacyPolicy(new NetworkActionCallback<ResponseOk>() {
                    @Override
                    public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
                        APIError error = response.error;
                        if (error != null) {
                            showToastMessage(error.getErrorMessageResource());
                        }
                    }
                });
            }
        });
        AppCompatTextView privacyTextView = (AppCompatTextView) gdprPrivacyUpdateCard.findViewById(R.id.gdpr_privacy_update_link_text_view);
        // The link text is placed into the notice through String.format and then made clickable,
        // so both use the same string resource.
        String privacyText = getString(R.string.about_privacy_policy_notice_privacy_link);
        privacyTextView.setText(String.format(getString(R.string.about_privacy_policy_notice_text_gdpr), privacyText));

        Link privacyLink = LinkBuilderHelper.getInstance().getLink(getContext(), privacyText);
        Link.OnClickListener linkClickListener = new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                // Comparing against the same resource makes only the inserted link text open the
                // privacy URL, in the user's stored language.
                if (clickedText.equals(getString(R.string.about_privacy_policy_notice_privacy_link))) {
                    UrlPreviewActivity.openUrlInLanguage(getContext(), R.string.preferencePrivacyRedirectUrl, localStorageLazy.getValue().getUserLanguage());
                }
            }
        };

        LinkBuilderHelper.getInstance().applyLinks(privacyTextView, linkClickListener, privacyLink);

        // Sets the initial visibility; later changes come from the config listener and the
        // ShowGDPRView event.
        setGdprPrivacyUpdatedCardVisible(getGDPRManager().needUpdatePrivacyForNonEuUser());
    }

    /**
     * Page 0 is always the wall page, as added first in onViewCreated.
     */
    public boolean isCurrentTabWall() {
        return wallViewPager != null && wallViewPager.getCurrentItem() == 0;
    }

    private boolean currentTabNotDiscover() {
        return wallViewPager.getCurrentItem() != WallTabsUtils.getDiscoveryTabIndex();
    }

    private boolean currentTabNotVersus() {
        return wallViewPager.getCurrentItem() != WallTabsUtils.getVersusTabIndex();
    }

    private boolean isDiscoveryEnabled() {
        return appConfiguration.isDiscoveryEnabled();
    }

    private boolean isVersusEnabled() {
        return appConfiguration.isVersusEnabled();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration is paired with unregistration in onStop, so events reach this
        // fragment only while it is started.
        EventBus.getDefault().register(this);
        configUpdateManager.getValue().addConfigUpdateListener(configUpdateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        configUpdateManager.getValue().removeConfigUpdateListener(configUpdateListener);
    }

    /**
     * Delivered on the main thread because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowGDPRView event) {
        setGdprPrivacyUpdatedCardVisible(getGDPRManager().needUpdatePrivacyForNonEuUser());
    }

    /**
     * The id is saved even when no badge is shown. Selecting the discovery tab later still stores
     * it as last read.
     */
    void showDiscoveryBadge(String itemId) {
        firstDiscoveryItemId = itemId;
        if (isDiscoveryEnabled() && currentTabNotDiscover()) {
            // The badge is shown only when the user is on another page; on the discovery page the
            // item counts as seen.
            discoveryTab.showBadge();
        }
    }

    void showVersusBadge(String itemId) {
        firstVersusItemId = itemId;
        if (isVersusEnabled() && currentTabNotVersus()) {
            versusTab.showBadge();
        }
    }

    /**
     * When this fragment becomes visible, the app bar is expanded without animation so the tabs
     * are on screen. The hint is then passed on to the current page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && appBarLayout != null) {
            appBarLayout.setExpanded(true, false);
        }
        updateChildVisibility(isVisibleToUser);
    }

    /**
     * Only the page currently selected receives the hint; other cached pages keep theirs.
     */
    public void updateChildVisibility(boolean isVisibleToUser) {
        if (wallViewPager != null && wallTabsPagerAdapter != null) {
            BaseWallFragment activeFragment = wallTabsPagerAdapter.getActiveFragment(wallViewPager, wallViewPager.getCurrentItem());
            if (activeFragment != null) {
                activeFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * At most one menu is inflated, in the same priority order that onPrepareOptionsMenu uses. For
     * example, with triggers and coins both off and the versus page selected, no menu is inflated
     * at all.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (paymentManagerLazy.getValue().isSubscriptionTriggersEnabled()) {
            inflater.inflate(R.menu.menu_wall_vip, menu);
        } else if (appConfiguration.isCoinsIconOnMainScreenEnabled()) {
            inflater.inflate(R.menu.menu_coins_count, menu);
        } else if (wallViewPager == null || isCurrentTabWall()) {
            inflater.inflate(R.menu.menu_wall, menu);
        }
    }

    /**
     * Each branch matches the menu inflated under the same condition in onCreateOptionsMenu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (paymentManagerLazy.getValue().isSubscriptionTriggersEnabled()) {
            MenuItem vipBadge = menu.findItem(R.id.menu_vip_badge);
            MenuItem vipPromo = menu.findItem(R.id.menu_vip_promo);
            // Both items exist only when the VIP menu was inflated, so the branch does nothing
            // otherwise.
            if (vipBadge != null && vipPromo != null) {
                User user = userManagerLazy.getValue().getUser();
                // A user who counts as VIP for display sees the badge; everyone else sees the
                // promo text instead.
                if (UserManager.isVipForShowing(user)) {
                    vipBadge.setVisible(true);
                    vipPromo.setVisible(false);
                    VipBadgeImageView vipBadgeIcon = (VipBadgeImageView) vipBadge.getActionView();
                    vipBadgeIcon.applyUserStatus(user);
                    // VIP plus opens the VIP plus screen, and a VIP sale user who is not
                    // subscribed gets the upgrade dialog. In any other VIP case no listener is set
                    // here.
                    if (UserManager.Companion.isVipPlus(user)) {
                        vipBadgeIcon.setOnClickListener(v -> {
                            new OpenVipPlusAction().execute(getActivity());
                        });
                    } else if (UserManager.Companion.isVipSale(user) && !user.isUserSubscribed()) {
                        vipBadgeIcon.setOnClickListener(openBuySubscriptionDialog);
                    }
                } else {
                    vipBadge.setVisible(false);
                    vipPromo.setVisible(true);
                    TextView vipPromoText = (TextView) vipPromo.getActionView();
                    vipPromoText.setText(R.string.inbox_question_vip);
                    // Subscribed non-VIP users see the promo text with no click action.
                    if (!user.isUserSubscribed()) {
                        vipPromoText.setOnClickListener(openBuySubscriptionDialog);
                    }
                }
            }
        } else if (appConfiguration.isCoinsIconOnMainScreenEnabled()) {
            MenuItem coinCounterMenuItem = menu.findItem(R.id.menu_coins_count);
            LinearLayout layout = (LinearLayout) coinCounterMenuItem.getActionView();
            // Cached so onChanged can update the count without rebuilding the menu.
            coinsCounter = layout.findViewById(R.id.coinsCounter);
            // The counter shows the wallet total shortened by CounterShortener.
            coinsCounter.setText(CounterShortener.format(userManagerLazy.getValue().getUser().getWallet().getTotal()));
            layout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The wallet opens only when the host activity is MainActivity; otherwise the
                    // tap does nothing.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).openWallet();
                    }
                }
            });
        } else if (wallViewPager == null || isCurrentTabWall()) {
            // Reached only on the wall page or before the pager exists, which matches when
            // menu_wall was inflated.
            MenuItem toggleLikesMenuItem = menu.findItem(R.id.wallLikesMenuSwitch);
            WallMenuLikesSwitch likesSwitch = (WallMenuLikesSwitch) MenuItemCompat.getActionProvider(toggleLikesMenuItem);
            likesSwitch.setState(localStorageLazy.getValue().shouldShowFriendsLikedItems());
            likesSwitch.setSwitchToggleCallback(new LikesSwitchToggleCallback());
        }
        // The parent's menu handling runs after this fragment's items are set up.
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Does nothing before onViewCreated has created the pager.
     */
    public void openTab(int tab) {
        if (wallViewPager != null) {
            wallViewPager.setCurrentItem(tab);
        }
    }

    public void scrollToTop() {
        if (wallViewPager != null) {
            // Only the page currently selected scrolls; other cached pages keep their position.
            BaseWallFragment activeFragment = wallTabsPagerAdapter.getActiveFragment(wallViewPager, wallViewPager.getCurrentItem());
            if (activeFragment != null) {
                activeFragment.scrollToTop();
            }
        }
    }

    /**
     * The toast is skipped when the fragment is detached, since it needs the activity and
     * resources. It is shown at the top, pushed down by the wallToastTopOffset dimension.
     */
    private void showLikesToast(final int message) {
        if (isAdded()) {
            Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelOffset(R.dimen.wallToastTopOffset));
            toast.show();
        }
    }

    /**
     * Attached to the likes switch in onPrepareOptionsMenu, so it runs only on the wall page menu.
     */
    private final class LikesSwitchToggleCallback implements WallMenuLikesSwitch.ToggleCallback {

        @Override
        public void onToggled(boolean shouldShowLikes) {
            // The preference is saved before the refresh so the reloaded page uses the new filter.
            // Then a toast confirms the choice.
            localStorageLazy.getValue().setShouldShowFriendsLikedItems(shouldShowLikes);
            showLikesToast(shouldShowLikes ? R.string.wall_likes_toggle_everything : R.string.wall_likes_toggle_only_friends);

            BaseWallFragment activeFragment = wallTabsPagerAdapter.getActiveFragment(wallViewPager, wallViewPager.getCurrentItem());
            if (activeFragment != null) {
                // Only the page currently selected reloads; other cached pages keep their old
                // items until refreshed another way.
                activeFragment.onRefresh();
            }
        }
    }

    private GDPRManager getGDPRManager() {
        return gdprManagerLazy.getValue();
    }

    /**
     * Returns null when the TabLayout has no tab at the position; otherwise it replaces the tab's
     * view with a TabWithBadge.
     */
    private TabWithBadge setupTabWithBadge(int position) {
        TabLayout.Tab tab = wallTabs.getTabAt(position);
        TabWithBadge result = null;
        if (tab != null) {
            result = new TabWithBadge(getActivity(), position);
            tab.setCustomView(result);
        }
        return result;
    }

    /**
     * Inner class so it can read page titles from the fragment's adapter; the badge starts in the
     * layout's default visibility.
     */
    private final class TabWithBadge extends LinearLayout {

        private final View badge;

        public TabWithBadge(Context context, int position) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.wall_tab_with_bage_white_layout, this);
            TextView title = findViewById(R.id.wallTabTitle);
            title.setText(wallTabsPagerAdapter.getPageTitle(position));
            badge = findViewById(R.id.wallTabBadge);
        }

        void showBadge() {
            badge.setVisibility(View.VISIBLE);
        }

        void hideBadge() {
            badge.setVisibility(View.GONE);
        }
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * The menu is invalidated on every page change because the likes-switch menu depends on
         * being on the wall page. Selecting discovery or versus hides its badge and stores the
         * recorded first item id as last read, unless no id was recorded.
         */
        @Override
        public void onPageSelected(int position) {
            if (getActivity() != null) {
                getActivity().supportInvalidateOptionsMenu();
            }

            if (discoveryTab != null && position == WallTabsUtils.getDiscoveryTabIndex()) {
                discoveryTab.hideBadge();
                if (!TextUtils.isEmpty(firstDiscoveryItemId)) {
                    localStorageLazy.getValue().setLastDiscoveryRead(firstDiscoveryItemId);
                }
            }

            if (versusTab != null && position == WallTabsUtils.getVersusTabIndex()) {
                versusTab.hideBadge();
                if (!TextUtils.isEmpty(firstVersusItemId)) {
                    localStorageLazy.getValue().setLastVersusRead(firstVersusItemId);
                }
            }
        }
    }
}
