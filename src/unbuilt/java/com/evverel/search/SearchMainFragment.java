/*
 * Builds the search landing list: fixed social rows are added in onCreate, then presenter results
 * are appended through the SearchMainContract.View callbacks. onCreateView starts one fetch per
 * fragment instance, either follow suggestions or people-you-may-know depending on configuration.
 * A following broadcast receiver, registered in onViewCreated and unregistered in onDestroy,
 * removes rows by uid hash when a friend is added or a user is blocked. Left swipes dismiss
 * people-you-may-know rows. The host activity must implement SearchMainAction, which supplies the
 * title and receives the follow-all notification.
 */
package com.evverel.search;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.fragment.BasePageFragment;
import com.evverel.core.storage.LocalStorage;
import com.evverel.extensions.ViewsKt;
import com.evverel.follow.FollowAllSuggestionsClickListener;
import com.evverel.follow.UserToFollow;
import com.evverel.payment.PaymentManager;
import com.evverel.user.FollowingBroadcastReceiver;
import com.evverel.user.SimpleFollowingBroadcastReceiver;
import com.evverel.user.UserManager;
import com.evverel.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SearchMainFragment extends BasePageFragment implements SearchMainContract.View {

    /**
     * Created with the fragment, so its rows outlive view recreation; setupRecycler only
     * reattaches it.
     */
    private final SearchAdapter searchAdapter = new SearchAdapter();
    private boolean suggestionsRequested;
    private FollowingBroadcastReceiver followingReceiver = new FriendsListChangeCallback();

    private SearchMainPresenter presenter;
    private SearchMainAction searchMainAction;
    /**
     * Koin lazy injections: each dependency is resolved on its first getValue call.
     */
    protected Lazy<AdsFreeModeHelper> adsFreeModeHelperLazy = KoinJavaComponent.inject(AdsFreeModeHelper.class);
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    protected Lazy<PaymentManager> paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);
    protected Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null otherwise, and onCreateView dereferences it, so a host that does not
        // implement SearchMainAction fails there.
        if (context instanceof SearchMainAction) {
            searchMainAction = (SearchMainAction) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, since onCreateView calls it to start the first fetch.
        presenter = new SearchMainPresenter(this, new RemoteSearchMainRepository(), AppConfiguration.instance());
        setHasOptionsMenu(true);
        setupSearchItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_search, container, false);
        searchMainAction.onSetTitle(R.string.search_s_add_friends);
        setupRecycler(view);
        // Fetches exactly one of the two lists, once per fragment, as the adapter keeps its rows
        // when only the view is recreated. The configuration flag also decides whether suggestion
        // rows are pruned when friends change.
        if (!suggestionsRequested) {
            suggestionsRequested = true;
            if (AppConfiguration.instance().isFollowSuggestionInSearchEnabled()) {
                presenter.fetchFollowSuggestionsUsers();
            } else {
                presenter.fetchPeopleYouMayKnow();
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered against the host activity; the matching unregister is in onDestroy, which
        // also tears down the presenter.
        followingReceiver.register(getLifecycleActivity());
        applyActionBarElevation();
    }

    private void applyActionBarElevation() {
        ActionBar actionBar = ((EvveRelActivity) getLifecycleActivity()).getSupportActionBar();
        // Restores a 4dp toolbar shadow each time this view is created.
        actionBar.setElevation(DimenUtils.dipsToFloatPixels(4f));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        followingReceiver.unregister(getLifecycleActivity());
        presenter.destroy();
    }

    private void setupRecycler(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        recyclerView.setAdapter(searchAdapter);
        // Attaches the left-swipe handling defined in ItemTouchHelperCallback.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void setupSearchItems() {
        // The first two social rows are always added, and the third depends on the stored location
        // flag; each row gets its own fixed id.
        searchAdapter.add(new SearchItemSocial(-2, 0));
        searchAdapter.add(new SearchItemSocial(-4, 1));
        if (!localStorageLazy.getValue().isUkraineLocation()) {
            searchAdapter.add(new SearchItemSocial(-5, 2));
        }
    }

        @Override
    public void appendPYMK(List<FollowSuggestion> followSuggestions) {
        // One header followed by one row per suggestion, added in a single addAll; three
        // suggestions give four rows, and an empty list still adds the header.
        List<SearchItem> searchItems = new ArrayList<>();
        searchItems.add(new SearchItemHeader(0, R.string.wall_people_you_may_know));
        for (FollowSuggestion followSuggestion : followSuggestions) {
            searchItems.add(new SearchItemPYMK(followSuggestion));
        }
        searchAdapter.addAll(searchItems);
    }

    @Override
    public void appendUsersToFollow(List<UserToFollow> usersToFollow) {
        // Header, then the follow-all row, then one row per user: two users give four rows.
        List<SearchItem> searchItems = new ArrayList<>();
        searchItems.add(new SearchItemHeader(0, R.string.follow_suggestion_popular_people_in_country));
        searchItems.add(new SearchItemFollowAll(-3));
        // Follow-all clicks go to FollowAllClickListener, which hands every suggested user to the
        // presenter.
        searchAdapter.setFollowAllClickListener(new FollowAllClickListener());
        for (UserToFollow userToFollow : usersToFollow) {
            searchItems.add(new SearchItemSuggestedUserToFollow(userToFollow));
        }
        searchAdapter.addAll(searchItems);
    }

    @Override
    public void onFollowAllSuggestedUsers() {
        // Forwarded unchanged to the host activity.
        searchMainAction.onFollowAllSuggestedUsers();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The VIP menu is inflated only while subscription triggers are enabled;
        // onPrepareOptionsMenu checks the same flag before adding the badge.
        if (paymentManagerLazy.getValue().isSubscriptionTriggersEnabled()) {
            inflater.inflate(R.menu.menu_vip, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (paymentManagerLazy.getValue().isSubscriptionTriggersEnabled()) {
            ViewsKt.applyVipBadgeForUser(menu,
                    userManagerLazy.getValue().getUser(), "search", getLifecycleActivity());
        }
    }

    /**
     * Keeps the list in step with following broadcasts: both events drop the affected user's row.
     */
    private class FriendsListChangeCallback extends SimpleFollowingBroadcastReceiver {

        @Override
        public void onFriendAdded(String uid) {
            // uid.hashCode() is the id that SearchItemFriend and its subclasses return, so this
            // drops the row built for that user.
            searchAdapter.removeItemById(uid.hashCode());
            // Suggestion rows are pruned only in follow-suggestion mode, the same flag that chose
            // which list was fetched.
            if (AppConfiguration.instance().isFollowSuggestionInSearchEnabled()) {
                searchAdapter.removeUserSuggestionItemsIfNeeded();
            }
        }

        @Override
        public void onUserBlocked(String uid) {
            searchAdapter.removeItemById(uid.hashCode());
            if (AppConfiguration.instance().isFollowSuggestionInSearchEnabled()) {
                searchAdapter.removeUserSuggestionItemsIfNeeded();
            }
        }
    }

    private final class ItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback {

        ItemTouchHelperCallback() {
            // No drag directions; swipe left only.
            super(0, ItemTouchHelper.LEFT);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only people-you-may-know holders take part; all drawing and clearing acts on their
            // inner swipe view rather than the whole item view, so only that view moves.
            if (viewHolder instanceof ViewHolderPYMK) {
                View swipeView = ((ViewHolderPYMK) viewHolder).getSwipeView();
                getDefaultUIUtil().clearView(swipeView);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            // Rows cannot be reordered.
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder != null && viewHolder instanceof ViewHolderPYMK) {
                View swipeView = ((ViewHolderPYMK) viewHolder).getSwipeView();
                getDefaultUIUtil().onSelected(swipeView);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (viewHolder instanceof ViewHolderPYMK) {
                View swipeView = ((ViewHolderPYMK) viewHolder).getSwipeView();
                getDefaultUIUtil().onDraw(c, recyclerView, swipeView, dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (viewHolder instanceof ViewHolderPYMK) {
                View swipeView = ((ViewHolderPYMK) viewHolder).getSwipeView();
                getDefaultUIUtil().onDrawOver(c, recyclerView, swipeView, dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (viewHolder instanceof ViewHolderPYMK) {
                // The adapter position is read before the holder's remove() runs and is then used
                // to drop that row from the adapter; other holder types are left as they are.
                int position = viewHolder.getAdapterPosition();
                ((ViewHolderPYMK) viewHolder).remove();
                searchAdapter.removeItemAtPosition(position);
            }
        }
    }

    private class FollowAllClickListener implements FollowAllSuggestionsClickListener {
        @Override
        public void onFollowAllClick() {
            // Sends every suggested user currently in the adapter to the presenter in one call.
            presenter.followAll(searchAdapter.getAllSuggestedUsersToFollow());
        }
    }

    /**
     * Implemented by the host activity: it sets the screen title from a string resource and
     * receives the follow-all notification.
     */
    interface SearchMainAction {
        void onSetTitle(int titleResID);

        void onFollowAllSuggestedUsers();
    }
}
