/*
 * Shows one list of notification or inbox items, chosen by the Filter stored in the fragment
 * arguments; that filter decides the presenter query, adapter, empty-state text, statistics name,
 * unread counts, ad unit and ad placement. Once initializeViewsAndComponents builds the presenter
 * and adapter, the presenter reports back through the contract methods here (applyInboxItems,
 * appendInboxItems, showLoading, updateCounters and so on). A scroll listener asks the presenter
 * for further pages. Visibility changes start fetches and mark items read, and onDestroyView
 * unregisters the chat receiver and destroys the presenter.
 */
package com.evverel.features.communication.notifications.ui;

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
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.features.answer.receiver.SimpleWallItemReceiver;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.features.communication.inbox.ui.fragment.CoreInboxListFragment;
import com.evverel.features.communication.inbox.ui.util.ICounterHolder;
import com.evverel.features.communication.notifications.repo.RemoteInboxListRepository;
import com.evverel.features.communication.notifications.ui.presenter.InboxListPresenter;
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
import com.evverel.util.log.Logger;

import java.util.List;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

public class NotificationListFragment extends CoreInboxListFragment implements InboxListContract.View {

    /**
     * newInstance stores the Filter under this key, and currentFilter reads it back on every call,
     * so the filter lives in the fragment arguments rather than in a field.
     */
    public static final String ARGUMENT_NOTIFICATIONS_FILTER = "argumentNotificationsFilter";
    /**
     * Registered in initializeViewsAndComponents and unregistered in onDestroyView; its callbacks
     * refresh the list only for the "Inbox: Chats" filter.
     */
    private WallItemBroadcastReceiver answerReceiver = new WallItemPublishReceiver();
    private InboxListAdapter adapter;
    private RecyclerView recycler;
    private EmptyStateHolder emptyStateHolder;
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy;
    private Lazy<TabBarNotificationManager> tabBarNotificationManagerLazy;
    protected AppConfiguration appConfiguration;
    private LinearLayoutManager layoutManager;
    /**
     * Assigned in onCreate from the parent fragment; getCountByType reads the per-type counters
     * through it.
     */
    private ICounterHolder counterHolderOwner;
    private InboxListContract.Presenter presenter;

    {
        // The instance initializer runs at construction, so both lazies exist before any lifecycle
        // callback; Koin resolves each instance only on its first getValue().
        firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
        tabBarNotificationManagerLazy = KoinJavaComponent.inject(TabBarNotificationManager.class);
    }

    /**
     * The filter must be Serializable to go into the Bundle; currentFilter returns it as a Filter.
     */
    public static NotificationListFragment newInstance(Filter filter) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_NOTIFICATIONS_FILTER, filter);

        NotificationListFragment fragment = new NotificationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appConfiguration = AppConfiguration.instance();
        // The parent fragment must implement ICounterHolder, or this cast throws
        // ClassCastException.
        counterHolderOwner = (ICounterHolder) getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_list, container, false);
    }

    @Override
    protected void initializeViewsAndComponents(View view) {
        // Presenter and adapter share the same filter, and the presenter gets this fragment as its
        // view, so its results arrive in the contract methods below.
        presenter = new InboxListPresenter(currentFilter(), new RemoteInboxListRepository(), this);
        adapter = new InboxListAdapter(currentFilter(), appConfiguration);

        // The adapter must be assigned first, because loadRecyclerView attaches it to the recycler
        // and registers an observer on it.
        setupLayout(view);
        answerReceiver.register(getContext());
    }

    private void setupLayout(View view) {
        setupEmptyStateHolder(view);
        initSwipeLayout(view, this);
        loadRecyclerView(view);
    }

    private void setupEmptyStateHolder(View view) {
        // A holder is created only for these four statistics names; for any other filter value
        // emptyStateHolder stays null.
        switch (statsNameForFilter(currentFilter())) {
            case "Notifications: All":
            case "Notifications: Other":
            case "Notifications: Likes":
            case "Inbox: Chats":
                emptyStateHolder = new EmptyStateHolder(view, EmptyStateHolder.EmptyType.FIND_FRIENDS);
                break;
        }
    }

    private void loadRecyclerView(View view) {
        recycler = view.findViewById(R.id.notificationsRecycler);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        // Two scroll listeners are added: the cards tracker's and the paging listener below. The
        // data observer lets the tracker see adapter changes.
        recycler.addOnScrollListener(getCardsTracker().getScrollListener());
        recycler.addOnScrollListener(scrollListener);
        adapter.registerAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());
    }

    @NotNull
    @Override
    protected RecyclerView getRecyclerView() {
        return recycler;
    }

    @NotNull
    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getListAdapter() {
        return adapter;
    }

    @Override
    public String getPageName() {
        return statsNameForFilter(currentFilter());
    }

    @Override
    public int getCurrentListScrollPosition() {
        // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no item is laid
        // out.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is counted only while the user-visible hint is set, so resumed but hidden
        // instances are not tracked.
        if (getUserVisibleHint()) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), getFragmentName());
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered and the presenter destroyed before super tears down the
        // view.
        answerReceiver.unregister(getContext());
        presenter.destroy();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Acts only when the fragment is attached, the parent exists and is itself user-visible,
        // and this fragment is becoming visible.
        if (isAdded() && getParentFragment() != null && getParentFragment().getUserVisibleHint() && isVisibleToUser) {
            if (getActivity() != null) {
                firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), getFragmentName());
                PageTracker.getInstance().onFragmentVisibilityChanged(this);
            }

            // && binds tighter than ||, so this fetches when there are unread items, or when the
            // adapter exists but the presenter has no API data yet.
            if (hasUnreadNotifications() || adapter != null && !presenter.hasDataFromApi()) {
                fetchNotifications(true);
            }
        }

        // Leaving the screen while the parent stays visible, such as switching to a sibling tab,
        // marks the items of this filter as read.
        if (!isVisibleToUser && isParentFragmentVisible()) {
            markCurrentNotificationsRead();
        }
    }

    private boolean isParentFragmentVisible() {
        return getParentFragment() != null && getParentFragment().getUserVisibleHint();
    }

    @Override
    public String getFragmentName() {
        return currentFilter().statisticsValue();
    }

    private String statsNameForFilter(Filter filter) {
        return filter.statisticsValue();
    }

    /**
     * This method distinguishes between AllNotificationFilter and the
     * other filters. Like and Other filters are marked as read normally,
     * where the All Notification Filter marks Like and Other Read marks
     * independently.
     */
    @Override
    public void markCurrentNotificationsRead() {
        // With the All filter, unread likes of 2 and unread others of 0 send only a LikeReadMark;
        // nothing is sent unless the current filter's own count is above zero.
        if (hasUnreadNotifications() && isAdded()) {
            if (currentFilter() instanceof AllNotificationFilter) {
                if (hasUnreadLikes()) {
                    tabBarNotificationManagerLazy.getValue().markNotificationsRead(new LikeReadMark());
                }

                if (hasUnreadOthers()) {
                    tabBarNotificationManagerLazy.getValue().markNotificationsRead(new OtherReadMark());
                }
            } else {
                // Every filter other than All is converted to its own ReadMark in one step.
                ReadMark mark = new ReadMarkFromInboxFilter(currentFilter()).marker();
                tabBarNotificationManagerLazy.getValue().markNotificationsRead(mark);
            }
        }
    }

    @Override
    public void refreshList(boolean ignoreCache) {
        Logger.d("NotifLogger", "refreshList: " + currentFilter().statisticsValue());
        // Existing ads are removed first, then the presenter reloads with the given cache choice.
        removeAds();
        fetchNotifications(ignoreCache);
    }

    /**
     * Update adapter list
     */
    @Override
    public void updateList() {
        if (adapter != null) {
            removeAds();
            // Always bypasses the cache; does nothing before the adapter exists.
            presenter.init(true);
        }
    }

    @Override
    protected boolean hasUnreadNotifications() {
        // Unread counts come from TabUpdatesManager keyed by filter; zero or less counts as none.
        return TabUpdatesManager.getUnreadNotificationsCount(currentFilter()) > 0;
    }

    private boolean hasUnreadLikes() {
        return TabUpdatesManager.getUnreadNotificationsCount(new LikeFilter()) > 0;
    }

    private boolean hasUnreadOthers() {
        return TabUpdatesManager.getUnreadNotificationsCount(new OtherFilter()) > 0;
    }

    public void fetchNotifications(boolean ignoreCache) {
        // The refresh indicator is set even when the adapter is still null, in which case the
        // presenter is not called.
        setRefreshing(true);
        if (adapter != null) {
            presenter.init(ignoreCache);
        }
    }

    /**
     * The All filter sums likes and others, so answers are not counted; for example 3 likes and 4
     * others give 7. Any other filter type, including Filter.Empty, gives 0.
     */
    private long getCountByType() {
        Filter filter = currentFilter();
        if (filter instanceof AnswerFilter) {
            return counterHolderOwner.getCounterHolder().getAnswersCount();
        } else if (filter instanceof LikeFilter) {
            return counterHolderOwner.getCounterHolder().getLikesCount();
        } else if (filter instanceof OtherFilter) {
            return counterHolderOwner.getCounterHolder().getOtherCount();
        } else if (filter instanceof AllNotificationFilter) {
            return counterHolderOwner.getCounterHolder().getLikesCount()
                   +
                   counterHolderOwner.getCounterHolder().getOtherCount();
        }
        return 0L;
    }

    private Filter currentFilter() {
        Bundle arguments = getArguments();
        // Without the argument, a new Filter.Empty is returned on each call.
        if (arguments != null && arguments.containsKey(ARGUMENT_NOTIFICATIONS_FILTER))
            return (Filter) arguments.getSerializable(ARGUMENT_NOTIFICATIONS_FILTER);
        return new Filter.Empty();
    }

    private RecyclerView.OnScrollListener scrollListener =
        new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                loadMoreItemsIfNeeded(recyclerView, dy);
            }

            private void loadMoreItemsIfNeeded(RecyclerView recyclerView, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = (linearLayoutManager).findLastVisibleItemPosition();

                // A page is requested when scrolling down leaves fewer than 7 items past the last
                // visible one: 30 items with position 24 visible gives 30 - 24 = 6, so it loads.
                // Upward scrolls (dy <= 0) never load.
                int lastItemDistance = 7;
                boolean shouldLoadData = (dy > 0) && ((adapter.getItemCount() - lastVisibleItemPosition) < lastItemDistance);
                if (shouldLoadData) {
                    // The presenter gets the adapter's loaded item count as the offset. This can
                    // fire on every qualifying scroll event, so repeated calls reach the
                    // presenter.
                    presenter.loadMoreThreadItems(adapter.getLoadedItemsCount());
                }
            }
        };

    @Override
    public void showEmptyState() {
        // The empty state fills the recycler height minus DimenUtils.pixelToDp(50).
        emptyStateHolder.setHeight(recycler.getHeight() - DimenUtils.pixelToDp(50));
        // The three notification filters share one first paragraph; "Inbox: Chats" uses the
        // answers text. Any other name shows nothing.
        switch (statsNameForFilter(currentFilter())) {
            case "Notifications: All":
            case "Notifications: Other":
            case "Notifications: Likes":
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
    public boolean isDataLoadedFromApi() {
        // False until the adapter exists, which also keeps presenter from being used before
        // initializeViewsAndComponents.
        return adapter != null && presenter.hasDataFromApi();
    }

    @Override
    public void applyInboxItems(@NotNull List<InboxItem> items) {
        // Replacing the whole list requests fresh native ads, while appending only notifies the ad
        // adapter of the new items.
        adapter.setItems(items);
        requestNativeAds();
    }

    @Override
    public void appendInboxItems(@NotNull List<InboxItem> items) {
        adapter.appendItems(items);
        notifyAdAdapter();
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
            // The adapter's new-item count comes from getCountByType and so depends on the filter
            // type.
            adapter.setNewCountSize(getCountByType());
        }
    }

    /**
     * Both callbacks ignore the chat id and reload the whole list, bypassing the cache, but only
     * for the "Inbox: Chats" filter.
     */
    private class WallItemPublishReceiver extends SimpleWallItemReceiver {

        @Override
        public void onPrivateChatRemoved(@NonNull @NotNull String chatId) {
            if (currentFilter().statisticsValue().equals("Inbox: Chats")) {
                refreshList(true);
            }
        }

        @Override
        public void onPrivateChatChanged(@NotNull String chatId) {
            if (currentFilter().statisticsValue().equals("Inbox: Chats")) {
                refreshList(true);
            }
        }
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        String adUnit;
        Filter filter = currentFilter();
        // The ad unit is read from AppConfiguration by filter type; Filter.Empty or any other type
        // throws IllegalArgumentException.
        if (filter instanceof AnswerFilter) {
            adUnit = appConfiguration.getNativeAdUnitNotificationsAnswers();
        } else if (filter instanceof LikeFilter) {
            adUnit = appConfiguration.getNativeAdUnitNotificationsLikes();
        } else if (filter instanceof OtherFilter) {
            adUnit = appConfiguration.getNativeAdUnitNotificationsOthers();
        } else if (filter instanceof AllNotificationFilter) {
            adUnit = appConfiguration.getNativeAdUnitNotificationsAll();
        } else {
            throw new IllegalArgumentException("No adUnit for filter " + filter);
        }
        return adUnit;
    }

    @NonNull
    @Override
    public String getPlacement() {
        String placement;
        Filter filter = currentFilter();
        // These branches match getAdUnitId's filter types, each mapping to a fixed placement
        // string, and unknown filters also throw.
        if (filter instanceof AnswerFilter) {
            placement = "notifications_answers";
        } else if (filter instanceof LikeFilter) {
            placement = "notifications_likes";
        } else if (filter instanceof OtherFilter) {
            placement = "notifications_others";
        } else if (filter instanceof AllNotificationFilter) {
            placement = "notifications_all";
        } else {
            throw new IllegalArgumentException("No Placement for filter " + filter);
        }
        return placement;
    }

    @Nullable
    @Override
    public Activity getActivityForAds() {
        return getActivity();
    }

    @Override
    public boolean shouldShowNativeAds() {
        // Whether ads appear at all is decided by AppConfiguration, not by the filter.
        return appConfiguration.shouldShowNativeAdsInNotifications();
    }
}
