/*
 * Abstract base for one search tab that shows, in a single RecyclerView, either paginated user or
 * hashtag search results or a "people you may know" suggestion list. The search view, the last
 * query and the refresh indicator all belong to the parent fragment, cast to
 * SearchFriendsFragment, and this class reads and writes them through it. A new search resets the
 * offset, builds a request from the last query, and its callback replaces or extends the adapter
 * contents. Scrolling calls loadMore, which continues from currentOffset while hasMore is set and
 * no request is pending. Clearing the query swaps the results for the suggestions, and a broadcast
 * receiver keeps follow state and blocked users in sync.
 */
package com.evverel.features.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.view.search.DelayedSearchView;
import com.evverel.features.follow.SimpleFollowingBroadcastReceiver;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.PeopleYouMayKnowRequest;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.search.SearchByHashtagsRequest;
import com.evverel.network.request.search.SearchUserRequest;
import com.evverel.network.response.PeopleYouMayKnowResponse;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class SearchFriendsBase extends SearchViewFragment implements SearchAdapter.LoadMoreListener {

    private SearchAdapter friendsAdapter;
    private RecyclerView recycler;
    private PaginatedRequest request;
    private FriendsChangeListener friendsChangeListener;

    /**
     * Number of items received since the last search that started at offset zero. It is sent as
     * the offset of the next page.
     */
    private int currentOffset = 0;
    /**
     * Set to false after an error, when the server reports no further pages, or once suggestions
     * are shown. This stops loadMore.
     */
    private boolean hasMore = true;
    /**
     * The header plus the suggestion items. The list is kept when the adapter is cleared, so the
     * suggestions can be shown again without a new request.
     */
    private List<SearchItem> pymkItems = new ArrayList<>(20);
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered here and unregistered in onDestroy, so it lives as long as
        // the fragment and not its view. Its handlers therefore null-check the adapter.
        friendsChangeListener = new FriendsChangeListener();
        friendsChangeListener.register(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        friendsChangeListener.unregister(getContext());
    }

    public abstract void onRefresh();
    public abstract void onQueryChanged(String query);
    protected abstract int getMinimumQueryLength();
    public void onSearchViewReady() {
    }
    public abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadLayout(view);

        // Suggestions are fetched when there are no arguments or when a "hashtag" argument is
        // present. Any other argument set skips them.
        if (getArguments() == null || getArguments().get("hashtag") != null) {
            fetchPeopleYouMayKnow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is tracked both here and in setUserVisibleHint. Here it counts only while
        // the fragment is flagged visible, and there only when it becomes visible with an activity
        // attached.
        if (getUserVisibleHint()) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), this.getClass().getSimpleName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getActivity() != null) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), this.getClass().getSimpleName());
        }
    }

    /**
     * Returns null when the fragment is detached or has no parent. Because the search view is
     * shared with the parent, this tab's minimum query length is applied again on every call.
     */
    protected DelayedSearchView getSearchView() {
        if (isAdded() && getParentFragment() != null) {
            DelayedSearchView searchView = ((SearchFriendsFragment) getParentFragment()).getSearchView();

            if (searchView != null) {
                searchView.setMinimumQueryLength(getMinimumQueryLength());
            }

            return searchView;
        } else {
            return null;
        }
    }

    protected void setSearchQuery(String query, boolean submit) {
        SearchView searchView = getSearchView();

        if (searchView != null) {
            // The text is only pushed into the view when it differs or a submit is requested, so
            // an unchanged query is not written back.
            if (!getSearchQuery().equals(query) || submit) {
                searchView.setQuery(query, submit);
            }
        }

        setLastSearchQuery(query);

        // An empty query clears the results and shows the suggestions. Before the view exists the
        // adapter is null, so nothing happens.
        if (TextUtils.isEmpty(query)) {
            if (friendsAdapter != null) {
                friendsAdapter.clear();
                fetchPeopleYouMayKnow();
            }
        }
    }

    protected String getLastSearchQuery() {
        return getParentFragment() != null ? ((SearchFriendsFragment) getParentFragment()).getLastSearchQuery() : "";
    }

    protected void setLastSearchQuery(String query) {
        if (getParentFragment() != null) {
            ((SearchFriendsFragment) getParentFragment()).setLastSearchQuery(query);
        }
    }

    protected String getSearchQuery() {
        SearchView searchView = getSearchView();
        return searchView != null ? searchView.getQuery().toString() : "";
    }

    protected SearchView.SearchAutoComplete getSearchInput() {
        return isAdded() && getParentFragment() != null ? ((SearchFriendsFragment) getParentFragment()).getSearchViewInput() : null;
    }

    private void loadLayout(View view) {
        recycler = view.findViewById(R.id.searchRecyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        friendsAdapter = new SearchAdapter();
        friendsAdapter.setOnLoadMoreListener(this);

        recycler.setAdapter(friendsAdapter);

        setupRecyclerScroll(recycler);
    }

    public void performSearch(String query) {
        if (isAdded()) {
            // Resetting the offset makes the callback clear the old results before it adds the
            // first page.
            currentOffset = 0;
            setLastSearchQuery(query);
            setRefreshing(true);
            loadUsers();
        }
    }

    private void fetchPeopleYouMayKnow() {
        // If fewer than ten items are cached, the header included, a fresh request is made. For
        // example, a header plus nine suggestions (10 items) is reused, while a header plus five
        // (6 items) is fetched again.
        if (pymkItems.size() < 10) {
            new PeopleYouMayKnowRequest(new PeopleYouMayKnowCallback()).execute();
        } else {
            applyPYMKItems();
        }
    }

    private void applyPYMKItems() {
        // Suggestions only fill an empty adapter, so they never mix with results that arrived
        // first. hasMore is cleared so reaching the end of the list does not request a search
        // page.
        if (friendsAdapter != null && friendsAdapter.isEmpty()) {
            recycler.smoothScrollToPosition(0);
            friendsAdapter.addAll(pymkItems);

            hasMore = false;
        }
    }

    private void loadUsers() {
        // With no stored query there is nothing to search, so only the refresh indicator is turned
        // off.
        if (!getLastSearchQuery().isEmpty()) {
            currentOffset = 0;
            request = getRequest();
            request.offset = currentOffset;
            request.execute();

            setRefreshing(true);
        } else {
            setRefreshing(false);
        }
    }

    @Override
    public void loadMore() {
        // A non-null request means a page is still pending, and the callback resets it. After two
        // pages of 10 items, the next request asks for offset 20.
        if (request == null && hasMore) {
            request = getRequest();
            request.offset = currentOffset;

            setRefreshing(true);
            request.execute();
        }
    }

    private PaginatedRequest getRequest() {
        PaginatedRequest<User> request;
        // A leading "#" selects hashtag search. The whole stored query, "#" included, is passed to
        // the request.
        if (getLastSearchQuery().startsWith("#")) {
            request = new SearchByHashtagsRequest(getLastSearchQuery());
        } else {
            request = new SearchUserRequest(RequestDefinition.SEARCH, getLastSearchQuery());
        }
        request.setCallback(new SearchDataCallback());

        return request;
    }

    private void setRefreshing(boolean refreshing) {
        if (isAdded() && getParentFragment() != null) {
            ((SearchFriendsFragment) getParentFragment()).setRefreshing(refreshing);
        }
    }

    private final class SearchDataCallback implements NetworkActionCallback<PaginatedResponse<User>> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<PaginatedResponse<User>> response) {
            // If the fragment is no longer attached, the response is ignored entirely.
            if (isAdded()) {
                setRefreshing(false);

                if (response.error != null) {
                    Toast.makeText(getActivity(), response.error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
                    // On error a toast is shown and paging stops until a new search is made.
                    hasMore = false;
                } else if (response.result != null) {
                    List<SearchItem> items = new ArrayList<>();
                    hasMore = response.result.getHasMore();

                    for (User user : response.result.getItems()) {
                        items.add(new SearchItemFriendToFollow(user));
                    }

                    // An offset of zero marks the first page of a new search, so the old contents
                    // are replaced. The offset then advances by the page size, for example from 0
                    // to 15 after a page of 15 users.
                    if (currentOffset == 0) {
                        friendsAdapter.clear();
                    }
                    currentOffset += response.result.getItems().size();

                    friendsAdapter.addAll(items);
                }

                // Clearing the pending request lets the next loadMore start.
                request = null;
            }
        }
    }

    private class FriendsChangeListener extends SimpleFollowingBroadcastReceiver {

        @Override
        public void onFriendAdded(String friendId) {
            if (friendsAdapter != null) {
                friendsAdapter.updateUserFollowing(friendId, true);

                // Adapter item ids are the hashCode of the user id string. A followed suggestion
                // is removed from both the adapter and the cache, so it does not come back when
                // the suggestions are reused.
                SearchItem item = friendsAdapter.findItemById(friendId.hashCode());
                if (item != null && item.getViewType() == SearchItem.ViewType.PYMK) {
                    friendsAdapter.removeItem(item);
                    pymkItems.remove(item);
                }
            }
        }

        @Override
        public void onFriendRemoved(String friendId) {
            if (friendsAdapter != null) {
                friendsAdapter.updateUserFollowing(friendId, false);
            }
        }

        @Override
        public void onUserBlocked(String userId) {
            if (friendsAdapter != null) {
                // Blocked users are removed using the same hashCode-based id, whether they are
                // shown as search results or as suggestions.
                friendsAdapter.removeItemById(userId.hashCode());
            }
        }
    }

    private class PeopleYouMayKnowCallback implements NetworkActionCallback<PeopleYouMayKnowResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<PeopleYouMayKnowResponse> response) {
            // A missing result or an empty suggestion list leaves the cache unchanged. Otherwise
            // the cache is rebuilt as a header followed by one item per suggestion, and it is
            // shown only if the adapter is empty.
            if (response.result != null) {
                List<FollowSuggestion> suggestions = response.result.getSuggestions();

                if (!suggestions.isEmpty()) {
                    pymkItems.clear();
                    pymkItems.add(new SearchItemHeader(0, R.string.wall_people_you_may_know));
                    for (FollowSuggestion suggestion : suggestions) {
                        pymkItems.add(new SearchItemPYMK(suggestion));
                    }

                    applyPYMKItems();
                }
            }
        }
    }
}
