/*
 * Shows one filtered inbox or notification list in a RecyclerView and acts as the view for a
 * presenter that loads pages from a remote repository. The presenter pushes item lists, loading
 * state, errors and empty state back into the fragment. The filter passed to newInstance is read
 * back from the arguments on each use, and it selects the page name, empty-state text, read marks
 * and counter source. Pager visibility changes drive page tracking, refetching, ad requests and
 * marking notifications read when the tab is left. The presenter, adapter and broadcast receiver
 * exist only after initializeViewsAndComponents runs, which is why several methods first check
 * adapter for null.
 */
package com.evverel.communication.notifications.ui;

import com.evverel.features.communication.notifications.ui.InboxListAdapter;
import com.evverel.features.communication.notifications.ui.InboxListContract;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.features.answer.receiver.SimpleWallItemReceiver;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.features.communication.inbox.ui.fragment.CoreInboxListFragment;
import com.evverel.features.communication.inbox.ui.util.ICounterHolder;
import com.evverel.features.communication.notifications.repo.RemoteInboxListRepository;
import com.evverel.features.communication.notifications.ui.presenter.InboxListPresenter;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.advertisements.natives.NativeAdContainer;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.network.request.inboxfilter.AllNotificationFilter;
import com.evverel.network.request.inboxfilter.AnswerFilter;
import com.evverel.network.request.inboxfilter.Filter;
import com.evverel.network.request.inboxfilter.LikeFilter;
import com.evverel.network.request.inboxfilter.OtherFilter;
import com.evverel.network.request.notifications.mark.LikeReadMark;
import com.evverel.network.request.notifications.mark.OtherReadMark;
import com.evverel.network.request.notifications.mark.ReadMark;
import com.evverel.network.request.notifications.mark.ReadMarkFromInboxFilter;
import com.evverel.notification.tab.TabBarNotificationManager;
import com.evverel.notification.tab.TabUpdatesManager;
import com.evverel.util.DimenUtils;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Provides native-ad settings for the inbox placement and implements the presenter's view
 * contract.
 */
public class InboxListFragment extends CoreInboxListFragment
        implements NativeAdContainer, InboxListContract.View {

    /**
     * Bundle key used by newInstance to store the filter and by currentFilter to read it back.
     */
    private static final String FILTER_ARGUMENT = "argumentInboxFilter";
    private RecyclerView recycler;
    private LinearLayoutManager layoutManager;
    private InboxListAdapter adapter;
    protected AppConfiguration appConfiguration;
    /**
     * Registered in initializeViewsAndComponents and unregistered in onDestroyView, so
     * registrations and unregistrations come in pairs per view.
     */
    private WallItemBroadcastReceiver answerReceiver = new WallItemPublishReceiver();
    /**
     * Koin resolves these lazily, on the first getValue call.
     */
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<TabBarNotificationManager> tabBarNotificationManagerLazy = KoinJavaComponent.inject(TabBarNotificationManager.class);
    private InboxListContract.Presenter presenter;
    private EmptyStateHolder emptyStateHolder;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            loadMoreItemsIfNeeded(recyclerView, dy);
        }

        // Paging fires only on downward scrolls (dy > 0) when fewer than 7 items remain past the
        // last visible one. For example, with 40 items and the last visible at 34, 40 - 34 = 6 <
        // 7, so it loads more. It fires on every qualifying scroll event, so one offset can be
        // requested more than once.
        private void loadMoreItemsIfNeeded(RecyclerView recyclerView, int dy) {
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (dy > 0) {
                if (adapter.getItemCount() - lastVisibleItem < 7) {
                    // The offset is the adapter's loaded item count, not getItemCount.
                    presenter.loadMoreThreadItems(adapter.getLoadedItemsCount());
                }
            }
        }
    };
    /**
     * Set in onCreate from the parent fragment. A parent that does not implement ICounterHolder
     * fails the cast there, and with no parent the field stays null and getCountByType would
     * throw.
     */
    private ICounterHolder counterHolderOwner;

    /**
     * The filter is serialized into the arguments so it survives fragment recreation.
     */
    public static InboxListFragment newInstance(final Filter filter) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILTER_ARGUMENT, filter);
        InboxListFragment fragment = new InboxListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfiguration = AppConfiguration.instance();
        counterHolderOwner = (ICounterHolder) getParentFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_list, container, false);
    }

    @Override
    protected void initializeViewsAndComponents(final View view) {
        // The presenter and adapter get the same filter, and this fragment is the presenter's
        // view.
        presenter = new InboxListPresenter(currentFilter(), new RemoteInboxListRepository(), this);
        adapter = new InboxListAdapter(currentFilter(), appConfiguration);
        setupLayout(view);
        answerReceiver.register(getContext());
    }

    private void setupLayout(final View view) {
        setupEmptyStateHolder(view);
        initSwipeLayout(view, this);
        loadRecyclerView(view);
    }

    private void setupEmptyStateHolder(final View view) {
        // Picks the holder by statistics name. Any other name leaves emptyStateHolder null, so
        // showEmptyState and hideEmptyState depend on one of these four names.
        switch (statsNameForFilter(currentFilter())) {
            case "Notifications: All":
            case "Notifications: Likes":
            case "Notifications: Other":
                emptyStateHolder = new EmptyStateHolder(view, EmptyStateHolder.EmptyType.FIND_FRIENDS);
                break;
            case "Inbox: Chats":
                emptyStateHolder = new EmptyStateHolder(view, EmptyStateHolder.EmptyType.FIND_FRIENDS);
                break;
        }
    }

    private void loadRecyclerView(final View view) {
        recycler = view.findViewById(R.id.notificationsRecycler);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        // The base class's cards tracker sees scroll and data-change events alongside the paging
        // listener.
        recycler.addOnScrollListener(getCardsTracker().getScrollListener());
        recycler.addOnScrollListener(scrollListener);
        adapter.registerAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recycler;
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getListAdapter() {
        return adapter;
    }

    @Override
    public String getPageName() {
        return statsNameForFilter(currentFilter());
    }

    /**
     * Reports the last visible position, not the first.
     */
    @Override
    public int getCurrentListScrollPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visible-hint check keeps tabs that are resumed but hidden in a pager from requesting
        // ads or logging page views.
        if (getUserVisibleHint()) {
            requestNativeAds();
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), getFragmentName());
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver and destroys the presenter before the base class tears down the
        // view.
        answerReceiver.unregister(getContext());
        presenter.destroy();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Acts only when this fragment is attached and both it and its parent tab are visible.
        if (isAdded() && getParentFragment() != null && getParentFragment().getUserVisibleHint() && isVisibleToUser) {
            if (getActivity() != null) {
                firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), getFragmentName());
                PageTracker.getInstance().onFragmentVisibilityChanged(this);
            }
            // && binds tighter than ||, so this refetches when there are unread items, or when the
            // adapter exists and the presenter has no API data yet.
            if (hasUnreadNotifications() || adapter != null && !presenter.hasDataFromApi()) {
                fetchNotifications(true);
            }
        }

        if (isVisibleToUser && isResumed()) {
            requestNativeAds();
        }

        // Becoming hidden while the parent is still visible means the user switched to a sibling
        // tab, so the items shown are marked read.
        if (!isVisibleToUser && isParentFragmentVisible()) {
            markCurrentNotificationsRead();
        }
    }

    private boolean isParentFragmentVisible() {
        return getParentFragment() != null && getParentFragment().getUserVisibleHint();
    }

    public String getFragmentName() {
        return currentFilter().statisticsValue();
    }

    private String statsNameForFilter(final Filter filter) {
        return filter.statisticsValue();
    }

    @Override
    public void markCurrentNotificationsRead() {
        // The All filter spans likes and others, so each category is marked separately and only if
        // its own count is above zero. Any other filter maps to one mark via
        // ReadMarkFromInboxFilter.
        if (hasUnreadNotifications() && isAdded()) {
            if (currentFilter() instanceof AllNotificationFilter) {
                if (hasUnreadLikes()) {
                    tabBarNotificationManagerLazy.getValue().markNotificationsRead(new LikeReadMark());
                }
                if (hasUnreadOthers()) {
                    tabBarNotificationManagerLazy.getValue().markNotificationsRead(new OtherReadMark());
                }
            } else {
                ReadMark mark = new ReadMarkFromInboxFilter(currentFilter()).marker();
                tabBarNotificationManagerLazy.getValue().markNotificationsRead(mark);
            }
        }
    }

    @Override
    public void refreshList(final boolean softRefresh) {
        fetchNotifications(softRefresh);
    }

    /**
     * Reloads with the refreshing flag set to true. Before setup this does nothing.
     */
    @Override
    public void updateList() {
        if (adapter != null) {
            presenter.init(true);
        }
    }

    @Override
    protected boolean hasUnreadNotifications() {
        return TabUpdatesManager.getUnreadNotificationsCount(currentFilter()) > 0;
    }

    private boolean hasUnreadLikes() {
        return TabUpdatesManager.getUnreadNotificationsCount(new LikeFilter()) > 0;
    }

    private boolean hasUnreadOthers() {
        return TabUpdatesManager.getUnreadNotificationsCount(new OtherFilter()) > 0;
    }

    /**
     * Turns on the refresh indicator even when the adapter is still null and nothing is loaded.
     */
    public void fetchNotifications(final boolean showRefreshing) {
        setRefreshing(true);
        if (adapter != null) {
            presenter.init(showRefreshing);
        }
    }

    /**
     * Reads the parent's counters for the current filter. For example, All with 3 likes and 2
     * others returns 5, while the Empty filter or any unlisted filter returns 0.
     */
    private long getCountByType() {
        final Filter currentFilter = currentFilter();
        if (currentFilter instanceof AnswerFilter) {
            return counterHolderOwner.getCounterHolder().getAnswersCount();
        } else if (currentFilter instanceof LikeFilter) {
            return counterHolderOwner.getCounterHolder().getLikesCount();
        } else if (currentFilter instanceof OtherFilter) {
            return counterHolderOwner.getCounterHolder().getOtherCount();
        } else if (currentFilter instanceof AllNotificationFilter) {
            return counterHolderOwner.getCounterHolder().getLikesCount() + counterHolderOwner.getCounterHolder().getOtherCount();
        }

        return 0;
    }

    /**
     * Falls back to Filter.Empty when no filter argument is present.
     */
    private Filter currentFilter() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(FILTER_ARGUMENT)) {
            return (Filter) arguments.getSerializable(FILTER_ARGUMENT);
        }
        return new Filter.Empty();
    }

    @Override
    public void showEmptyState() {
        // Sizes the empty state to the recycler's height minus a fixed margin, so the recycler
        // should already be laid out when this is called.
        emptyStateHolder.setHeight(recycler.getHeight() - DimenUtils.pixelToDp(50));

        // The chats list uses an answers-specific first paragraph, and every filter uses the same
        // second paragraph.
        switch (statsNameForFilter(currentFilter())) {
            case "Notifications: All":
            case "Notifications: Likes":
            case "Notifications: Other":
                emptyStateHolder.show(R.string.notifications_empty_paragraph_1, R.string.notifications_empty_paragraph_2);
                break;
            case "Inbox: Chats":
                emptyStateHolder.show(R.string.notifications_empty_paragraph_1_answers, R.string.notifications_empty_paragraph_2);
                break;
        }
    }

    @Override
    public void hideEmptyState() {
        emptyStateHolder.hide();
    }

    @Override
    public String getAdUnitId() {
        // One ad unit is used for every filter, not just the All filter.
        return appConfiguration.getNativeAdUnitNotificationsAll();
    }

    @Override
    public String getPlacement() {
        return "inbox";
    }

    @Override
    public boolean shouldShowNativeAds() {
        return appConfiguration.shouldShowNativeAdsInNotifications();
    }

    @Override
    public Activity getActivityForAds() {
        return getActivity();
    }

    @Override
    public boolean isDataLoadedFromApi() {
        // Returns false before setup, while the adapter is still null.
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

    @Override
    public void updateCounters() {
        if (adapter != null) {
            // Gives the adapter the count of new items for the current filter, taken from the
            // parent's counters.
            adapter.setNewCountSize(getCountByType());
        }
    }

    /**
     * Reacts to chat removal or change only when this instance shows the chats list, by running a
     * soft refresh. Other events keep the behaviour of SimpleWallItemReceiver.
     */
    private class WallItemPublishReceiver extends SimpleWallItemReceiver {
        @Override
        public void onPrivateChatRemoved(String chatId) {
            String pageName = currentFilter().statisticsValue();
            if (pageName.equals("Inbox: Chats")) {
                refreshList(true);
            }
        }

        @Override
        public void onPrivateChatChanged(String chatId) {
            String pageName = currentFilter().statisticsValue();
            if (pageName.equals("Inbox: Chats")) {
                refreshList(true);
            }
        }
    }
}
