package com.evverel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.notifications.NotificationsAdapter;
import com.evverel.custom.TabBarNotification;
import com.evverel.custom.floatingaction.FloatingViewAction;
import com.evverel.custom.floatingaction.menu.FloatingActionMenu;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;
import com.evverel.models.notifications.NotificationsWrapper;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.FetchNotificationsRequest;
import com.evverel.network.utils.ResponseWrapper;

/**
 * Notifications list with a floating menu that filters by type; the count of unread notifications
 * decides how many rows are highlighted.
 */
public class NotificationsFragment extends CoreFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PaginatedAdapter.OnCloseToEndCallBack, FloatingViewAction, NetworkActionCallback<NotificationsWrapper> {

    private boolean mIsLoadingMore = false;
    private String mCurrentFilter;

    private RecyclerView mRecycler;
    private NotificationsAdapter adapter;
    private FloatingActionMenu mFloatingMenu;
    private View mEmptyView;

    private int mLastNotificationsCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        loadLayout(view);
        // Loads the unfiltered list as soon as the view is created, not when the tab becomes
        // visible.
        fetchNotifications();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The unread count is saved before leaving, and highlights are refreshed with it.
        mLastNotificationsCount = TabBarNotification.INSTANCE.getUnreadNotificationsCount();
        updateHighlightedItems();
    }

    private void loadLayout(View view) {
        initSwipeLayout(view, this);
        loadRecyclerView(view);
    }

    private void loadRecyclerView(View view) {
        setupFloatingMenu();

        mRecycler = (RecyclerView) view.findViewById(R.id.fragment_notifications_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setHasFixedSize(true);

        adapter = new NotificationsAdapter();
        adapter.setOnCloseToEndCallBack(this);

        mRecycler.setAdapter(adapter);

        mEmptyView = view.findViewById(R.id.fragment_notifications_empty);
    }

    protected void setupFloatingMenu() {
        // The floating menu belongs to the host activity, so its view must already exist when this
        // layout is built.
        mFloatingMenu = (FloatingActionMenu) getActivity().findViewById(R.id.fragment_main_floating_menu);

        View showAllAction = mFloatingMenu.findViewById(R.id.notifications_floating_show_all);
        View likesAction = mFloatingMenu.findViewById(R.id.notifications_floating_likes);
        View answersAction = mFloatingMenu.findViewById(R.id.notifications_floating_answers);

        showAllAction.setOnClickListener(this);
        likesAction.setOnClickListener(this);
        answersAction.setOnClickListener(this);
    }

    @Override
    public void scrollToTop() {
        mRecycler.smoothScrollToPosition(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The count is taken before marking everything read, so the newly arrived items can still
        // be highlighted after the fetch.
        mLastNotificationsCount = TabBarNotification.INSTANCE.getUnreadNotificationsCount();
        if (isVisibleToUser) {
            if (mLastNotificationsCount > 0) {
                fetchNotifications();
                markNotificationsRead();
            } else {
                updateHighlightedItems();
            }
        } else if (mFloatingMenu != null && mFloatingMenu.isOpened()) {
            mFloatingMenu.close();
        }
    }

    public void markNotificationsRead() {
        TabBarNotification.INSTANCE.markRead();
    }

    @Override
    public void onCloseToEnd() {
        if (!mIsLoadingMore) {
            mIsLoadingMore = true;
            // The current filter is passed on, so later pages match the filtered list.
            fetchNotifications(adapter.getItemCount(), mCurrentFilter);
        }
    }

    @Override
    public void onRefresh() {
        mLastNotificationsCount = TabBarNotification.INSTANCE.getUnreadNotificationsCount();
        fetchNotifications(0, mCurrentFilter);
        markNotificationsRead();
    }

    @Override
    public void onClick(View v) {
        // Choosing a filter resets paging so the result replaces the list.
        mIsLoadingMore = false;
        mFloatingMenu.close();

        switch (v.getId()) {
            case R.id.notifications_floating_show_all:
                pushGtmEvent(getFragmentName());
                fetchNotifications();
                break;

            case R.id.notifications_floating_likes:
                pushGtmEvent("Notifications: Likes");
                fetchNotifications(0, "LIKE");
                break;

            case R.id.notifications_floating_answers:
                pushGtmEvent("Notifications: Answers");
                fetchNotifications(0, "ANSWER");
                break;

            default:
                break;
        }
    }

    private void pushGtmEvent(String eventName) {
        final GtmPushHelper pushHelper = new GtmPushHelper(mActivity);
        pushHelper.pushEvent(new ScreenLoadEvent(eventName));
    }

    private void fetchNotifications() {
        fetchNotifications(0, "");
    }

    public void fetchNotifications(int position, String filter) {
        setRefreshing(true);
        // Remembered for paging and refresh; an empty string means no filter.
        mCurrentFilter = filter;

        final FetchNotificationsRequest notificationsRequest = new FetchNotificationsRequest(position).applyFilter(filter);
        NetworkActionMaker.MAKE.networkRequest(notificationsRequest, this);
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<NotificationsWrapper> result) {
        setRefreshing(false);

        if (result.getData().getError() == null) {
            applyResultToNotificationsAdapter(result.getData());
        } else {
            showToastMessage(result.getData().getErrorMessageResource());
            mIsLoadingMore = false;
        }
    }

    private void applyResultToNotificationsAdapter(NotificationsWrapper result) {
        if (mIsLoadingMore) {
            adapter.addItems(result.getNotifications());
            // Once the server reports no more pages the flag stays set, which blocks further page
            // requests.
            mIsLoadingMore = !result.hasMore();
        } else {
            adapter.setItems(result.getNotifications());
            updateHighlightedItems();
        }
        updateEmptyViewVisibility();
    }

    private void updateEmptyViewVisibility() {
        mEmptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void updateHighlightedItems() {
        if (adapter != null) {
            // The count marks how many of the newest items are highlighted; it is the value taken
            // before the items were marked read.
            adapter.highlightItems(mLastNotificationsCount);
        }
    }

    @Override
    public void onFloatingActionTrigger() {
        mFloatingMenu.toggle();
    }
}
