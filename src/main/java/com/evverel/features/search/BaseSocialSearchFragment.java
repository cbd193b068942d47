/*
 * Shows a paged list of users from a subclass-supplied search request, with pull-to-refresh,
 * paging on demand and a follow-all button. fetchUsers starts a full reload at offset 0 and bumps
 * requestGeneration, while loadMore continues from currentOffset only when no request is running
 * and more pages exist. Each SearchDataCallback drops its response if the fragment is detached or
 * a newer reload began; otherwise it turns items into rows, clears old rows on the first page,
 * advances the offset and frees the request slot. A follow-broadcast receiver, registered from
 * onCreate to onDestroy, triggers a full reload on every follow, unfollow or block.
 */
package com.evverel.features.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.core.clickactions.FollowAllAction;
import com.evverel.core.fragment.BasePageFragment;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.stats.page.PageViewInfo;
import com.evverel.features.follow.SimpleFollowingBroadcastReceiver;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.search.SearchRequest;
import com.evverel.network.response.follow.FollowshipsResponse;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class BaseSocialSearchFragment<T extends SearchUser> extends BasePageFragment implements
        FollowAllAction.OnSubmitDoneCallback, SwipeRefreshLayout.OnRefreshListener,
        SearchAdapter.LoadMoreListener, PageViewInfo {

    /**
     * Both trackers are resolved lazily through Koin, so the lookup happens on the first
     * getValue() call.
     */
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<ActionTrackerBI> actionTrackerBILazy = KoinJavaComponent.inject(ActionTrackerBI.class);

    private View searchListContainer;
    private View followAllButton;
    private AppCompatTextView searchResultTextView;
    private SearchAdapter friendsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;
    private FriendsChangeListener friendsChangeListener;
    /**
     * Starts true so the first loadMore may run; a successful response overwrites it and an error
     * sets it false, but fetchUsers never checks it.
     */
    private boolean hasMore = true;
    /**
     * Number of items received since the last full reload, used as the next page offset; two pages
     * of 20 items give 40.
     */
    private int currentOffset;
    /**
     * Bumped by each full reload; every callback captures the value current when it is created and
     * ignores its response once the value has moved on.
     */
    private int requestGeneration;
    /**
     * Non-null while a request is running, which is what blocks loadMore; only a
     * current-generation callback sets it back to null.
     */
    private SearchRequest<T> request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered in onCreate rather than with the view, so it outlives view recreation and is
        // released only in onDestroy.
        friendsChangeListener = new FriendsChangeListener();
        friendsChangeListener.register(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        friendsChangeListener.unregister(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupHeader(view);
        setupSwipeContainer(view);
        setupRecycler(view);
        setupEmptyView(view);
        setupToolBar();
        // The first load starts only after all views exist, because showLoading and the callback
        // write to them.
        fetchUsers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is tracked on every resume, named after the runtime subclass.
        firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), getClass().getSimpleName());
    }

    @Override
    public void onRefresh() {
        fetchUsers();
    }

    @Override
    public void onSubmitDone(ResponseWrapper<FollowshipsResponse> responseResult) {
        showLoading(false);
        if (responseResult.error != null) {
            showToast(responseResult.error.getErrorMessageResource());
        } else if (responseResult.result != null) {
            trackFollowAllToBI();
            onFollowedAll();
        }
    }

    private void trackFollowAllToBI() {
        actionTrackerBILazy.getValue().trackActionFollowAll(getPageName());
    }

    protected abstract RequestDefinition getSearchRequestDefinition();

    protected abstract SearchRequest<T> getSearchRequest();

    protected abstract int getFriendsCountResource();

    protected abstract int getEmptyFriendsResource();

    /**
     * Marks every row in the adapter as followed locally instead of reloading.
     */
    void onFollowedAll() {
        friendsAdapter.markAllFollowing();
        showToast(R.string.misc_messages_done);
    }

    /**
     * Receives the server's total count, not the page size; a total of 35 is passed as both
     * quantity and format argument, while 0 shows the empty view and hides the header and
     * follow-all button.
     */
    void updateResultHeader(int resultSize) {
        searchListContainer.setVisibility(View.VISIBLE);
        if (resultSize > 0) {
            emptyView.setVisibility(View.GONE);
            String resultText = getResources().getQuantityString(getFriendsCountResource(), resultSize, resultSize);
            searchResultTextView.setText(resultText);
            searchResultTextView.setVisibility(View.VISIBLE);
            followAllButton.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            searchResultTextView.setVisibility(View.GONE);
            followAllButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadMore() {
        if (request == null) {
            if (hasMore) {
                request = getSearchRequest();
                request.offset = currentOffset;
                request.setCallback(new SearchDataCallback());
                request.execute();
            }
        }
    }

    private void setupHeader(View view) {
        searchListContainer = view.findViewById(R.id.searchListContainer);
        followAllButton = view.findViewById(R.id.searchListFollowAll);
        followAllButton.setOnClickListener(view1 -> followAll());
        searchResultTextView = view.findViewById(R.id.searchListHeaderTextView);
        searchResultTextView.setOnClickListener(null);
    }

    private void setupSwipeContainer(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
        ThemeUtils.applyColorScheme(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void setupRecycler(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.searchRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        friendsAdapter = new SearchAdapter();
        friendsAdapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(friendsAdapter);
    }

    private void setupEmptyView(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        AppCompatTextView emptyTextview = view.findViewById(R.id.emptyFriendsTextView);
        emptyTextview.setText(getEmptyFriendsResource());
    }

    private void setupToolBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Requires the host to be an AppCompatActivity that has a support action bar set.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * A full reload always replaces any running request and restarts paging from offset 0; results
     * of the replaced request are ignored by its callback.
     */
    private void fetchUsers() {
        showLoading(true);
        // Incremented before the callback is created so the new callback captures the new value;
        // older requests, including a pending loadMore page, keep running but their results are
        // ignored.
        requestGeneration++;
        request = getSearchRequest();
        // Offset 0 tells the callback to clear old rows, so the previous list stays on screen
        // until the first page arrives.
        currentOffset = 0;
        request.offset = currentOffset;
        request.setCallback(new SearchDataCallback());
        request.execute();
    }

    private void followAll() {
        // Nothing happens, not even the spinner, when the list is empty.
        if (!friendsAdapter.isEmpty()) {
            showLoading(true);
            FollowAllAction action = new FollowAllAction(getSearchRequestDefinition());
            action.withSubmitCallback(this).execute(this);
        }
    }

    private void showToast(int errorMessageResource) {
        Toast.makeText(getActivity(), errorMessageResource, Toast.LENGTH_SHORT).show();
    }

    private void showLoading(final boolean show) {
        // The change is posted to the view's message queue, so it runs on the UI thread after
        // whatever is already queued there.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(show);
            }
        });
    }

    private final class SearchDataCallback implements NetworkActionCallback<PaginatedResponse<T>> {
        /**
         * Captured when the callback object is built, i.e. when fetchUsers or loadMore starts its
         * request.
         */
        private final int generation = requestGeneration;

        @Override
        @SuppressWarnings("unchecked")
        public void onNetworkActionDone(ResponseWrapper<PaginatedResponse<T>> callResult) {
            // A stale callback does not clear request either, because fetchUsers has already
            // replaced it with the newer one.
            if (isAdded() && generation == requestGeneration) {
                showLoading(false);
                if (callResult.error != null) {
                    showToast(callResult.error.getErrorMessageResource());
                    // After an error loadMore stops paging, but pull-to-refresh or a broadcast can
                    // still reload from offset 0.
                    hasMore = false;
                } else if (callResult.result != null) {
                    List friends = new ArrayList<>();
                    hasMore = callResult.result.getHasMore();
                    // Items that are User instances become follow rows and all others become
                    // contact rows, both built from getUser().
                    for (SearchUser user : callResult.result.getItems()) {
                        if (user instanceof User) {
                            friends.add(new SearchItemFriendToFollow(user.getUser()));
                        } else {
                            friends.add(new SearchItemFriendToFollowContact(user.getUser()));
                        }
                    }
                    if (currentOffset == 0) {
                        friendsAdapter.clear();
                    }
                    // Advances by the items received; offset 20 plus a page of 15 gives 35.
                    currentOffset += callResult.result.getItems().size();
                    friendsAdapter.addAll(friends);
                    updateResultHeader(callResult.result.getTotalCount());
                }
                // Freed after an error, a result or a null result alike, so the next loadMore can
                // start.
                request = null;
            }
        }
    }

    private class FriendsChangeListener extends SimpleFollowingBroadcastReceiver {

        @Override
        public void onFriendAdded(String uid) {
            fetchUsers();
        }

        @Override
        public void onFriendRemoved(String uid) {
            fetchUsers();
        }

        @Override
        public void onUserBlocked(String uid) {
            fetchUsers();
        }
    }
}
