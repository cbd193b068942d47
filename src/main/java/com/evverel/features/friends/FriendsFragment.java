/*
 * Shows the user's friends in a paged list, followed by a "people you may know" section, with a
 * sticky section header that follows scrolling. onViewCreated sets up swipe-to-refresh and the
 * recycler, then starts the first friends page and a suggestions fetch through the presenter. Each
 * page request gets its own callback. That callback drops results unless its request is still the
 * current one; otherwise it appends friends, advances currentOffset, and appends the suggestions
 * once no pages remain. A broadcast receiver keeps the rows in step with follow, block and
 * favorite changes; it is registered in initializeComponents and unregistered in onDestroyView.
 */
package com.evverel.features.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedResponse;
import com.evverel.core.adapter.RVEmptyObserver;
import com.evverel.core.clickactions.OpenSearchWithHashTagForResultAction;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.features.follow.SimpleFollowingBroadcastReceiver;
import com.evverel.features.search.FollowSuggestion;
import com.evverel.features.search.SearchAdapter;
import com.evverel.features.search.SearchItem;
import com.evverel.features.search.SearchItemFriend;
import com.evverel.features.search.SearchItemFriendsHeader;
import com.evverel.features.search.SearchItemHeader;
import com.evverel.features.search.SearchItemPYMK;
import com.evverel.features.search.ViewHolderHeader;
import com.evverel.model.domain.user.User;
import com.evverel.network.cache.Cacheable;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.dialog.ScreenName;
import com.evverel.network.request.search.SearchRequest;
import com.evverel.network.request.search.SearchUserRequest;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.DimenUtils;
import com.evverel.util.theme.ThemeUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FriendsFragment extends CoreFragment implements SwipeRefreshLayout.OnRefreshListener, SearchAdapter.LoadMoreListener, FriendsView {

    /**
     * Negated result of DimenUtils.pixelToDp(16). A header row whose top lies above this value
     * counts as covered by the sticky header; for a constant of -40, a top of -50 passes and a top
     * of -30 does not.
     */
    private static final int SECTION_HEADER_OFFSET = -DimenUtils.pixelToDp(16);

    private FriendsChangeListener friendsChangeListener;
    private RecyclerView recyclerView;
    private SearchAdapter friendsAdapter;
    /**
     * The request in flight, or null when none is pending. loadMore starts only when this is null,
     * and the callback resets it to null. loadFriends overwrites it, so an older callback finds
     * owner != request and drops its result.
     */
    private PaginatedRequest<User> request;
    private RVEmptyObserver friendsEmptyObserver;
    /**
     * Copied from the last response. It starts true so that the first loadMore may run.
     */
    private boolean hasMore = true;
    /**
     * Count of friend rows received so far, used as the next request's offset. A value of 0 marks
     * the first page, whose response clears the adapter.
     */
    private int currentOffset = 0;
    /**
     * Becomes true only after a response that was not served from cache. While it is false,
     * becoming visible forces a NO_CACHE reload.
     */
    private boolean hasDataFromApi = false;
    private AppBarLayout appBarLayout;

    private FriendsPresenter presenter;
    /**
     * Holds the suggestions header plus one row per suggestion. These rows are kept here so they
     * can be appended after the last friends page arrives.
     */
    private List<SearchItem> pymkItems = new ArrayList<>(20);
    private AppCompatTextView sectionHeader;

    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friends, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before fetchPeopleYouMayKnow calls it, and the adapter must
        // exist before any page response reaches the callback.
        initializeComponents();
        setupSwipeToRefresh(view);
        setupRecycler(view);
        // Not forced, so a cached page may be shown first.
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
        // The empty-view observer is detached and nulled because setupEmptyView only builds one
        // when the field is null. Without this, a recreated view would keep the old observer bound
        // to the destroyed views.
        friendsChangeListener.unregister(getContext());
        presenter.destroy();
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
     * Picks the sticky title in three steps. First, a header straddling the top edge and scrolled
     * past SECTION_HEADER_OFFSET supplies its own text. Otherwise, the adapter's header before the
     * first visible child supplies the title. Otherwise, the sticky header is hidden. The vertical
     * offset is then applied.
     */
    private void applyDataForSectionHeader() {
        ViewHolderHeader headerOnTop = findFirstVisibleHeader();
        View firstChild = findFirstVisibleChild();
        SearchItemHeader previousHeader = firstChild != null ?
                friendsAdapter.findPreviousHeader(recyclerView.getChildAdapterPosition(firstChild)) : null;

        if (headerOnTop != null && headerOnTop.itemView.getTop() < SECTION_HEADER_OFFSET) {
            showSectionHeader(((AppCompatTextView) headerOnTop.itemView).getText());
        } else if (previousHeader != null) {
            showSectionHeader(getString(previousHeader.headerTitle));
        } else {
            sectionHeader.setVisibility(View.GONE);
        }

        offsetSectionHeader(firstChild);
    }

    /**
     * Translation is reset only when the header was hidden. A header that is already visible keeps
     * its current push-up offset while its text changes.
     */
    private void showSectionHeader(CharSequence title) {
        if (sectionHeader.getVisibility() == View.GONE) {
            sectionHeader.setTranslationY(0);
            sectionHeader.setVisibility(View.VISIBLE);
        }
        sectionHeader.setText(title);
    }

    /**
     * While the sticky header is visible, it slides up as the next header row reaches it, so it
     * looks pushed out. For example, with a height of 48 and the next header's top at 30, the
     * offset is 30 - 48 = -18. If no header is that close and the first child is itself a header
     * not yet past the threshold, the offset is -height, which moves the sticky copy fully up
     * while the real row shows.
     */
    private void offsetSectionHeader(View firstVisibleChild) {
        int offset;
        if (sectionHeader.getVisibility() == View.VISIBLE) {
            offset = 0;
            if (sectionHeader.getVisibility() == View.VISIBLE && firstVisibleChild != null) {
                int position = recyclerView.getChildAdapterPosition(firstVisibleChild);
                ViewHolderHeader next = findNextVisibleHeader(position);
                RecyclerView.ViewHolder currentViewHolder = recyclerView.getChildViewHolder(firstVisibleChild);
                if (next != null && next.itemView.getTop() < sectionHeader.getHeight()) {
                    offset = next.itemView.getTop() - sectionHeader.getHeight();
                } else if (currentViewHolder instanceof ViewHolderHeader) {
                    if (currentViewHolder.itemView.getTop() >= SECTION_HEADER_OFFSET) {
                        offset = -sectionHeader.getHeight();
                    }
                }
            }
            sectionHeader.setTranslationY(offset);
        }
    }

    /**
     * Scans only attached children in layout order. It returns the first header holder whose
     * adapter position is after position, or null if none is attached.
     */
    private ViewHolderHeader findNextVisibleHeader(int position) {
        for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
            View child = recyclerView.getChildAt(i);
            if (recyclerView.getChildAdapterPosition(child) > position) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof ViewHolderHeader) {
                    return (ViewHolderHeader) holder;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first attached child whose bottom is below the list's top edge, meaning at least
     * part of it shows.
     */
    private View findFirstVisibleChild() {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getBottom() > 0) {
                return child;
            }
        }
        return null;
    }

    /**
     * Only a child that straddles the top edge (top < 0 < bottom) is considered. A header sitting
     * exactly at top 0 is not returned, and null comes back when the straddling child is not a
     * header.
     */
    private ViewHolderHeader findFirstVisibleHeader() {
        int count = recyclerView.getChildCount();
        View firstChild = null;
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getTop() < 0 && child.getBottom() > 0) {
                firstChild = child;
                break;
            }
        }
        if (firstChild != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(firstChild);
            if (viewHolder != null && viewHolder instanceof ViewHolderHeader) {
                return (ViewHolderHeader) recyclerView.getChildViewHolder(firstChild);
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
        // The listener is set on every menu preparation. Each click opens search with an empty
        // hashtag.
        menu.findItem(R.id.actionSearch).getActionView().setOnClickListener(view -> {
            OpenSearchWithHashTagForResultAction openSearchNavigationActionForResult = new OpenSearchWithHashTagForResultAction("");
            openSearchNavigationActionForResult.execute(getActivity());
        });
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * When the fragment becomes visible while attached, it reloads from the network if no
     * non-cached data has arrived yet. It also expands the app bar without animation; appBarLayout
     * stays null until onViewCreated runs. A page view is recorded each time as well.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            if (!hasDataFromApi) {
                loadFriends(true);
            }

            if (appBarLayout != null) {
                appBarLayout.setExpanded(true, false);
            }
        }
        if (isAdded() && isVisibleToUser && getActivity() != null) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), getClass().getSimpleName());
            PageTracker.getInstance().onFragmentVisibilityChanged(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers resuming while already visible, a case in which setUserVisibleHint is not
        // necessarily called again.
        if (getUserVisibleHint()) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), getClass().getSimpleName());
        }
    }

    @Override
    public void onRefresh() {
        loadFriends(true);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void setupSwipeToRefresh(View rootView) {
        initSwipeLayout(rootView, this);
    }

    private void setupRecycler(View view) {
        recyclerView = view.findViewById(R.id.friendsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        swipeToRefreshLayout.setProgressViewOffset(false, 0, DimenUtils.pixelToDp(60));
        friendsAdapter = new SearchAdapter();
        friendsAdapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(friendsAdapter);
        // Every scroll event recomputes the sticky header's title and offset.
        recyclerView.addOnScrollListener(new FriendsScrollListener());
    }

    /**
     * Restarts from offset 0 and replaces any current request, so a pending callback for the old
     * request is ignored. A forced load skips the cache; otherwise the cache is preferred.
     * Pull-to-refresh and the visibility path both force.
     */
    private void loadFriends(boolean force) {
        currentOffset = 0;
        request = createRequest();

        setRefreshing(true);
        request.execute(force ? Cacheable.CachePolicy.NO_CACHE : Cacheable.CachePolicy.PREFER_CACHE);
    }

    @Override
    public void loadMore() {
        // Runs only when no request is in flight and the last page reported more. The new request
        // continues from currentOffset and is executed with no explicit cache policy.
        if (request == null && hasMore) {
            setRefreshing(true);
            request = createRequest();
            request.execute();
        }
    }

    /**
     * Links the callback to its request through owner, so that a finished callback can tell
     * whether it is stale. The search uses an empty query.
     */
    private PaginatedRequest<User> createRequest() {
        PaginatedRequest<User> request = new SearchUserRequest(RequestDefinition.SEARCH_WITH_FRIENDS, "");
        SearchDataCallback callback = new SearchDataCallback();
        callback.owner = request;
        request.setCallback(callback);
        request.offset = currentOffset;
        return request;
    }

    @Override
    public void onPeopleYouMayKnowLoaded(List<FollowSuggestion> peopleYouMayKnow) {
        if (!peopleYouMayKnow.isEmpty()) {
            pymkItems.clear();
            pymkItems.add(new SearchItemHeader(-2, R.string.wall_people_you_may_know));
            for (FollowSuggestion suggestion : peopleYouMayKnow) {
                pymkItems.add(new SearchItemPYMK(suggestion));
            }

            if (!hasMore && !friendsAdapter.isEmpty()) {
                friendsAdapter.addAll(pymkItems);
            }
        }
    }

    @Override
    public void showLoadingError(int message) {
        // do nothing for now
    }


    @Override
    protected ScreenName getScreenName() {
        return ScreenName.FRIENDS;
    }

    /**
     * Built lazily from the first response because it needs getView() and the refresh layout, and
     * registered only once per view.
     */
    private void setupEmptyView() {
        if (friendsEmptyObserver == null) {
            friendsEmptyObserver = new RVEmptyObserver(recyclerView, getView().findViewById(R.id.friendsEmptyView), swipeToRefreshLayout);
            friendsAdapter.registerAdapterDataObserver(friendsEmptyObserver);
        }
    }

    private final class FriendsScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Scroll events can still arrive while detached, when getString and the views are no
            // longer usable.
            if (isAdded()) {
                applyDataForSectionHeader();
            }
        }
    }

    private final class SearchDataCallback implements NetworkActionCallback<PaginatedResponse<User>> {

        private PaginatedRequest<User> owner;

        @Override
        public void onNetworkActionDone(ResponseWrapper<PaginatedResponse<User>> usersResponse) {
            // The response is ignored when the fragment is detached or a newer request replaced
            // this one. Returning early also leaves request untouched, so the newer request's
            // callback resets it.
            if (!isAdded() || owner != request) {
                return;
            }
            setRefreshing(false);
            setupEmptyView();

            // On error, the current rows stay and hasMore is unchanged. Because request is cleared
            // below, a later loadMore can retry.
            if (usersResponse.error != null) {
                Toast.makeText(getActivity(), usersResponse.error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            } else if (usersResponse.result != null) {
                hasDataFromApi = !usersResponse.isCachedResponse();

                List<SearchItem> searchItems = new ArrayList<>();
                // A zero total clears the rows even for a later page.
                if (usersResponse.result.getTotalCount() == 0) {
                    friendsAdapter.clear();
                }

                // Trace: a first page of 20 users with hasMore true gives header + 20 rows and an
                // offset of 20. A next page of 5 with hasMore false adds 5 rows, sets the offset
                // to 25, then appends the suggestions.
                if (currentOffset == 0) {
                    friendsAdapter.clear();
                    if (!usersResponse.result.getItems().isEmpty()) {
                        searchItems.add(new SearchItemFriendsHeader(R.string.search_s_add_friends));
                    }
                }

                hasMore = usersResponse.result.getHasMore();
                for (User user : usersResponse.result.getItems()) {
                    searchItems.add(new SearchItemFriend(user));
                }

                currentOffset += usersResponse.result.getItems().size();
                friendsAdapter.addAll(searchItems);
                if (!hasMore && !pymkItems.isEmpty()) {
                    friendsAdapter.addAll(pymkItems);
                }
            }

            // Reached after an error, a result, or an empty response alike, so paging never stays
            // blocked on a finished request.
            request = null;
        }

    }

    private class FriendsChangeListener extends SimpleFollowingBroadcastReceiver {

        @Override
        public void onFriendsAdded() {
            onRefresh();
        }

        @Override
        public void onFriendAdded(String userId) {
            // Rows are matched by userId.hashCode(). A listed friend is only marked as followed.
            if (friendsAdapter.hasFriendWithId(userId.hashCode())) {
                friendsAdapter.updateUserFollowing(userId, true);
            } else {
                SearchItemPYMK searchItemPYMK = friendsAdapter.findPymk(userId.hashCode());
                if (searchItemPYMK != null) {
                    friendsAdapter.removeItem(searchItemPYMK);
                    // Position 1 places the user just under the friends header at index 0; with no
                    // friends loaded there is no such header, so the list is reloaded.
                    if (currentOffset == 0) {
                        onRefresh();
                    } else {
                        friendsAdapter.add(1, new SearchItemFriend(searchItemPYMK.generateUser()));
                    }
                } else {
                    // The user is in neither section, so the whole list is reloaded to pick them
                    // up.
                    onRefresh();
                }
            }
        }

        @Override
        public void onFriendRemoved(String userId) {
            // The search cache is invalidated so the next load fetches fresh data. The row stays
            // in place, marked as not followed.
            SearchRequest.invalidateCache();
            friendsAdapter.updateUserFollowing(userId, false);
        }

        @Override
        public void onUserBlocked(String userId) {
            // The blocked user's row is removed by hashed id, and suggestions are fetched again
            // since the blocked user may have been among them.
            friendsAdapter.removeItemById(userId.hashCode());
            fetchPeopleYouMayKnow();
        }

        @Override
        public void onFavoriteChanged(String userId, boolean isFavorite) {
            friendsAdapter.updateUserIsFavorite(userId, isFavorite);
        }

    }
}
