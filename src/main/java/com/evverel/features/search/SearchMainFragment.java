/*
 * Builds the add-friends search screen as one RecyclerView list held by a SearchAdapter that
 * outlives the view. Social rows go in once, when the fragment is created. After the first view is
 * built, the presenter is asked once for either follow suggestions or people-you-may-know,
 * depending on configuration. It then calls back appendUsersToFollow or appendPYMK, which add a
 * header and the matching rows. A following broadcast receiver removes rows for users who are
 * followed or blocked elsewhere, and swiping a people-you-may-know row to the left dismisses it.
 */
package com.evverel.features.search;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.fragment.BasePageFragment;
import com.evverel.core.user.UserManager;
import com.evverel.extensions.ViewsKt;
import com.evverel.features.follow.FollowAllSuggestionsClickListener;
import com.evverel.features.follow.FollowingBroadcastReceiver;
import com.evverel.features.follow.SimpleFollowingBroadcastReceiver;
import com.evverel.features.follow.UserToFollow;
import com.evverel.features.purchases.PaymentManager;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

public class SearchMainFragment extends BasePageFragment implements SearchMainContract.View {

    /**
     * The host activity must implement this interface, because onCreateView and
     * onFollowAllSuggestedUsers call it without a null check.
     */
    interface SearchMainAction {
        void onSetTitle(int titleResId);

        void onFollowAllSuggestedUsers();
    }

    private SearchMainPresenter presenter;

    private SearchMainAction searchMainAction;
    /**
     * Created with the fragment rather than the view, so its rows survive view recreation and
     * setupSearchItems adds them only once per instance.
     */
    private final SearchAdapter searchAdapter = new SearchAdapter();
    /**
     * Limits the suggestion request to the first onCreateView; later view rebuilds reuse the rows
     * already in the adapter.
     */
    private boolean suggestionsRequested;

    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    protected Lazy<PaymentManager> paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);
    protected Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);

    private FollowingBroadcastReceiver followingReceiver = new FriendsListChangeCallback();

    private class FriendsListChangeCallback extends SimpleFollowingBroadcastReceiver {

        @Override
        public void onFriendAdded(@NonNull String friendUserId) {
            // Removes the row by the hash of the user id, the same value
            // SearchItemFriend.getItemId returns, so the row is found by id rather than by
            // position. When follow suggestions are on, the adapter is then asked to tidy the
            // suggestion rows.
            searchAdapter.removeItemById(friendUserId.hashCode());
            if (AppConfiguration.instance().isFollowSuggestionInSearchEnabled()) {
                searchAdapter.removeUserSuggestionItemsIfNeeded();
            }
        }

        @Override
        public void onUserBlocked(@NonNull String userId) {
            // Same removal as onFriendAdded, applied to a blocked user.
            searchAdapter.removeItemById(userId.hashCode());
            if (AppConfiguration.instance().isFollowSuggestionInSearchEnabled()) {
                searchAdapter.removeUserSuggestionItemsIfNeeded();
            }
        }
    }

    public SearchMainFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other host leaves searchMainAction null.
        if (context instanceof SearchMainAction) {
            this.searchMainAction = (SearchMainAction) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built once per fragment with this fragment as its view, and onDestroy
        // destroys it.
        presenter = new SearchMainPresenter(this, new RemoteSearchMainRepository(), AppConfiguration.instance());
        setHasOptionsMenu(true);
        setupSearchItems();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_main_search, container, false);

        searchMainAction.onSetTitle(R.string.search_s_add_friends);
        setupRecycler(view);

        if (!suggestionsRequested) {
            suggestionsRequested = true;
            // The configuration flag picks which fetch the presenter runs, and so which append
            // callback fills the list.
            if (AppConfiguration.instance().isFollowSuggestionInSearchEnabled()) {
                presenter.fetchFollowSuggestionsUsers();
            } else {
                presenter.fetchPeopleYouMayKnow();
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered against the host activity; onDestroy unregisters it from the same activity
        // before destroying the presenter.
        followingReceiver.register(getActivity());
        applyActionBarElevation();
    }

    /**
     * Restores a 4 dp shadow under the action bar, the counterpart of SearchFriendsFragment
     * removing it.
     */
    private void applyActionBarElevation() {
        ((EvveRelActivity) getActivity()).getSupportActionBar().setElevation(DimenUtils.dipsToFloatPixels(4));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        followingReceiver.unregister(getActivity());
        presenter.destroy();
    }

    private void setupRecycler(View view) {
        final RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(searchAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
        itemTouchHelper.attachToRecyclerView(recycler);
    }

    /**
     * Rows appear in the order added. The second row is always added, while the first and third
     * depend on a configuration flag and a stored location flag.
     */
    private void setupSearchItems() {
        if (AppConfiguration.instance().isFacebookLoginEnabled()) {
            searchAdapter.add(new SearchItemSocial(-2, 0));
        }
        searchAdapter.add(new SearchItemSocial(-4, 1));

        if (!localStorageLazy.getValue().isUkraineLocation()) {
            searchAdapter.add(new SearchItemSocial(-5, 2));
        }
    }

    @Override
    public void appendPYMK(@NotNull List<FollowSuggestion> users) {
        // The header is added even when users is empty, so an empty result still adds one row. All
        // rows go in through a single addAll call.
        List<SearchItem> items = new ArrayList<>();
        items.add(new SearchItemHeader(SearchItem.SUGGESTED_USERS_HEADER_ITEM_ID, R.string.wall_people_you_may_know));

        for (FollowSuggestion user : users) {
            items.add(new SearchItemPYMK(user));
        }

        searchAdapter.addAll(items);
    }

    @Override
    public void appendUsersToFollow(@NotNull List<UserToFollow> users) {
        // The header and the follow-all row come first, so an empty list adds only those two. The
        // follow-all listener is set on the adapter before any rows are added.
        List<SearchItem> items = new ArrayList<>();
        items.add(new SearchItemHeader(SearchItem.SUGGESTED_USERS_HEADER_ITEM_ID, R.string.follow_suggestion_popular_people_in_country));
        items.add(new SearchItemFollowAll(SearchItem.FOLLOW_ALL_SUGGESTED_USERS_ITEM_ID));
        searchAdapter.setFollowAllClickListener(new FollowAllClickListener());

        for (UserToFollow user : users) {
            items.add(new SearchItemSuggestedUserToFollow(user));
        }

        searchAdapter.addAll(items);
    }

    @Override
    public void onFollowAllSuggestedUsers() {
        searchMainAction.onFollowAllSuggestedUsers();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The VIP menu is inflated only when subscription triggers are on; onPrepareOptionsMenu
        // applies the badge under the same check.
        if (paymentManagerLazy.getValue().isSubscriptionTriggersEnabled()) {
            inflater.inflate(R.menu.menu_vip, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull @NotNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (paymentManagerLazy.getValue().isSubscriptionTriggersEnabled()) {
            ViewsKt.applyVipBadgeForUser(menu, userManagerLazy.getValue().getUser(), "search", getActivity());
        }
    }

    /**
     * Allows no dragging and only left swipes. Every draw and selection callback acts on the PYMK
     * holder's inner swipe view instead of the whole item and ignores other holders, so only that
     * inner view slides.
     */
    private final class ItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback {

        ItemTouchHelperCallback() {
            super(0, ItemTouchHelper.LEFT);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewToClear) {
            if (viewToClear instanceof ViewHolderPYMK) {
                getDefaultUIUtil().clearView(((ViewHolderPYMK) viewToClear).getSwipeView());
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewSelected, int actionState) {
            if (viewSelected != null && viewSelected instanceof ViewHolderPYMK) {
                getDefaultUIUtil().onSelected(((ViewHolderPYMK) viewSelected).getSwipeView());
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {

            if (viewHolder instanceof ViewHolderPYMK) {
                getDefaultUIUtil().onDraw(c, recyclerView, ((ViewHolderPYMK) viewHolder).getSwipeView(),
                        dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {

            if (viewHolder instanceof ViewHolderPYMK) {
                getDefaultUIUtil().onDrawOver(c, recyclerView, ((ViewHolderPYMK) viewHolder).getSwipeView(),
                        dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false keeps rows from being reordered.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            if (viewHolder instanceof ViewHolderPYMK) {
                // The adapter position is read before the holder's remove() is called, and the
                // adapter row at that position is then dropped.
                int position = viewHolder.getAdapterPosition();
                ((ViewHolderPYMK)viewHolder).remove();
                searchAdapter.removeItemAtPosition(position);
            }
        }
    }

    private class FollowAllClickListener implements FollowAllSuggestionsClickListener {

        @Override
        public void onFollowAllClick() {
            // Reads whatever suggested users the adapter holds at click time, so the list passed
            // to the presenter reflects rows already removed.
            List<UserToFollow> users = searchAdapter.getAllSuggestedUsersToFollow();
            presenter.followAll(users);
        }
    }
}
