/*
 * Shows the current user's friends from a paginated user search, then appends a People You May
 * Know block after the last page. loadFriends resets the offset and starts a first-page request.
 * loadMore starts the next page only while no request is in flight and more pages remain.
 * SearchDataCallback fills the adapter, advances currentOffset and clears the in-flight request.
 * Suggestions from the presenter are stored in pymkItems and appended by whichever arrives last:
 * the suggestions or the final page. A scroll listener keeps a floating copy of the current
 * section header in place, and a broadcast receiver keeps rows in step with friend, block and
 * favorite changes.
 */
package com.evverel.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evverel.R;
import com.evverel.advertisements.BannerContainer;
import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.core.adapter.RVEmptyObserver;
import com.evverel.core.adapter.clickactions.OpenSearchWithHashTagForResultAction;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.stats.PageTracker;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.model.domain.user.User;
import com.evverel.network.RequestDefinition;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.search.SearchUserRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.request.util.cache.Cacheable;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.search.FollowSuggestion;
import com.evverel.search.SearchAdapter;
import com.evverel.search.SearchItem;
import com.evverel.search.SearchItemFriend;
import com.evverel.search.SearchItemFriendsHeader;
import com.evverel.search.SearchItemHeader;
import com.evverel.search.SearchItemPYMK;
import com.evverel.search.ViewHolderHeader;
import com.evverel.user.SimpleFollowingBroadcastReceiver;
import com.evverel.util.DimenUtils;
import com.evverel.util.theme.ThemeUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Fragment showing the current user's friends, loaded through a search request.
 * <p>
 * This fragment also loads the People You May Know feed.
 */

public class FriendsFragment extends CoreFragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchAdapter.LoadMoreListener, FriendsView {

    /**
     * Negative threshold: a header whose top lies further above the list top than this counts as
     * scrolled under the floating header.
     */
    private static final int SECTION_HEADER_OFFSET = -DimenUtils.pixelToDp(16);
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private SearchAdapter friendsAdapter;
    /**
     * The in-flight request, or null. A non-null value blocks loadMore, and the callback compares
     * against it to drop stale responses.
     */
    private PaginatedRequest<User> request;
    private boolean hasMore = true;
    /**
     * Number of friends loaded so far, sent as the next request's offset; 0 makes the next
     * response replace the list.
     */
    private int currentOffset = 0;
    private FriendsChangeListener friendsChangeListener;
    private RVEmptyObserver friendsEmptyObserver;
    /**
     * True only after a successful response that did not come from cache; until then, becoming
     * visible forces an uncached reload.
     */
    private boolean hasDataFromApi = false;
    private AppCompatTextView sectionHeader;
    /**
     * Holds the suggestions header plus one item per suggestion, kept so they can be appended once
     * the last friends page is in.
     */
    private List<SearchItem> pymkItems = new ArrayList<>(20);
    private FriendsPresenter presenter;
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener and presenter are created first, and the recycler is set up before loading,
        // so friendsAdapter exists when results are delivered.
        initializeComponents();

        setupSwipeToRefresh(view);
        setupRecycler(view);
        loadFriends(false);
        fetchPeopleYouMayKnow();
        setupSectionHeader(view);

        appBarLayout = view.findViewById(R.id.applicationAppBarLayout);
        setToolbarTitle(R.string.misc_messages_friends);
    }

    private void initializeComponents() {
        friendsChangeListener = new FriendsChangeListener();
        friendsChangeListener.register(getContext());
        presenter = new FriendsPresenter(this, new RemoteFriendsRepository());
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration and presenter creation in initializeComponents.
        friendsChangeListener.unregister(getContext());
        presenter.destroy();
        // The observer exists only after the first response has called setupEmptyView.
        if (friendsEmptyObserver != null) {
            friendsAdapter.unregisterAdapterDataObserver(friendsEmptyObserver);
            friendsEmptyObserver = null;
        }
        super.onDestroyView();
    }

    private void setupSectionHeader(View view) {
        sectionHeader = view.findViewById(R.id.sectionHeader);
        sectionHeader.setVisibility(View.GONE);
        sectionHeader.setTextColor(ContextCompat.getColor(getContext(), ThemeUtils.getInstance().getColorForCurrentTheme()));
        getToolbar().setElevation(DimenUtils.pixelToDp(3));
        sectionHeader.setElevation(DimenUtils.pixelToDp(3));
    }

    /**
     * Picks the floating header text in this order: a header straddling the top edge past the
     * threshold; otherwise the header before the first visible child; otherwise it hides the
     * floating header. It then adjusts the translation.
     */
    private void applyDataForSectionHeader() {
        ViewHolderHeader firstVisibleHeader = findFirstVisibleHeader();
        View firstVisibleChild = findFirstVisibleChild();
        SearchItemHeader nextHeader = null;
        if (firstVisibleChild != null) {
            nextHeader = friendsAdapter.findPreviousHeader(recyclerView.getChildAdapterPosition(firstVisibleChild));

        }
        if (firstVisibleHeader != null && firstVisibleHeader.itemView.getTop() < SECTION_HEADER_OFFSET) {
            showSectionHeader(((AppCompatTextView) firstVisibleHeader.itemView).getText());
        } else if (nextHeader != null) {
            showSectionHeader(getString(nextHeader.headerTitle));
        } else {
            sectionHeader.setVisibility(View.GONE);
        }
        offsetSectionHeader(firstVisibleChild);
    }

    private void showSectionHeader(CharSequence text) {
        // Translation is reset only when the header first appears, so an already shown header
        // keeps its push-up offset until offsetSectionHeader recomputes it.
        if (sectionHeader.getVisibility() == View.GONE) {
            sectionHeader.setTranslationY(0);
            sectionHeader.setVisibility(View.VISIBLE);
        }

        sectionHeader.setText(text);
    }

    /**
     * Pushes the floating header up as the next real header reaches it. With a height of 48 and
     * the next header's top at 30, the offset is 18 and translationY becomes -18. If the first
     * visible child is itself a header still near the top, the floating copy moves fully out of
     * view so the real one shows instead.
     */
    private void offsetSectionHeader(View firstVisibleChild) {
        if (sectionHeader.getVisibility() == View.VISIBLE) {
            int ySecHeader = 0;
            if (sectionHeader.getVisibility() == View.VISIBLE && firstVisibleChild != null) {
                ViewHolderHeader firstVisibleHeader = findNextVisibleHeader(recyclerView.getChildAdapterPosition(firstVisibleChild));
                RecyclerView.ViewHolder firsVisibleViewHolder = recyclerView.getChildViewHolder(firstVisibleChild);
                if (firstVisibleHeader != null && firstVisibleHeader.itemView.getTop() < sectionHeader.getHeight()) {
                    int offset = sectionHeader.getHeight() - firstVisibleHeader.itemView.getTop();
                    ySecHeader = 0 - offset;
                } else if (firsVisibleViewHolder instanceof ViewHolderHeader) {
                    if (firsVisibleViewHolder.itemView.getTop() >= SECTION_HEADER_OFFSET) {
                        ySecHeader = 0 - (sectionHeader.getHeight());
                    }
                }
            }
            sectionHeader.setTranslationY(ySecHeader);
        }
    }

    /**
     * Scans attached children in layout order and returns the first header whose adapter position
     * is after startPosition, or null if none is attached.
     */
    private ViewHolderHeader findNextVisibleHeader(int startPosition) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(view);
            if (position > startPosition) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof ViewHolderHeader) {
                    return (ViewHolderHeader) holder;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first child whose bottom is below the list's top edge, meaning at least part of
     * it is on screen.
     */
    private View findFirstVisibleChild() {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getBottom() > 0) {
                return child;
            }
        }
        return null;
    }

    /**
     * Only a child crossing the top edge counts, so a header that is fully visible gives null
     * here.
     */
    private ViewHolderHeader findFirstVisibleHeader() {
        int childCount = recyclerView.getChildCount();
        View firstVisibleView = null;
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            if (view.getTop() < 0 && view.getBottom() > 0) {
                firstVisibleView = view;
                break;
            }
        }
        if (firstVisibleView != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(firstVisibleView);
            if (holder != null && holder instanceof ViewHolderHeader) {
                return (ViewHolderHeader) recyclerView.getChildViewHolder(firstVisibleView);
            }
        }
        return null;
    }

    private void fetchPeopleYouMayKnow() {
        presenter.fetchPYMK();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_friends, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The listener is set each time the menu is prepared, and it opens search with an empty
        // hashtag.
        menu.findItem(R.id.actionSearch).getActionView().setOnClickListener(
                view -> new OpenSearchWithHashTagForResultAction("").execute(getLifecycleActivity()));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fragment reloads without cache only when it becomes visible before any fresh API
        // data has arrived.
        if (isVisibleToUser && isAdded()) {
            if (!hasDataFromApi) {
                loadFriends(true);
            }
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true, false);
            }
        }
        // Tracking needs an attached activity, so it runs only when the fragment is added and the
        // activity is present.
        if (isAdded() && isVisibleToUser && getLifecycleActivity() != null) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), getClass().getSimpleName());
            PageTracker.getInstance().onFragmentVisibilityChanged(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning to the app while already visible; tab switches are tracked in
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), getClass().getSimpleName());
        }
    }

    /**
     * Also called by FriendsChangeListener whenever a full reload is needed.
     */
    @Override
    public void onRefresh() {
        loadFriends(true);
        if (getLifecycleActivity() instanceof BannerContainer) {
            ((BannerContainer) getLifecycleActivity()).onBannerRefresh();
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void setupSwipeToRefresh(View v) {
        initSwipeLayout(v, this);
    }

    private void setupRecycler(View v) {
        recyclerView = v.findViewById(R.id.friendsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);

        swipeToRefreshLayout.setProgressViewOffset(false, 0, DimenUtils.pixelToDp(60));

        friendsAdapter = new SearchAdapter();
        friendsAdapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(friendsAdapter);
        recyclerView.addOnScrollListener(new FriendsScrollListener());
    }

    /**
     * Replacing request makes the callback of any older request drop its response, and the zero
     * offset makes the new response clear the adapter.
     */
    private void loadFriends(boolean forceRefresh) {
        currentOffset = 0;
        request = createRequest();

        // A cached response is accepted unless forceRefresh is set.
        setRefreshing(true);
        request.execute(forceRefresh ? Cacheable.CachePolicy.NO_CACHE : Cacheable.CachePolicy.PREFER_CACHE);
    }

    @Override
    public void loadMore() {
        // A null request means nothing is loading; once hasMore is false, no further pages are
        // requested.
        if (request == null && hasMore) {
            setRefreshing(true);
            request = createRequest();
            request.execute();
        }
    }

    @Override
    public void showLoadingError(int errorMessageResource) {

    }

    private PaginatedRequest<User> createRequest() {
        // The query is empty, so the friends search definition alone decides the results; the
        // offset continues from the rows already loaded.
        PaginatedRequest<User> request = new SearchUserRequest(RequestDefinition.SEARCH_WITH_FRIENDS, "");
        SearchDataCallback callback = new SearchDataCallback();
        // The owner reference lets the callback recognise responses for requests that have been
        // replaced.
        callback.owner = request;
        request.setCallback(callback);
        request.offset = currentOffset;
        return request;
    }

    @Override
    public void onPeopleYouMayKnowLoaded(List<FollowSuggestion> loadedFollowSuggestion) {
        // An empty result keeps any earlier suggestions. The items are appended here only when
        // every friends page is already in and the list is not empty; otherwise SearchDataCallback
        // appends them later.
        if (!loadedFollowSuggestion.isEmpty()) {
            pymkItems.clear();
            pymkItems.add(new SearchItemHeader(-2, R.string.wall_people_you_may_know));

            for (FollowSuggestion currentItem : loadedFollowSuggestion) {
                pymkItems.add(new SearchItemPYMK(currentItem));
            }

            if (!hasMore && !friendsAdapter.isEmpty()) {
                friendsAdapter.addAll(pymkItems);
            }
        }
    }

    private void setupEmptyView() {
        // Registered once; onDestroyView unregisters it and sets it to null, so a recreated view
        // registers a new one.
        if (friendsEmptyObserver == null) {
            friendsEmptyObserver = new RVEmptyObserver(
                    recyclerView,
                    getView().findViewById(R.id.friendsEmptyView),
                    swipeToRefreshLayout);
            friendsAdapter.registerAdapterDataObserver(friendsEmptyObserver);
        }
    }

    private final class SearchDataCallback implements NetworkActionCallback<PaginatedResponse<User>> {

        private PaginatedRequest<User> owner;

        @Override
        public void onNetworkActionDone(ResponseWrapper<PaginatedResponse<User>> response) {
            // A response after detach is dropped, and request stays non-null, so loadMore will not
            // start again for this instance. A response for a request that was replaced by a newer
            // one is dropped as well.
            if (!isAdded() || owner != request) {
                return;
            }

            // Reached only for the current request while attached, so the spinner stops and the
            // empty view is set up on the first real response.
            setRefreshing(false);
            setupEmptyView();

            // After an error, hasMore and currentOffset are left unchanged, and request is cleared
            // below, so loadMore can try the same page again.
            if (response.error != null) {
                Toast.makeText(getLifecycleActivity(), response.error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            } else if (response.result != null) {

                hasDataFromApi = !response.isCachedResponse();
                List<SearchItem> searchItems = new ArrayList<>();
                // A total of zero clears the list even when this is not the first page.
                if (response.result.getTotalCount() == 0) {
                    friendsAdapter.clear();
                }
                // An offset of 0 marks a first page, which replaces the list and gets the friends
                // header only if it has rows.
                if (currentOffset == 0) {
                    friendsAdapter.clear();
                    if (!response.result.getItems().isEmpty()) {
                        searchItems.add(new SearchItemFriendsHeader(R.string.search_s_add_friends));
                    }
                }
                hasMore = response.result.getHasMore();


                for (User user : response.result.getItems()) {
                    searchItems.add(new SearchItemFriend(user));
                }

                // For example, a first page of 20 friends moves the offset from 0 to 20, so the
                // next page starts at 20.
                currentOffset += response.result.getItems().size();
                friendsAdapter.addAll(searchItems);

                if (!hasMore && !pymkItems.isEmpty()) {
                    // add people you may know items to the list
                    // this will occur after all search items are available in UI
                    friendsAdapter.addAll(pymkItems);
                }
            }

            // Clearing the request lets loadMore start the next page.
            request = null;
        }
    }

    /**
     * {@link RecyclerView.OnScrollListener} implementation for showing the section header in friends list.
     */
    private final class FriendsScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int deltaX, int deltaY) {
            // Scroll events can arrive after detach, when getString and the views are not usable.
            if (isAdded()) {
                applyDataForSectionHeader();
            }

        }
    }

    private class FriendsChangeListener extends SimpleFollowingBroadcastReceiver {

        @Override
        public void onFriendsAdded() {
            onRefresh();
        }

        @Override
        public void onFriendAdded(String userId) {
            // Adapter rows are keyed by userId.hashCode(); a friend already listed only gets its
            // following flag updated.
            if (friendsAdapter.hasFriendWithId(userId.hashCode())) {
                friendsAdapter.updateUserFollowing(userId, true);
            } else {
                // Checks whether the new friend was shown as a suggestion.
                SearchItemPYMK searchItemPymk = friendsAdapter.findPymk(userId.hashCode());
                if (searchItemPymk != null) {
                    friendsAdapter.removeItem(searchItemPymk);
                    // A former suggestion moves to index 1, right after the friends header at
                    // index 0; with no friends loaded, or if it is not found anywhere, the whole
                    // list is reloaded.
                    if (currentOffset == 0) {
                        onRefresh();
                    } else {
                        friendsAdapter.add(1, new SearchItemFriend(searchItemPymk.generateUser()));
                    }
                } else {
                    onRefresh();
                }
            }
        }

        @Override
        public void onFriendRemoved(String userId) {
            // The row stays in the list; only its following flag changes.
            friendsAdapter.updateUserFollowing(userId, false);
        }

        @Override
        public void onUserBlocked(String userId) {
            // The blocked user's row is removed, and suggestions are fetched again through the
            // presenter.
            friendsAdapter.removeItemById(userId.hashCode());
            fetchPeopleYouMayKnow();
        }

        @Override
        public void onFavoriteChanged(String userId, boolean isFavorite) {
            friendsAdapter.updateUserIsFavorite(userId, isFavorite);
        }
    }
}
