/*
 * A free-text friend search tab that shares its query with the hashtag tab; it strips '#' on
 * becoming visible and reacts only when the query is cleared.
 */
package com.evverel.search;

import android.text.TextUtils;

import com.evverel.R;

public class SearchFriendsByQuery extends SearchFriendsBase {

    @Override
    public void onRefresh() {
        performSearch(getLastSearchQuery());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            String currentSearh = getSearchQuery();
            // Every '#' is removed, so "#cat #dog" becomes "cat dog" before it is written back.
            currentSearh = currentSearh.replaceAll("#", "");
            setSearchQuery(currentSearh, true);
        }
    }

    @Override
    public void onQueryChanged(String newQuery) {
        if (TextUtils.isEmpty(newQuery)) {
            setSearchQuery(newQuery, false);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_search_by_query;
    }

    @Override
    protected int getMinimumQueryLength() {
        return 3;
    }
}
