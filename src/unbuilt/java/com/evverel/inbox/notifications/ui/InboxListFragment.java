/*
 * Shows one inbox tab as a scrolling list, with the tab's filter taken from the fragment
 * arguments, and optional native ads mixed in. A presenter backed by the remote repository loads
 * pages of items and pushes them back through applyInboxItems, appendInboxItems and the loading
 * and empty-state callbacks. Visibility hints from the pager drive page-view tracking, fetching
 * when there are unread items or no server data yet, requesting ads, and marking the tab read when
 * the user leaves it. Setup in initializeViewsAndComponents and teardown in onDestroyView come in
 * pairs: receiver registration, ads-free helper membership, the ad request flag and the presenter.
 */
package com.evverel.inbox.notifications.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.advertisements.NativeAdPlacement;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.advertisements.natives.NativeAdAdapterConfiguration;
import com.evverel.answer.receiver.SimpleWallItemReceiver;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.configuration.AdType;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.fragment.NativeAdContainer;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.gdpr.GDPRManager;
import com.evverel.inbox.common.CoreInboxListFragment;
import com.evverel.inbox.common.InboxFragment;
import com.evverel.inbox.notifications.repo.RemoteInboxListRepository;
import com.evverel.inbox.notifications.ui.presenter.InboxListPresenter;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.network.request.inboxfilter.AnswerFilter;
import com.evverel.network.request.inboxfilter.Filter;
import com.evverel.network.request.inboxfilter.LikeFilter;
import com.evverel.network.request.inboxfilter.OtherFilter;
import com.evverel.network.request.notificationmarker.ReadMark;
import com.evverel.network.request.notificationmarker.ReadMarkFromInboxFilter;
import com.evverel.notification.TabBarNotificationManager;
import com.evverel.notification.TabUpdatesManager;
import com.evverel.util.DimenUtils;
import com.evverel.util.log.Logger;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class InboxListFragment extends CoreInboxListFragment implements NativeAdContainer, InboxListContract.View {

    /**
     * Key under which newInstance stores the serialized filter; currentFilter reads it back on
     * every call.
     */
    private static final String ARGUMENT_FILTER = "argumentInboxFilter";
    /**
     * Converted with DimenUtils.pixelToDp and subtracted from the list height when sizing the
     * empty state.
     */
    private static final int TOP_INBOX_CARD_VISIBILITY_DIFF = 50;
    /**
     * Paging threshold: with 30 items and item 24 last visible, 30 - 24 = 6 < 7 loads more; with
     * item 23 visible, 7 is not below 7 and nothing loads.
     */
    private static final int NUM_OF_MISSED_ITEMS_TO_PREFETCH = 7;

    private RecyclerView recycler;
    private InboxListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private EmptyStateHolder emptyStateHolder;
    private WallItemBroadcastReceiver answerReceiver = new WallItemPublishReceiver();
    private NativeAdAdapterConfiguration adConfiguration;
    /**
     * Keeps loadAds to one call per view lifetime; onDestroyView resets it, and refreshNativeAds
     * only acts once it is true.
     */
    private boolean adsRequested = false;

    protected AppConfiguration appConfiguration;
    private InboxListContract.Presenter presenter;
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy =
            KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<GDPRManager> gdprManagerLazy =
            KoinJavaComponent.inject(GDPRManager.class);
    private Lazy<AdsFreeModeHelper> adsFreeModeHelperLazy =
            KoinJavaComponent.inject(AdsFreeModeHelper.class);

    public static InboxListFragment newInstance(Filter filter) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_FILTER, filter);

        InboxListFragment instance = new InboxListFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here and read by the adapter constructor and every ad check, so those depend on
        // onCreate having already run.
        appConfiguration = AppConfiguration.instance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_list, container, false);
    }

    @Override
    protected void initializeViewsAndComponents(View rootView) {
        // Presenter and adapter must exist before setupLayout, which attaches the adapter to the
        // list and may wrap it for ads.
        presenter = new InboxListPresenter(currentFilter(), new RemoteInboxListRepository(), this);
        adapter = new InboxListAdapter(currentFilter(), appConfiguration);
        setupLayout(rootView);
        // Registered here and unregistered in onDestroyView, so chat change events reach this
        // fragment only while its view exists.
        answerReceiver.register(getContext());
    }

    private void setupLayout(View rootView) {
        setupEmptyStateHolder(rootView);
        // Passing this makes pull-to-refresh call the onRefresh override below.
        initSwipeLayout(rootView, this);
        loadRecyclerView(rootView);
        // Must run after loadRecyclerView because it swaps the list's adapter for the ad-wrapping
        // one; the other order would put the plain adapter back.
        applyNativeAds();
    }

    private void setupEmptyStateHolder(View rootView) {
        String statsName = statsNameForFilter(currentFilter());
        // Only the answers, other and likes names set a holder; any other statistics value, such
        // as one from Filter.Empty, leaves emptyStateHolder unset.
        switch (statsName) {
            case "Inbox: Answers":
            case "Inbox: Other":
                emptyStateHolder = new EmptyStateHolder(rootView, EmptyStateHolder.EmptyType.FIND_FRIENDS);
                break;
            case "Inbox: Likes":
                emptyStateHolder = new EmptyStateHolder(rootView, EmptyStateHolder.EmptyType.SHARE_PROFILE,
                        localStorageLazy.getValue().getLoggedInUserId());
                break;
            default:
                break;
        }
    }

    private void loadRecyclerView(View rootView) {
        recycler = (RecyclerView) rootView.findViewById(R.id.fragment_inbox_list);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(getCardsTracker().getScrollListener());
        recycler.addOnScrollListener(scrollListener);
        // The tracker observes the plain adapter, not the ad wrapper, so it sees changes to inbox
        // items.
        adapter.registerAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());
    }

    private void applyNativeAds() {
        // Without an ad unit id or with inbox ads turned off, adConfiguration stays null, and both
        // requestNativeAds and onDestroyView skip their ad steps.
        if (getAdsId() != null && appConfiguration.isInboxTabsNativeAdsEnabled()) {
            Logger.d("InboxListAdsLogger","apply native ads (create configuration and wrap adapter) for " + this.currentFilter());
            // The config is added to the activity's ads-free helper so onDestroyView can remove
            // the same instance.
            adConfiguration = new NativeAdAdapterConfiguration(this, adapter, true,
                    gdprManagerLazy.getValue().isAdsConsentAccepted());
            ((EvveRelActivity) getLifecycleActivity()).getAdsFreeModeHelper().add(adConfiguration);
            recycler.setAdapter(adConfiguration.getAdapter());
        }
    }

    private void requestNativeAds() {
        if (adConfiguration == null) {return;}
        // Loads only on the first eligible call. Otherwise, if ads-free mode is active, ads
        // already in the wrapped adapter are cleared.
        if (!adsRequested && appConfiguration.shouldShowNativeAds() && appConfiguration.isInboxTabsNativeAdsEnabled() &&
                !appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.NATIVE)) {
            this.adConfiguration.loadAds(this.getPageName());
            adsRequested = true;
        } else {
            if (adsFreeModeHelperLazy.getValue().isAdsFreeModeActive()) {
                adConfiguration.getAdapter().clearAds();
            }
        }
    }

    private void refreshNativeAds() {
        // Refreshing only happens after an initial load has been requested, and only while ads are
        // still enabled.
        if (adsRequested && appConfiguration.shouldShowNativeAds() && appConfiguration.isInboxTabsNativeAdsEnabled()) {
            if (adConfiguration != null) {
                adConfiguration.refreshAds(this.getPageName());
            }
        }
    }

    @Override
    public String getPageName() {
        return statsNameForFilter(this.currentFilter());
    }

    @Override
    public int getCurrentListScrollPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pager tabs off screen are resumed too, so only the visible tab requests ads and records
        // a page view.
        if (this.getUserVisibleHint()) {
            this.requestNativeAds();
            firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), this.getFragmentName());
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes each step of setup: receiver, helper membership, ad config and presenter.
        answerReceiver.unregister(getContext());
        if (null != adConfiguration) {
            Logger.d("InboxListAdsLogger","destroy ad config");
            //remove adConfiguration from ads free mode helper
            EvveRelActivity activity = (EvveRelActivity) this.getLifecycleActivity();
            AdsFreeModeHelper adsFreeModeHelper = activity.getAdsFreeModeHelper();
            adsFreeModeHelper.remove(adConfiguration);

            adConfiguration.onDestroy();
        }
        // Reset so that a recreated view loads ads again.
        adsRequested = false;
        presenter.destroy();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        this.refreshNativeAds();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when this tab is attached and both it and its parent are visible. It then
        // fetches, bypassing the cache, if the tab has unread items or the presenter has no data
        // from the server yet.
        if (isAdded() && getParentFragment() != null && getParentFragment().getUserVisibleHint() && isVisibleToUser) {
            if (getLifecycleActivity() != null) {
                firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), this.getFragmentName());
            }
            if (hasUnreadNotifications() || (adapter != null && !presenter.hasDataFromApi())) {
                this.fetchNotifications(true);
            }
        }

        // The resumed check keeps ads from loading before onResume; when the hint comes first,
        // onResume makes the request instead.
        if (isVisibleToUser && isResumed()) {
            requestNativeAds();
        }
        // Leaving this tab while the inbox itself is still shown, as when switching tabs, marks
        // its notifications read.
        if (!isVisibleToUser && isParentFragmentVisible()) {
            markCurrentNotificationsRead();
        }
    }

    private boolean isParentFragmentVisible() {
        return getParentFragment() != null && getParentFragment().getUserVisibleHint();
    }

    public String getFragmentName() {
        return this.currentFilter().statisticsValue();
    }

    private String statsNameForFilter(Filter filter) {
        return filter.statisticsValue();
    }

    public void markCurrentNotificationsRead() {
        if (hasUnreadNotifications() && isAdded()) {
            // The read marker is built from the same filter, so only this tab's notifications are
            // marked.
            ReadMark readMark = new ReadMarkFromInboxFilter(currentFilter()).marker();
            TabBarNotificationManager.markNotificationsRead(getLifecycleActivity(), readMark);
        }
    }

    public void refreshList(boolean ignoreCache) {
        fetchNotifications(ignoreCache);
    }

    public void updateList() {
        if (adapter != null) {
            presenter.init(true);
        }
    }

    @Override
    protected boolean hasUnreadNotifications() {
        return TabUpdatesManager.getUnreadNotificationsCount(currentFilter()) > 0;
    }

    public void fetchNotifications(boolean ignoreCache) {
        // Shows the spinner even when the adapter is not built yet, in which case nothing is
        // fetched.
        setRefreshing(true);
        if (adapter != null) {
            // The adapter gets the new-item count from the parent's counters before the presenter
            // reloads.
            adapter.setNewCountSize(getCountByType());

            presenter.init(ignoreCache);
        }
    }

    private long getCountByType() {
        // Assumes the parent is an InboxFragment; filters other than answer, like and other give
        // 0.
        InboxFragment inboxFragment = (InboxFragment) getParentFragment();
        Filter filter = currentFilter();

        if (filter instanceof AnswerFilter) {
            return inboxFragment.getCounterHolder().getAnswersCount();
        } else if (filter instanceof LikeFilter) {
            return inboxFragment.getCounterHolder().getLikesCount();
        } else if (filter instanceof OtherFilter) {
            return inboxFragment.getCounterHolder().getOtherCount();
        }
        return 0L;
    }

    private Filter currentFilter() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(ARGUMENT_FILTER)) {
            return (Filter) arguments.getSerializable(ARGUMENT_FILTER);
        }
        // Falls back to an empty filter when arguments are missing or lack the key.
        return new Filter.Empty();
    }

    /**
     * Only the answers tab reacts to chat removal or changes, reloading with the cache bypassed.
     */
    private class WallItemPublishReceiver extends SimpleWallItemReceiver {

        @Override
        public void onPrivateChatRemoved(String chatId) {
            if (currentFilter().statisticsValue().equals("Inbox: Answers")) {
                InboxListFragment.this.refreshList(true);
            }
        }

        @Override
        public void onPrivateChatChanged(String chatId) {
            if (currentFilter().statisticsValue().equals("Inbox: Answers")) {
                InboxListFragment.this.refreshList(true);
            }
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            loadMoreItemsIfNeeded(recyclerView, dy);
        }

        private void loadMoreItemsIfNeeded(RecyclerView recyclerView, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Only downward scrolls can trigger paging; the offset passed is how many items the
            // adapter has loaded so far.
            if (dy > 0 && (adapter.getItemCount() - lastVisibleItem) < NUM_OF_MISSED_ITEMS_TO_PREFETCH) {
                presenter.loadMoreThreadItems(adapter.getLoadedItemsCount());
            }
        }
    };

    @Override
    public void showEmptyState() {
        // The empty view fills the list height minus the converted offset, and the text pair is
        // chosen by the filter's statistics name.
        emptyStateHolder.setHeight(recycler.getHeight() - DimenUtils.pixelToDp(TOP_INBOX_CARD_VISIBILITY_DIFF));
        String statsName = statsNameForFilter(currentFilter());
        switch (statsName) {
            case "Inbox: Answers":
                emptyStateHolder.show(R.string.notifications_empty_paragraph_1_answers, R.string.notifications_empty_paragraph_2);
                break;
            case "Inbox: Other":
                emptyStateHolder.show(R.string.notifications_empty_paragraph_1, R.string.notifications_empty_paragraph_2);
                break;
            case "Inbox: Likes":
                emptyStateHolder.show(R.string.notifications_empty_paragraph_1_likes, R.string.notifications_empty_paragraph_2_likes_short);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideEmptyState() {
        emptyStateHolder.hide();
    }

    @Override
    public String getAdsId() {
        return nativeAdUnitIdProviderLazy.getValue().getAdUnitId(NativeAdPlacement.INBOX_LIST);
    }

    @Override
    public Activity getActivityForAds() {
        return getLifecycleActivity();
    }

    @Override
    protected boolean isDataLoadedFromApi() {
        return adapter != null && presenter.hasDataFromApi();
    }

    @Override
    public void applyInboxItems(List<InboxItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void appendInboxItems(List<InboxItem> items) {
        adapter.appendItems(items);
    }

    @Override
    public void showError(int errorResource) {
        showToastMessage(errorResource);
    }

    @Override
    public void showLoading() {
        setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        setRefreshing(false);
    }
}
