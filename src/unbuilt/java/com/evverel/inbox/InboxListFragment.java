/*
 * Shows one inbox tab, chosen by the Filter stored in its arguments (answers, likes or other).
 * initializeViewsAndComponents builds an InboxListAdapter whose request creator fetches
 * notifications for that filter. setupLayout then wires the empty state, swipe-to-refresh, the
 * recycler and, when configured, an adapter that wraps the list with native ads. Pager visibility
 * changes and onResume drive page-view tracking, reloads when unread notifications exist, a single
 * initial ad load per view, and marking notifications read when the tab is left. Before each
 * reload, fetchNotifications copies the parent InboxFragment's counter for this filter into the
 * adapter so the top rows appear as new.
 */
package com.evverel.inbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.advertisements.natives.NativeAdAdapterConfiguration;
import com.evverel.configuration.AdType;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.fragment.NativeAdContainer;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.gdpr.GDPRManager;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.network.error.APIError;
import com.evverel.network.request.FetchNotificationsRequest;
import com.evverel.network.request.PaginatedRequest;
import com.evverel.network.request.inboxfilter.AnswerFilter;
import com.evverel.network.request.inboxfilter.Filter;
import com.evverel.network.request.inboxfilter.LikeFilter;
import com.evverel.network.request.inboxfilter.OtherFilter;
import com.evverel.network.request.notificationmarker.ReadMark;
import com.evverel.network.request.notificationmarker.ReadMarkFromInboxFilter;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.notification.TabBarNotificationManager;
import com.evverel.notification.TabUpdatesManager;
import com.evverel.user.UserManager;
import com.evverel.util.DimenUtils;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.log.Logger;
import com.mopub.nativeads.CachedNativeAdLoader;
import com.mopub.nativeads.CustomMoPubRecyclerAdapter;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class InboxListFragment extends CoreInboxListFragment implements NativeAdContainer {

    private static final String PARAM_FILTER = "argumentInboxFilter";
    /**
     * These strings must equal the statisticsValue of the matching filters, because the
     * empty-state switches and the answers-only swipe menu compare against them.
     */
    private static final String TRACKER_KEY_INBOX_ANSWERS = "Inbox: Answers";
    private static final String TRACKER_KEY_INBOX_LIKES = "Inbox: Likes";
    private static final String TRACKER_KEY_INBOX_OTHER = "Inbox: Other";
    /**
     * Set true after the first ad load and reset in onDestroyView, so each new view hierarchy
     * loads ads once.
     */
    private boolean adsRequested = false;

    private NativeAdAdapterConfiguration adConfiguration;
    protected AppConfiguration appConfiguration;
    /**
     * Koin resolves each dependency on the first getValue call, not when the fragment is
     * constructed.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<CachedNativeAdLoader> cachedNativeAdLoaderLazy = KoinJavaComponent.inject(CachedNativeAdLoader.class);
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);
    private Lazy<CrashlyticsHelper> crashlyticsLazy = KoinJavaComponent.inject(CrashlyticsHelper.class);
    private Lazy<AdsFreeModeHelper> adsFreeModeHelperLazy = KoinJavaComponent.inject(AdsFreeModeHelper.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    private LinearLayoutManager layoutManager;
    private RecyclerView recycler;
    private InboxListAdapter adapter;
    private EmptyStateHolder emptyStateHolder;
    private SwipeMenuManager swipeMenuManager;

    /**
     * The filter travels as a Serializable argument, so currentFilter can read it again after the
     * fragment is recreated.
     */
    public static InboxListFragment newInstance(Filter filter) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_FILTER, filter);
        InboxListFragment fragment = new InboxListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isDataLoadedFromApi() {
        // Stays false until initializeViewsAndComponents has created the adapter.
        return adapter != null && adapter.getHasDataFromApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_list, container, false);
    }

    @Override
    protected void initializeViewsAndComponents(View view) {
        // Reads the current user's uid, so a logged-in user must be available at this point; the
        // adapter passes it on to the view holder factory.
        String uid = userManagerLazy.getValue().getUser().getUid();
        adapter = new InboxListAdapter(new FetchNotificationsRequestCreator(),
                new UiAvailabilityChecker(this), currentFilter(), uid);
        adapter.setDataListener(new InboxListAdapterListener());

        setupLayout(view);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyNativeAds, requestNativeAds, refreshNativeAds and getAdsId all read this
        // configuration.
        this.appConfiguration = AppConfiguration.instance();
    }

    /**
     * The order matters. loadRecyclerView first sets the plain adapter, then applyNativeAds may
     * replace it on the same recycler with the ad-wrapping adapter.
     */
    private void setupLayout(View view) {
        setupEmptyStateHolder(view);
        initSwipeLayout(view, this);
        loadRecyclerView(view);
        applyNativeAds();
    }

    private void setupEmptyStateHolder(View view) {
        // Answers and other tabs suggest finding friends, while the likes tab suggests sharing the
        // logged-in user's profile.
        switch (statsNameForFilter(currentFilter())) {
            case TRACKER_KEY_INBOX_ANSWERS:
            case TRACKER_KEY_INBOX_OTHER:
                emptyStateHolder = new EmptyStateHolder(view, EmptyStateHolder.EmptyType.FIND_FRIENDS);
                break;
            case TRACKER_KEY_INBOX_LIKES:
                emptyStateHolder = new EmptyStateHolder(view, EmptyStateHolder.EmptyType.SHARE_PROFILE,
                        localStorageLazy.getValue().getLoggedInUserId());
                break;
        }
    }

    void loadRecyclerView(final View view) {
        recycler = (RecyclerView) view.findViewById(R.id.inbox_fragment_list_rv_content);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recycler.setLayoutManager(layoutManager);
        // The tracker is hooked to the recycler's scroll and to the inner adapter's data changes.
        // It therefore sees list changes whether or not an ad wrapper is installed later.
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);

        recycler.addOnScrollListener(getCardsTracker().getScrollListener());
        adapter.registerAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());

        // Swipe-to-delete rows exist only on the answers tab.
        if (getPageName().equals(TRACKER_KEY_INBOX_ANSWERS)) {
            initSlidingMenu();
        }
    }

    private void initSlidingMenu() {
        swipeMenuManager = new SwipeMenuManager(getActivity(), recycler, crashlyticsLazy.getValue());
        swipeMenuManager.setSwipeOptionViews(R.id.inbox_item_ll_options_delete_action, R.id.inbox_item_ll_options_menu);

        swipeMenuManager.setSwipeable(R.id.inbox_item_ll_content,R.id.inbox_item_ll_options_container, null);
        // The avatar is registered as independent, so touches on it are not treated as part of the
        // row swipe.
        swipeMenuManager.setIndependentViews(R.id.inbox_item_iv_avatar);
        // Pull-to-refresh is disabled while a row is being swiped sideways, so the two gestures do
        // not compete, and re-enabled when the swipe ends.
        swipeMenuManager.setOnSwipeActionListener(new SwipeMenuManager.OnSwipeActionListener() {
            @Override
            public void onSwipeStarted() {
                swipeToRefreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeFinished() {
                swipeToRefreshLayout.setEnabled(true);
            }
        });
    }

    private void applyNativeAds() {
        // Ads need both an ad unit id and the inbox-ads switch. The configuration is registered
        // with the ads-free helper so onDestroyView can unregister it, and the recycler is
        // switched to its wrapping adapter.
        if (getAdsId() != null && appConfiguration.isInboxTabsNativeAdsEnabled()) {
            Logger.d("InboxListAdsLogger", "apply native ads (create configuration and wrap adapter) for " + currentFilter());
            adConfiguration = new NativeAdAdapterConfiguration(this, adapter,
                    cachedNativeAdLoaderLazy.getValue(), true, gdprManagerLazy.getValue().isAdsConsentAccepted());
            ((EvveRelActivity) getActivity()).getAdsFreeModeHelper().add(adConfiguration);
            recycler.setAdapter(adConfiguration.getAdapter());
        }
    }

    private void requestNativeAds() {
        // Nothing to do when applyNativeAds created no configuration.
        if (adConfiguration == null) {
            return;
        }

        // adsRequested makes the first load happen only once per view; later visits do not reload ads but
        // can clear them when ads-free mode has become active.
        if (!adsRequested && appConfiguration.shouldShowNativeAds() && appConfiguration.isInboxTabsNativeAdsEnabled()
                && !appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.NATIVE)) {
            Logger.d("InboxListAdsLogger", "initial ads load for " + currentFilter());
            adConfiguration.loadAds(getPageName());
            adsRequested = true;
        } else if (adsFreeModeHelperLazy.getValue().isAdsFreeModeActive()) {
            Logger.d("InboxListAdsLogger", "ads free mode enabled - clear ads");
            ((CustomMoPubRecyclerAdapter) adConfiguration.getAdapter()).clearAds();
        }
    }

    private void refreshNativeAds() {
        // A refresh only happens after an initial load in this view, so a pull-to-refresh never
        // triggers the first ad load.
        if (adsRequested && appConfiguration.shouldShowNativeAds() && appConfiguration.isInboxTabsNativeAdsEnabled()
                && adConfiguration != null) {
            Logger.d("InboxListAdsLogger", "refresh ads for " + currentFilter());

            adConfiguration.refreshAds(getPageName());
        }
    }

    @Override
    public String getPageName() {
        return statsNameForFilter(currentFilter());
    }

    @Override
    public int getCurrentListScrollPosition() {
        // Relies on layoutManager, which is created in loadRecyclerView.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming a tab that is not the visible page neither loads ads nor counts a page view.
        if (getUserVisibleHint()) {
            requestNativeAds();
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), getFragmentName());
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters and destroys the ad configuration with the view. Resetting adsRequested lets
        // the next view perform a fresh initial load.
        if (adConfiguration != null) {
            Logger.d("InboxListAdsLogger", "destroy ad config");
            ((EvveRelActivity) getActivity()).getAdsFreeModeHelper().remove(adConfiguration);
            adConfiguration.onDestroy();
        }
        adsRequested = false;

        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Ads are refreshed together with the list on pull-to-refresh.
        refreshNativeAds();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Tracking and reloading run only when the fragment is attached, the parent is visible and
        // this tab becomes visible. The tab reloads if it has unread notifications or has never
        // received API data.
        if (isAdded() && getParentFragment() != null && getParentFragment().getUserVisibleHint() && isVisibleToUser) {
            if (getActivity() != null) {
                firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), getFragmentName());
            }

            /**
             * if there is any unread notification the current tab should reload after showing tab
             */
            if (hasUnreadNotifications()) {
                fetchNotifications(true);
            } else if(adapter != null && !adapter.getHasDataFromApi()){
                fetchNotifications(true);
            }
        }

        // Covers a tab becoming visible after onResume already ran, when the onResume path skipped
        // it.
        if (isVisibleToUser && isResumed()) {
            requestNativeAds();
        }
        // Leaving this tab while the parent is still on screen marks its notifications as read.
        if (!isVisibleToUser && isParentFragmentVisible()) {
            markCurrentNotificationsRead();
        }
    }

    private boolean isParentFragmentVisible() {
        return getParentFragment() != null && getParentFragment().getUserVisibleHint();
    }

    @NonNull
    public String getFragmentName() {
        return currentFilter().statisticsValue();
    }

    private String statsNameForFilter(Filter filter) {
        return filter.statisticsValue();
    }

    @Override
    public void markCurrentNotificationsRead() {
        // Only sends a read mark when this filter has an unread count above 0 and the fragment is
        // attached to an activity.
        if (hasUnreadNotifications() && isAdded()) {
            ReadMark mark = new ReadMarkFromInboxFilter(currentFilter()).marker();
            TabBarNotificationManager.markNotificationsRead(getActivity(), mark);
        }
    }

    @Override
    public void refreshList(boolean showSwipeRefresh) {
        fetchNotifications(showSwipeRefresh);
    }

    @Override
    public void updateList() {
        if (adapter != null) {
            adapter.loadNewItems();
        }
    }

    @Override
    protected boolean hasUnreadNotifications() {
        return TabUpdatesManager.getUnreadNotificationsCount(currentFilter()) > 0;
    }

    public void fetchNotifications(boolean swipeToRefresh) {
        // The refresh spinner starts even when the adapter does not exist yet. The new count is
        // set before reloadData so the next binds use the fresh value.
        setRefreshing(true);
        if (adapter != null) {
            adapter.setNewCountSize(getCountByType());
            adapter.reloadData(swipeToRefresh);
        }
    }

    private long getCountByType() {
        long countSize = 0;
        // Casts the parent to InboxFragment, so this tab must be hosted inside one. A filter
        // outside the three known types yields 0, meaning no rows are marked new.
        InboxFragment parentFragment = (InboxFragment) getParentFragment();
        Filter filter = currentFilter();
        if (filter instanceof AnswerFilter) {
            countSize = parentFragment.getCounterHolder().getAnswersCount();
        } else if (filter instanceof LikeFilter) {
            countSize = parentFragment.getCounterHolder().getLikesCount();
        } else if (filter instanceof OtherFilter) {
            countSize = parentFragment.getCounterHolder().getOtherCount();
        }
        return countSize;
    }

    /**
     * Falls back to Filter.Empty when no filter argument was given.
     */
    private Filter currentFilter() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(PARAM_FILTER)) {
            return (Filter) bundle.getSerializable(PARAM_FILTER);
        }
        return new Filter.Empty();
    }

    private void checkIfEmptyStateNeeded() {
        // Counts only the inner adapter's items, so ads inserted by the wrapper do not hide the
        // empty state.
        if (adapter.getItemCount() == 0) {
            showEmptyHolder();
        } else {
            emptyStateHolder.hide();
        }
    }

    private void showEmptyHolder() {
        // Sizes the holder to the recycler's current height minus a fixed offset before showing
        // it.
        emptyStateHolder.setHeight(recycler.getHeight() - DimenUtils.pixelToDp(50));
        switch (statsNameForFilter(currentFilter())) {
            case TRACKER_KEY_INBOX_ANSWERS:
                emptyStateHolder.show(R.string.empty_holder_subtitle_short_inbox_answers,
                        R.string.empty_holder_title_inbox_answers);
                break;
            case TRACKER_KEY_INBOX_LIKES:
                emptyStateHolder.show(R.string.empty_holder_subtitle_short_inbox_likes,
                        R.string.empty_holder_title_inbox_likes);
                break;
            case TRACKER_KEY_INBOX_OTHER:
                emptyStateHolder.show(R.string.empty_holder_subtitle_short_inbox_other,
                        R.string.empty_holder_title_inbox_answers);
                break;
        }
    }

    /**
     * Drives the refresh spinner from the adapter's load cycle. When a load finishes, it also
     * re-evaluates the empty state and shows a toast for any API error.
     */
    private class InboxListAdapterListener implements PaginatedAdapter.PaginatedAdapterListener {
        @Override
        public void onDataUpdateStarted() {
            setRefreshing(true);
        }

        @Override
        public void onDataUpdateFinished(APIError error) {
            setRefreshing(false);
            checkIfEmptyStateNeeded();
            if (error != null) {
                showToastMessage(error.getErrorMessageResource());
            }
        }
    }

    @Override
    public String getAdsId() {
        return appConfiguration.getMoPubInboxNativeAdsId();
    }

    @Override
    public Activity getActivityForAds() {
        return getActivity();
    }

    @Override
    public boolean shouldUseNativeCache() {
        // Ads for these tabs are never taken from the shared native cache.
        return false;
    }

    private class FetchNotificationsRequestCreator implements PaginatedDataArray.PaginatedRequestCreator<InboxItem> {

        @Override
        public PaginatedRequest<InboxItem> createRequest() {
            // A new request is built for each page, always for the current filter.
            return new FetchNotificationsRequest(currentFilter());
        }
    }
}
