/*
 * Shows the user's friends in a swipe-to-refresh list that loads page by page from the network.
 * When the list is empty, an empty-state view with a search button is shown instead. A
 * pull-to-refresh, or a resume while the list is empty, fetches from offset 0 and replaces the
 * items. Scrolling near the end fetches from the current item count and appends. Each request gets
 * a new number in mLatestRequest and a LatestOnly wrapper, so only the reply to the newest request
 * reaches onNetworkActionDone, where mIsLoadingMore chooses between appending and replacing.
 */
package com.evverel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.activity.SearchActivity;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.friends.FriendsRecyclerAdapter;
import com.evverel.custom.floatingaction.FloatingViewAction;
import com.evverel.models.friends.FriendsHolder;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.request.FetchFriendsRequest;
import com.evverel.network.utils.ResponseWrapper;

public class FriendsFragment extends CoreFragment implements SwipeRefreshLayout.OnRefreshListener, PaginatedAdapter.OnCloseToEndCallBack, FloatingViewAction, NetworkActionCallback<FriendsHolder> {

	/**
	 * True while a page fetch is pending, and also after the last page has arrived. While true,
	 * onCloseToEnd starts no new load; only onRefresh or an error reply clears it.
	 */
	private boolean mIsLoadingMore = false;
	/**
	 * Incremented before every request and read by LatestOnly when a reply arrives. Any request
	 * made later supersedes all earlier ones.
	 */
	private int mLatestRequest;
	private RecyclerView mFriendsRecycler;
	private FriendsRecyclerAdapter mAdapter;
	private View mEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_friends, container, false);

		setupLayout(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The adapter is null before onCreateView. An empty adapter here triggers the first load,
		// or a retry after an empty or failed one.
		if (mAdapter != null && mAdapter.isEmpty()) {
			onRefresh();
		}
	}

	@Override
	public void onFloatingActionTrigger() {
		openSearchActivity();
	}

	private void setupLayout(View view) {
		initSwipeLayout(view, this);
		setupRecyclerView(view);
		setupEmptyView(view);
	}

	private void setupRecyclerView(View view) {
		mFriendsRecycler = (RecyclerView) view.findViewById(R.id.fragment_friends_recycler);
		mFriendsRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
		mFriendsRecycler.setHasFixedSize(true);

		mAdapter = new FriendsRecyclerAdapter();
		mAdapter.setOnCloseToEndCallBack(this);

		mFriendsRecycler.setAdapter(mAdapter);
	}

	private void setupEmptyView(View view) {
		mEmptyView = view.findViewById(R.id.fragment_friends_empty);

		View actionButton = view.findViewById(R.id.fragment_friends_search_friends_action_btn);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearchActivity();
			}
		});
	}

	private void openSearchActivity() {
		if (isAdded()) {
			startActivity(new Intent(mActivity, SearchActivity.class));
		}
	}

	@Override
	public void scrollToTop() {
		mFriendsRecycler.smoothScrollToPosition(0);
	}

	@Override
	public void onCloseToEnd() {
		if (!mIsLoadingMore) {
			mIsLoadingMore = true;
			setRefreshing(true);
			// The offset is the number of items already shown: with 20 friends listed, the next
			// page is requested from 20.
			loadFriends(new FetchFriendsRequest("", mAdapter.getItemCount()), new LatestOnly(++mLatestRequest));
		}
	}

	@Override
	public void onRefresh() {
		// Clearing the flag makes the reply replace the list. Bumping the counter also drops any
		// reply still pending from an earlier page load.
		mIsLoadingMore = false;
		setRefreshing(true);
		loadFriends(new FetchFriendsRequest("", 0), new LatestOnly(++mLatestRequest));

	}

	@Override
	public void onNetworkActionDone(ResponseWrapper<FriendsHolder> result) {
		mSwipeLayout.setRefreshing(false);

		if (result.getData().getError() == null) {
			applyResultToList(result);
		} else {
			showToastMessage(result.getData().getErrorMessageResource());
			// Clearing the flag after a failure lets the next scroll near the end try again.
			mIsLoadingMore = false;
		}
	}

	public void applyResultToList(ResponseWrapper<FriendsHolder> result) {
		if (mIsLoadingMore) {
			mAdapter.addItems(result.getData().getFriends());
			// If the server reports more pages, the flag clears so the next near-end scroll loads
			// again. Otherwise it stays true, which stops paging until a refresh.
			mIsLoadingMore = !result.getData().hasMore();
		} else {
			mAdapter.setItems(result.getData().getFriends());
		}

		updateMotivatorsVisibility();
	}

	private void updateMotivatorsVisibility() {
		mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
	}

	// A reply to a request that a newer one has replaced is dropped.
	private class LatestOnly implements NetworkActionCallback<FriendsHolder> {
		private final int mRequest;

		LatestOnly(int request) {
			mRequest = request;
		}

		@Override
		public void onNetworkActionDone(ResponseWrapper<FriendsHolder> result) {
			// mLatestRequest is read when the reply arrives, not when the request was made. A
			// request issued later therefore causes this reply to be ignored.
			if (mRequest == mLatestRequest) {
				FriendsFragment.this.onNetworkActionDone(result);
			}
		}
	}
}
