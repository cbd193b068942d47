/*
 * Shows a paged list of inbox items for one Filter taken from the fragment arguments, and acts as
 * the view for an InboxListPresenter fed by a RemoteInboxListRepository, with an InboxListAdapter
 * showing the results. initializeViewsAndComponents creates the presenter and adapter before it
 * builds the layout, and the adapter null checks elsewhere skip presenter calls made before that
 * step. Loads begin through presenter.init, from refreshes or from setUserVisibleHint. Scrolling
 * down near the end asks the presenter for the next page. Hiding the tab while the parent stays
 * visible marks the filter's unread notifications read through the TabBarNotificationManager, and
 * a wall-item receiver, registered with the views and unregistered in onDestroyView, reloads chat
 * lists.
 */
package com.evverel.communication.notifications.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.advertisements.NativeAdPlacement;
import com.evverel.answer.receiver.SimpleWallItemReceiver;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.communication.inbox.ui.fragment.CoreInboxListFragment;
import com.evverel.communication.inbox.ui.util.ICounterHolder;
import com.evverel.communication.notifications.repo.RemoteInboxListRepository;
import com.evverel.communication.notifications.ui.presenter.InboxListPresenter;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.fragment.NativeAdContainer;
import com.evverel.core.stats.PageTracker;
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
import com.evverel.push.TabBarNotificationManager;
import com.evverel.push.TabUpdatesManager;
import com.evverel.util.DimenUtils;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class NotificationListFragment extends CoreInboxListFragment implements NativeAdContainer, InboxListContract.View {
    /**
     * Bundle key under which newInstance stores the serialized Filter and from which currentFilter
     * reads it back.
     */
    private static final String ARG_NOTIFICATIONS_FILTER = "argumentNotificationsFilter";
    /**
     * When fewer than this many adapter items sit after the last visible position while scrolling
     * down, the next page is requested.
     */
    private static final int MIN_NOTIFICATIONS_COUNT = 7;
    /**
     * These statistics names are compared with Filter.statisticsValue() to pick the empty-state
     * text and to limit the receiver's reloads to the chat list.
     */
    private static final String CHATS_STATS = "Inbox: Chats";
    private static final String ALL_STATS = "Notifications: All";
    private static final String LIKES_STATS = "Notifications: Likes";
    private static final String OTHER_STATS = "Notifications: Other";

    protected AppConfiguration appConfiguration;

    private RecyclerView recycler;
    private LinearLayoutManager layoutManager;

    private InboxListAdapter adapter;
    private InboxListContract.Presenter presenter;
    /**
     * Created along with the fragment, but registered only in initializeViewsAndComponents and
     * unregistered in onDestroyView.
     */
    private WallItemBroadcastReceiver answerReceiver = new WallItemPublishReceiver();
    private EmptyStateHolder emptyStateHolder;
    private ICounterHolder counterHolderOwner;

    /**
     * Koin injections that are resolved on the first getValue() call.
     */
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<TabBarNotificationManager> tabBarNotificationManagerLazy = KoinJavaComponent.inject(TabBarNotificationManager.class);

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            loadMoreItemsIfNeeded(recyclerView, dy);
        }

        // Example: with 20 items in the adapter and the last visible position at 14, 20 - 14 = 6 <
        // 7, so a downward scroll (dy > 0) loads more. At position 13 the difference is 7 and
        // nothing happens. Upward scrolls never load. The adapter's loaded-item count, not
        // getItemCount, is passed to the presenter.
        private void loadMoreItemsIfNeeded(RecyclerView recyclerView, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            boolean shouldLoadMore = (adapter.getItemCount() - lastVisibleItemPosition) < MIN_NOTIFICATIONS_COUNT;
            boolean isScrollingDown = dy > 0;
            if (isScrollingDown && shouldLoadMore) {
                presenter.loadMoreThreadItems(adapter.getLoadedItemsCount());
            }
        }
    };

    /**
     * The framework recreates fragments through this no-argument constructor, so all state must
     * come from the arguments bundle.
     */
    public NotificationListFragment() {
    }

    /**
     * Stores the filter with putSerializable, so the filter outlives fragment recreation and
     * currentFilter can read it again later.
     */
    public static NotificationListFragment newInstance(Filter filter) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_NOTIFICATIONS_FILTER, filter);
        NotificationListFragment fragmentInstance = new NotificationListFragment();
        fragmentInstance.setArguments(bundle);
        return fragmentInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfiguration = AppConfiguration.instance();
        // The parent fragment must implement ICounterHolder; getCountByType reads its counters
        // through this reference.
        counterHolderOwner = (ICounterHolder) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_list, container, false);
    }

    @Override
    protected void initializeViewsAndComponents(View contentView) {
        // Presenter and adapter get the same filter, and both must exist before setupLayout,
        // because loadRecyclerView attaches the adapter.
        presenter = new InboxListPresenter(currentFilter(), new RemoteInboxListRepository(), this);
        adapter = new InboxListAdapter(currentFilter(), appConfiguration);
        setupLayout(contentView);
        answerReceiver.register(getContext());
    }

    private void setupLayout(View contentView) {
        setupEmptyStateHolder(contentView);
        initSwipeLayout(contentView, this);
        loadRecyclerView(contentView);
    }

    private void setupEmptyStateHolder(View contentView) {
        // All four known statistics names get the same FIND_FRIENDS holder; any other value leaves
        // emptyStateHolder null.
        switch (statsNameForFilter(currentFilter())) {
            case CHATS_STATS:
            case ALL_STATS:
            case LIKES_STATS:
            case OTHER_STATS:
                emptyStateHolder = new EmptyStateHolder(contentView, EmptyStateHolder.EmptyType.FIND_FRIENDS);
                break;
        }
    }

    private void loadRecyclerView(View contentView) {
        recycler = contentView.findViewById(R.id.notificationsRecycler);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);

        // The cards tracker's listener and data observer watch the same recycler and adapter as
        // the paging listener.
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

    @Override
    public int getCurrentListScrollPosition() {
        // Reports the last visible position, not the first.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads and the page view happen here only for the visible tab; for tabs shown later,
        // setUserVisibleHint handles them.
        if (getUserVisibleHint()) {
            requestNativeAds();
            firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), getFragmentName());
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered and the presenter destroyed before super, while
        // getContext() is still usable.
        answerReceiver.unregister(getContext());
        presenter.destroy();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Work happens only when attached, with the parent visible and this tab becoming visible.
        // It then records the page view and reloads, bypassing the cache, if this filter has
        // unread items or the presenter has no API data yet. If the adapter is null,
        // fetchNotifications only shows the spinner.
        if (isAdded() && getParentFragment() != null &&
                getParentFragment().getUserVisibleHint() && isVisibleToUser) {
            if (getLifecycleActivity() != null) {
                firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), getFragmentName());
                PageTracker.getInstance().onFragmentVisibilityChanged(this);
            }
            if (hasUnreadNotifications()
                    || adapter != null && !presenter.hasDataFromApi()) {
                fetchNotifications(true);
            }
        }
        // When not yet resumed, onResume requests the ads instead.
        if (isVisibleToUser && isResumed()) {
            requestNativeAds();
        }
        // Leaving this tab while the parent is still shown marks its items read. If the parent
        // itself is hidden, nothing is marked.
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

    private String statsNameForFilter(Filter filter) {
        return filter.statisticsValue();
    }

    @Override
    public void markCurrentNotificationsRead() {
        if (hasUnreadNotifications()) {
            if (isAdded()) {
                // For the All filter, likes and others are marked separately, each only if its own
                // unread count is above zero. Any other filter gets a single mark built from the
                // filter.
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
    }

    @Override
    public void refreshList(boolean ignoreCache) {
        fetchNotifications(ignoreCache);
    }

    @Override
    public void updateList() {
        if (adapter != null) {
            // Reloads bypassing the cache, only once the adapter exists.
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

    public void fetchNotifications(boolean ignoreCache) {
        // The spinner is turned on even when no load starts because the adapter is still null;
        // hideLoading turns it off.
        setRefreshing(true);
        if (adapter != null) {
            presenter.init(ignoreCache);
        }
    }

    /**
     * Example: for the All filter with 3 likes and 2 others this returns 5, and answers are not
     * counted. An unmatched filter returns 0.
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
            return counterHolderOwner.getCounterHolder().getLikesCount() + counterHolderOwner.getCounterHolder().getOtherCount();
        }
        return 0;
    }

    /**
     * Without arguments a new Filter.Empty is returned on each call; otherwise the filter is read
     * back from the bundle.
     */
    private Filter currentFilter() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(ARG_NOTIFICATIONS_FILTER)) {
            return (Filter) bundle.getSerializable(ARG_NOTIFICATIONS_FILTER);
        }
        return new Filter.Empty();
    }

    @Override
    public void showEmptyState() {
        // Height is the recycler height minus 50dp in pixels. At density 2.0 with a 1000px
        // recycler that gives 900px. The chat list shows the answers text, and the three
        // notification lists share the other text.
        emptyStateHolder.setHeight(recycler.getHeight() - (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50, recycler.getResources().getDisplayMetrics()));
        switch (statsNameForFilter(currentFilter())) {
            case ALL_STATS:
            case LIKES_STATS:
            case OTHER_STATS:
                emptyStateHolder.show(R.string.notifications_empty_paragraph_1,
                        R.string.notifications_empty_paragraph_2);
                break;
            case CHATS_STATS:
                emptyStateHolder.show(R.string.notifications_empty_paragraph_1_answers,
                        R.string.notifications_empty_paragraph_2);
                break;
        }
    }

    @Override
    public void hideEmptyState() {
        emptyStateHolder.hide();
    }

    @Override
    public NativeAdPlacement getNativeAdPlacement() {
        return NativeAdPlacement.INBOX;
    }

    @Override
    public Activity getActivityForAds() {
        return getLifecycleActivity();
    }

    /**
     * False until initializeViewsAndComponents has created the adapter and presenter.
     */
    @Override
    public boolean isDataLoadedFromApi() {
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
            // Passes the parent's counter for this filter to the adapter.
            adapter.setNewCountSize(getCountByType());
        }
    }

    /**
     * Reacts only to chat removal or change, and reloads bypassing the cache only when this
     * fragment shows the chat list.
     */
    private class WallItemPublishReceiver extends SimpleWallItemReceiver {
        @Override
        public void onPrivateChatRemoved(String chatId) {
            if (currentFilter().statisticsValue().equals(CHATS_STATS)) {
                refreshList(true);
            }
        }

        @Override
        public void onPrivateChatChanged(String chatId) {
            if (currentFilter().statisticsValue().equals(CHATS_STATS)) {
                refreshList(true);
            }
        }
    }
}
