/*
 * Runs the plain-text friend search tab: it needs at least three characters, strips every "#" from
 * the shared query when it becomes visible, and reruns the last query on refresh.
 */
package com.evverel.features.search;

import android.text.TextUtils;

import com.evverel.R;

public class SearchFriendsByQuery extends SearchFriendsBase {

	@Override
	public int getLayout() {
		return R.layout.fragment_search_by_query;
	}

	@Override
	protected int getMinimumQueryLength() {
		return 3;
	}

	@Override
	public void onRefresh() {
		performSearch(getLastSearchQuery());
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			setSearchQuery(getSearchQuery().replaceAll("#", ""), true);
		}
	}

	@Override
	public void onQueryChanged(final String query) {
		// Only an emptied query is written back to the input here.
		if (TextUtils.isEmpty(query)) {
			setSearchQuery(query, false);
		}
	}
}
