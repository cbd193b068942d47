/*
 * Lets the user pick up to 50 friends from a paged, searchable server list and returns their ids.
 * The ids passed in RESULT_DATA seed mSelectedUserIds, the list that defines the selection. After
 * each loaded page, the check marks in the ListView are recomputed from that list. Search, refresh
 * and paging all go through fetchFriends with the current query and an offset, and mIsLoadingMore
 * decides whether a page appends or replaces. The done action returns the ids with RESULT_OK; Up
 * goes back without setting a result.
 */
package com.evverel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.adapter.FriendsListAdapter;
import com.evverel.core.view.search.DelayedSearchView;
import com.evverel.custom.swiperefreshview.SwipeRefreshLayout;
import com.evverel.models.friends.FriendsHolder;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.model.RequestParam;
import com.evverel.network.utils.RequestParamBuilder;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.AppUtils;
import com.evverel.utils.ListScrollSetup;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendsActivity extends AppCompatActivity implements DelayedSearchView.OnQueryDoneCallback, SwipeRefreshLayout.OnRefreshListener,
		ListScrollSetup.OnMoreItemsRequestedListener, AdapterView.OnItemClickListener, NetworkActionCallback<FriendsHolder> {

	/**
	 * One key serves both the incoming preselected ids and the returned result.
	 */
	public static final String RESULT_DATA = "selectedIds";
	/**
	 * Also the title denominator, shown as for example "3/50".
	 */
	public static final int MAX_SELECTED_ITEMS = 50;

	private SwipeRefreshLayout mRefreshLayout;
	private ListView mListView;
	private FriendsListAdapter mAdapter;
	private ListScrollSetup mListScrollSetup;

	/**
	 * Holds selections across pages and searches; resetList clears only the adapter, so picks made
	 * under one query survive a new one.
	 */
	private final List<String> mSelectedUserIds = new ArrayList<String>();

	/**
	 * Sent as the filter with every page; compared in onQueryDone so repeating the same query does
	 * not refetch.
	 */
	private String mLastSearchQuery = "";
	/**
	 * True while a paging request is in flight, and left true after a final page, which blocks
	 * further paging until a refresh clears it.
	 */
	private boolean mIsLoadingMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		loadIntentData();
		// The first load runs after the intent ids are loaded, so the first page can be checked
		// against them.
		onRefresh();
	}

	private void loadLayout() {
		setContentView(R.layout.activity_select_friends);
		setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		initializeSearchView();
		initializeSwipeLayout();
		initializeListView();

		// Shows "0/50" until the first page applies the real count.
		updateTitleCount(0);

	}

	private void initializeSearchView() {
		DelayedSearchView searchView = (DelayedSearchView) findViewById(R.id.searchViewFriendsFilter);
		// An empty query is allowed so that clearing the search box triggers onQueryDone and
		// reloads the unfiltered list.
		searchView.setAllowEmptyQuery(true);
		searchView.setOnQueryDoneCallback(this);
	}

	private void initializeSwipeLayout() {
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		AppUtils.applyColorScheme(mRefreshLayout);
		mRefreshLayout.setOnRefreshListener(this);
	}

	private void initializeListView() {
		mListView = (ListView) findViewById(R.id.listViewSelectFriends);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mAdapter = new FriendsListAdapter(this).withLayout(R.layout.select_friends_list_item_layout);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	private void loadIntentData() {
		mSelectedUserIds.clear();
		// The caller must supply this extra (an empty list is fine); addAll needs a non-null
		// collection.
		mSelectedUserIds.addAll(getIntent().getStringArrayListExtra(RESULT_DATA));
	}

	private void updateTitleCount(int totalCount) {
		setTitle(totalCount + "/" + MAX_SELECTED_ITEMS);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_select_friends, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.actionSelectionDone:
			collectResultAndClose();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Toggles membership and returns the new state; e.g. an id already present is removed and
	 * false is returned.
	 */
	private boolean updateContainer(String userId) {
		if (mSelectedUserIds.contains(userId)) {
			mSelectedUserIds.remove(userId);
		} else {
			mSelectedUserIds.add(userId);
		}
		return mSelectedUserIds.contains(userId);
	}

	@Override
	public void onItemClick(AdapterView<?> parentAdapter, View clickedViewContainer, int position, long id) {
		// When anonymous mode is on, friends who do not allow anonymous questions cannot be
		// checked; the ListView's own toggle is undone.
		if (isUserSelectable(position)) {
			toggleUser(position);
		} else {
			mListView.setItemChecked(position, false);
		}
	}

	private void toggleUser(int position) {
		// Deselecting is always allowed, only new selections are limited
		if (mSelectedUserIds.size() < MAX_SELECTED_ITEMS || mSelectedUserIds.contains(mAdapter.getItem(position).getUid())) {
			// The check state is taken from the updated list, keeping the view and
			// mSelectedUserIds in step.
			mListView.setItemChecked(position, updateContainer(mAdapter.getItem(position).getUid()));
			updateTitleCount(mSelectedUserIds.size());
		} else {
			mListView.setItemChecked(position, false);
			String message = String.format(getString(R.string.wall_ask_friends_you_can_not_select_more_friends), MAX_SELECTED_ITEMS);
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	private void fetchFriends(int offset) {
		mRefreshLayout.setRefreshing(true);
		// The page size comes from limit(); offset and the current search text complete the
		// request.
		RequestParam[] params = new RequestParamBuilder().limit().offset(offset).filter(mLastSearchQuery).build();
		NetworkActionMaker.MAKE.networkRequest(this, RequestDefinition.FRIENDS_GET, this, FriendsHolder.class, params);
	}

	@Override
	public void onMoreItemsRequested() {
		if (!mIsLoadingMore) {
			mIsLoadingMore = true;
			// The offset equals the loaded row count, e.g. 25 rows already shown means the next
			// page starts at 25.
			fetchFriends(mAdapter.getCount());
		}
	}

	@Override
	public void onRefresh() {
		mIsLoadingMore = false;
		fetchFriends(0);
	}

	@Override
	public void onNetworkActionDone(ResponseWrapper<FriendsHolder> wrapper) {
		mRefreshLayout.setRefreshing(false);
		if (wrapper.getData().getError() == null) {
			applyResultToListView(wrapper.getData());
		} else {
			// No message is shown on error; clearing the flag lets a later scroll retry.
			mIsLoadingMore = false;
		}
	}

	private void applyResultToListView(FriendsHolder friendsResponse) {
		if (mIsLoadingMore) {
			mAdapter.addItems(friendsResponse.getFriends());
			// When the server reports no more pages, the flag stays true and stops further paging
			// requests.
			mIsLoadingMore = !friendsResponse.hasMore();
		} else {
			mAdapter.setItems(friendsResponse.getFriends());
		}
		registerListForPaging();
		// Check marks are reapplied after every page because setItems and addItems bring in rows
		// whose checked state must come from mSelectedUserIds.
		applySelectionToResult();
	}

	private void registerListForPaging() {
		if (mAdapter.getCount() >= 25) {
			// Kept in a field so resetList can reset it when the query changes.
			mListScrollSetup = new ListScrollSetup(mListView, this).apply();
		}
	}

	private void applySelectionToResult() {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			boolean isSelected = mSelectedUserIds.contains(mAdapter.getItem(i).getUid());
			mListView.setItemChecked(i, isSelected);
		}
		updateTitleCount(mSelectedUserIds.size());
	}

	@Override
	public void onQueryDone(String query) {
		if (!mLastSearchQuery.equals(query)) {
			mLastSearchQuery = query;
			// The adapter and scroll state are cleared before fetching the first page of the new
			// query.
			resetList();
			fetchFriends(0);
		}
	}

	private void resetList() {
		mAdapter.clear();
		if (mListScrollSetup != null) {
			mListScrollSetup.reset();
		}
	}

	private void collectResultAndClose() {
		Intent resultIntent = new Intent();
		// The cast holds because the field is created as an ArrayList.
		resultIntent.putStringArrayListExtra(RESULT_DATA, (ArrayList<String>) mSelectedUserIds);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	private boolean isUserSelectable(int position) {
		// A friend is selectable if anonymous mode is off or the friend allows anonymous
		// questions.
		return mAdapter.getItem(position).hasAllowedAnonymousQuestions() || !isAnonymousEnabled();
	}

	private boolean isAnonymousEnabled() {
		// Intent extra key; absent means anonymous mode is off.
		return getIntent().getBooleanExtra("allowAnonymousExtra", false);
	}

}
