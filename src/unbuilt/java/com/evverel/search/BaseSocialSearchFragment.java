/*
 * Shows a paginated, pull-to-refresh list of users found by a search request that each subclass
 * supplies, with a header that shows the total count and a follow-all button. fetchUsers starts
 * again from offset zero, and loadMore appends the next page. Both store the live request in a
 * field, and each SearchDataCallback captures that request so that only the latest response is
 * applied, after which the field is cleared to null. A null field is what lets loadMore start
 * another page. Follow and block broadcasts received while the fragment exists trigger a full
 * refetch, and a successful follow-all marks every loaded row as followed.
 */
package com.evverel.search;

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
import com.evverel.core.adapter.clickactions.FollowAllAction;
import com.evverel.core.fragment.BasePageFragment;
import com.evverel.core.stats.PageViewInfo;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.model.domain.user.User;
import com.evverel.network.RequestDefinition;
import com.evverel.network.error.APIError;
import com.evverel.network.request.search.SearchRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.follow.FollowshipsResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.user.SimpleFollowingBroadcastReceiver;
import com.evverel.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class BaseSocialSearchFragment<T extends SearchUser> extends BasePageFragment
        implements FollowAllAction.OnSubmitDoneCallback, SwipeRefreshLayout.OnRefreshListener, SearchAdapter.LoadMoreListener, PageViewInfo {

    /**
     * Starts true so the first loadMore can run. It is then taken from each page's result, and it
     * is forced false on an error so that further scrolling does not retry.
     */
    private boolean hasMore = true;
    /**
     * Number of items received so far; it is the offset of the next page, and a value of zero
     * tells the callback to clear the adapter before adding rows.
     */
    private int currentOffset;

    private SearchAdapter friendsAdapter;
    /**
     * The request in flight, or null when none is running; loadMore only starts a page while this
     * is null, and a callback whose captured request no longer matches is dropped.
     */
    private SearchRequest<T> request;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View followAllButton;
    private View searchListContainer;
    private AppCompatTextView searchResultTextView;
    private View emptyView;
    private FriendsChangeListener friendsChangeListener;
    /**
     * Resolved through Koin on the first getValue call, not at construction.
     */
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<ActionTrackerBI> actionTrackerBILazy = KoinJavaComponent.inject(ActionTrackerBI.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered in onCreate and unregistered in onDestroy, so broadcasts are handled for the
        // fragment's whole lifetime rather than only while its view exists.
        friendsChangeListener = new FriendsChangeListener();
        friendsChangeListener.register(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        friendsChangeListener.unregister(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupHeader(view);
        setupSwipeContainer(view);
        setupRecycler(view);
        setupEmptyView(view);
        setupToolBar();
        // Runs last because the callback writes into the adapter, header and empty view that the
        // setup calls above create.
        fetchUsers();
    }

    @Override
    public void onResume() {
        super.onResume();
        firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), getClass().getSimpleName());
    }

    private void setupHeader(View view) {
        searchListContainer = view.findViewById(R.id.searchListContainer);
        followAllButton = view.findViewById(R.id.searchListFollowAll);
        followAllButton.setOnClickListener(v -> followAll());
        searchResultTextView = view.findViewById(R.id.searchListHeaderTextView);
        // The header itself is not clickable
        searchResultTextView.setOnClickListener(null);
    }

    private void setupSwipeContainer(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
        AppUtils.applyColorScheme(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void setupRecycler(View view) {
        final RecyclerView friendsList = view.findViewById(R.id.searchRecyclerView);
        friendsList.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        friendsList.setHasFixedSize(true);
        friendsAdapter = new SearchAdapter();
        friendsAdapter.setOnLoadMoreListener(this);
        friendsList.setAdapter(friendsAdapter);
    }

    private void setupEmptyView(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        AppCompatTextView emptyFriendsTextView = view.findViewById(R.id.emptyFriendsTextView);
        emptyFriendsTextView.setText(getEmptyFriendsResource());
    }

    private void setupToolBar() {
        // The cast requires the host to be an AppCompatActivity that has a support action bar.
        AppCompatActivity activity = (AppCompatActivity) getLifecycleActivity();
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh drops the loaded pages and reloads from offset zero.
        fetchUsers();
    }

    @Override
    public void onSubmitDone(ResponseWrapper<FollowshipsResponse> response) {
        showLoading(false);
        APIError error = response.error;
        if (error != null) {
            showToast(error.getErrorMessageResource());
        } else if (response.result != null) {
            trackFollowAllToBI();
            onFollowedAll();
        }
    }

    private void trackFollowAllToBI() {
        actionTrackerBILazy.getValue().trackActionFollowAll(getPageName());
    }

    void onFollowedAll() {
        friendsAdapter.markAllFollowing();
        showToast(R.string.misc_messages_done);
    }

    /**
     * For example, a totalCount of 3 formats the plurals resource with quantity 3 and argument 3.
     * A count of 0 or less shows the empty view and hides the header and the follow-all button.
     */
    void updateResultHeader(int totalCount) {
        searchListContainer.setVisibility(View.VISIBLE);
        if (totalCount > 0) {
            emptyView.setVisibility(View.GONE);
            String itemsCount = getResources().getQuantityString(getFriendsCountResource(), totalCount, totalCount);
            searchResultTextView.setText(itemsCount);
            searchResultTextView.setVisibility(View.VISIBLE);
            followAllButton.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            searchResultTextView.setVisibility(View.GONE);
            followAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * This always restarts from offset zero and replaces any pending request reference. The old
     * request's callback can still arrive, but its results are ignored.
     */
    private void fetchUsers() {
        showLoading(true);
        this.request = getSearchRequest();
        // Resetting to zero makes the first callback clear the adapter, so the reload replaces the
        // rows instead of appending to them.
        currentOffset = 0;
        request.offset = currentOffset;
        request.setCallback(new SearchDataCallback());
        request.execute();
    }

    @Override
    public void loadMore() {
        // Allows one page in flight at a time: calls made while any fetch is running are ignored,
        // as are calls after the last page or an error.
        if (this.request == null && this.hasMore) {
            this.request = getSearchRequest();
            request.offset = currentOffset;
            request.setCallback(new SearchDataCallback());
            request.execute();
        }
    }

    private void followAll() {
        // Does nothing on an empty list. The action is built from the subclass's request
        // definition rather than from the loaded rows.
        if (!friendsAdapter.isEmpty()) {
            showLoading(true);
            RequestDefinition searchRequestDefinition = getSearchRequestDefinition();
            new FollowAllAction(searchRequestDefinition)
                    .withSubmitCallback(this)
                    .execute(this);
        }
    }

    private void showToast(int stringRes) {
        Toast.makeText(getLifecycleActivity(), stringRes, Toast.LENGTH_SHORT).show();
    }

    private void showLoading(final boolean show) {
        // Posted to the view's queue, so setRefreshing runs on the UI thread after the work
        // already queued there.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(show);
            }
        });
    }

    /**
     * String resource shown in the empty view.
     */
    abstract int getEmptyFriendsResource();

    /**
     * Plurals resource formatted with the total count as both quantity and argument.
     */
    abstract int getFriendsCountResource();

    abstract RequestDefinition getSearchRequestDefinition();

    abstract SearchRequest<T> getSearchRequest();

    private final class SearchDataCallback implements NetworkActionCallback<PaginatedResponse<T>> {

        /**
         * Captures the field when the callback is constructed; fetchUsers and loadMore assign the
         * field just before building the callback, so it holds the request it is attached to.
         */
        private final SearchRequest<T> owner = request;

        @Override
        public void onNetworkActionDone(ResponseWrapper<PaginatedResponse<T>> responseWrapper) {
            // Skips responses that arrive after the fragment is detached, or after a newer
            // fetchUsers has replaced the request.
            if (BaseSocialSearchFragment.this.isAdded() && owner == request) {
                showLoading(false);
                APIError error = responseWrapper.error;
                if (error != null) {
                    showToast(error.getErrorMessageResource());
                    hasMore = false;
                } else if (responseWrapper.result != null) {

                    List<SearchItemFriend> users = new ArrayList<>();
                    hasMore = responseWrapper.result.getHasMore();
                    for (T user : responseWrapper.result.getItems()) {
                        // Items that are User instances become follow rows, and all others become
                        // contact rows; both wrap getUser().
                        if(user instanceof User){
                            users.add(new SearchItemFriendToFollow(user.getUser()));
                        } else {
                            users.add(new SearchItemFriendToFollowContact(user.getUser()));
                        }
                    }
                    // With pages of 20, the first response (offset 0) clears the list and sets the
                    // offset to 20. The next loadMore then asks for offset 20, and its response
                    // appends rows and moves the offset to 40.
                    if (currentOffset == 0) {
                        friendsAdapter.clear();
                    }
                    currentOffset += responseWrapper.result.getItems().size();
                    friendsAdapter.addAll(users);
                    updateResultHeader(responseWrapper.result.getTotalCount());
                }
                // Cleared for every response that is accepted, errors included, so loadMore can
                // proceed; after an error, hasMore is already false.
                request = null;
            }

        }
    }

    /**
     * Any follow, unfollow or block broadcast reloads the whole list from offset zero; the uid is
     * not used.
     */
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
