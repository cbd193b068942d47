/*
 * Shows one filtered inbox list in a RecyclerView, loaded page by page through offset-based
 * notification requests. The filter comes from the fragment arguments and is stored again by each
 * fetch. A full refresh requests offset 0 and replaces the list, while nearing the end requests
 * the next page at the adapter's item count and appends it. mIsLoadingMore, mHasMore and the
 * refreshing state together decide whether a request may start and how its reply is applied.
 * Becoming visible with unread items triggers a fetch, and becoming hidden marks the filter's
 * notifications read.
 */
package com.evverel.fragment.inbox;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.inbox.InboxListAdapter;
import com.evverel.custom.TabBarNotification;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;
import com.evverel.models.notifications.InboxItem;
import com.evverel.models.notifications.InboxMotivator;
import com.evverel.models.notifications.NotificationsResponse;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.FetchNotificationsRequest;
import com.evverel.network.request.MarkNotificationsReadRequest;
import com.evverel.network.utils.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public class InboxListFragment extends CoreInboxListFragment implements PaginatedAdapter.OnCloseToEndCallBack,
		NetworkActionCallback<NotificationsResponse> {

	private RecyclerView mRecycler;
	private InboxListAdapter mAdapter;
	/**
	 * Starts as "", which statsNameForFilter reports as "Inbox: Other"; each fetch overwrites it
	 * with the filter it requested.
	 */
	private volatile String mCurrentFilter = "";
	/**
	 * True only while a next-page request is in flight, so the reply is appended instead of
	 * replacing the list.
	 */
	private boolean mIsLoadingMore = false;

	/**
	 * Stays false until the first successful reply, so scrolling near the end does nothing before
	 * then.
	 */
	private boolean mHasMore = false;

	public static InboxListFragment newInstance(String filter) {
		final Bundle arguments = new Bundle();
		arguments.putString("argumentInboxFilter", filter);
		final InboxListFragment inboxListFragment = new InboxListFragment();
		inboxListFragment.setArguments(arguments);
		return inboxListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Bundle.getString with a default also returns "" when the stored value is null, so
			// the switch in statsNameForFilter never receives null.
			mCurrentFilter = arguments.getString("argumentInboxFilter", "");
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_inbox_list, container, false);
		setupLayout(rootView);
		return rootView;
	}

	private void setupLayout(View view) {
		initSwipeLayout(view, this);
		loadRecyclerView(view);
	}

	void loadRecyclerView(View view) {
		mRecycler = (RecyclerView) view.findViewById(R.id.notificationsRecycler);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecycler.setLayoutManager(layoutManager);
		mRecycler.setHasFixedSize(true);
		mAdapter = new InboxListAdapter();
		mAdapter.setOnCloseToEndCallBack(this);
		mRecycler.setAdapter(mAdapter);
	}

	@Override
	public void scrollToTop() {
		if (mRecycler != null) {
			mRecycler.smoothScrollToPosition(0);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			logScreenViewEvent();
		}
		// The hint can arrive before the fragment is attached; the screen event is still logged,
		// but fetching and marking read wait until the fragment is added.
		if (isAdded()) {
			if (isVisibleToUser) {
				if (TabBarNotification.INSTANCE.getUnreadNotificationsCount(mCurrentFilter) > 0) {
					fetchNotifications();
				}
			} else {
				// Leaving the tab is what marks this filter's notifications read.
				markCurrentNotificationsRead();
			}
		}
	}

	private void logScreenViewEvent() {
		final GtmPushHelper helper = new GtmPushHelper(getActivity());
		final String screenName = statsNameForFilter(mCurrentFilter);
		final ScreenLoadEvent event = new ScreenLoadEvent(screenName);
		helper.pushEvent(event);
	}

	private String statsNameForFilter(final String filter) {
		String currentScreen;
		switch (filter) {
			case "ANSWER":
				currentScreen = "Inbox: Answers";
				break;
			case "LIKE":
				currentScreen = "Inbox: Likes";
				break;
			default:
				currentScreen = "Inbox: Other";
				break;
		}
		return currentScreen;
	}

	@Override
	public void markCurrentNotificationsRead() {
		if (hasUnreadNotifications()) {
			TabBarNotification.INSTANCE.markRead(MarkNotificationsReadRequest.Type.resolveTypeForInboxFilter(mCurrentFilter));
		}
	}

	@Override
	public void onCloseToEnd() {
		// Requests the next page only when the server reported more and nothing is in flight, so a
		// burst of scroll callbacks starts one request; with 50 items shown, the offset is 50.
		if (mHasMore && !isRefreshing()) {
			mIsLoadingMore = true;
			fetchNotifications(mAdapter.getItemCount(), mCurrentFilter);
		}
	}

	@Override
	public void refreshList() {
		fetchNotifications();
	}

	@Override
	protected boolean hasUnreadNotifications() {
		return TabBarNotification.INSTANCE.getUnreadNotificationsCount(mCurrentFilter) > 0;
	}

	public void fetchNotifications() {
		// Skips the request while another is in flight, and clears mIsLoadingMore so the reply
		// replaces the list.
		if (!isRefreshing()) {
			mIsLoadingMore = false;
			fetchNotifications(0, mCurrentFilter);
		}
	}

	public void fetchNotifications(int offset, String filter) {
		// Marks a request as in flight, which blocks further refreshes and page loads until
		// onNetworkActionDone clears it.
		setRefreshing(true);
		mCurrentFilter = filter;
		FetchNotificationsRequest notificationsRequest = new FetchNotificationsRequest(offset).applyFilter(filter);
		NetworkActionMaker.MAKE.networkRequest(notificationsRequest, this);
	}

	// region NetworkActionCallback methods
	@Override
	public void onNetworkActionDone(ResponseWrapper<NotificationsResponse> result) {
		// On error the list is left unchanged and a toast is shown; both paths then reset the
		// flags so the next fetch can start.
		if (result.getData().getError() == null) {
			applyResultToNotificationsAdapter(result.getData());
		} else {
			showToastMessage(result.getData().getErrorMessageResource());
		}
		setRefreshing(false);
		mIsLoadingMore = false;
	}

	private void applyResultToNotificationsAdapter(NotificationsResponse result) {
		mHasMore = result.hasMore();
		// mIsLoadingMore still holds the value it had when the request was made, which picks
		// append or replace.
		if (mIsLoadingMore) {
			mAdapter.addItems(result.getNotifications());
		} else {
			mAdapter.setItems(getNotificationsFromResponse(result));
		}
	}

	private List<InboxItem> getNotificationsFromResponse(NotificationsResponse result) {
		List<InboxItem> notifications;
		// An empty first page becomes a single InboxMotivator item, so the list shows that entry
		// instead of nothing; an empty appended page adds nothing.
		if (result.getNotifications().isEmpty()) {
			notifications = new ArrayList<>();
			notifications.add(new InboxMotivator());
		} else {
			notifications = result.getNotifications();
		}
		return notifications;
	}
	// endregion
}
