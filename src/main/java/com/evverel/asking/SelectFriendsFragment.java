/*
 * Recipient picker that shows friends in a four-column grid backed by a paginated
 * SelectFriendsAdapter, with swipe-to-refresh and a delayed search box. The search term is fed
 * into each page request. Selection changes arrive through onUserSelected, are capped at the
 * configured mass-ask count and are forwarded to a replaceable listener. The send menu item hands
 * the selected ids to the host activity, which must be a MassQuestionActivity: a
 * ReAskQuestionActivity sends them directly, and a ComposeQuestionActivity opens its composer.
 * After each successful reload the current selection is applied again, and the anonymity flag is
 * kept in both the fragment and its adapter.
 */
package com.evverel.asking;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.clickactions.UserSelectionAction;
import com.evverel.core.view.error.ErrorView;
import com.evverel.core.view.search.DelayedSearchView;
import com.evverel.features.asking.ComposeQuestionActivity;
import com.evverel.features.asking.SelectFriendsAdapter;
import com.evverel.network.error.APIError;
import com.evverel.network.request.FetchFriendsToAskRequest;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.statistics.gtm.events.ScreenLoadEvent;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.model.domain.user.User;
import com.evverel.util.AppUtils;

import java.util.ArrayList;

public class SelectFriendsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UserSelectionAction.OnUserSelectedCallback, DelayedSearchView.OnQueryDoneCallback {

    private SwipeRefreshLayout refreshLayout;
    private DelayedSearchView searchView;
    private ErrorView errorMessage;

    /**
     * Read once in the constructor from app configuration.
     */
    private final int maxAllowedItems;

    private SelectFriendsAdapter adapter;

    /**
     * Starts empty, so the first load, triggered from onViewCreated, searches with an empty term.
     */
    private String lastSearchQuery = "";
    /**
     * Starts as a no-op listener, so onUserSelected can call it without checking.
     */
    private OnUserSelectedListener onUserSelectedListener;
    private boolean isAnonymousQuestion;

    public SelectFriendsFragment() {
        super();
        onUserSelectedListener = new EmptyOnUserSelectedListener();
        maxAllowedItems = AppConfiguration.instance().allowedMassAskCount();
    }

    public static SelectFriendsFragment newInstance(Bundle bundle) {
        SelectFriendsFragment fragment = new SelectFriendsFragment();
        // onCreate reads getArguments() without a null check, so callers must go through this
        // method or set arguments themselves.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built while isAnonymousQuestion is still false, so the call two lines
        // below is what passes the argument's value on to it.
        setupAdapter();
        setHasOptionsMenu(true);
        setIsAnonymousQuestion(getArguments().getBoolean("allowAnonymousExtra"));
    }

    public void setOnUserSelectedListener(OnUserSelectedListener onUserSelectedListener) {
        this.onUserSelectedListener = onUserSelectedListener;
    }

    private void setupAdapter() {
        // This fragment doubles as the adapter's selection callback, and RequestCreator builds
        // each page request.
        adapter = new SelectFriendsAdapter(new RequestCreator(), new UiAvailabilityChecker(this), this, isAnonymousQuestion());
        adapter.setDataListener(new UserDataListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard 100 ms later through the search view's message queue; nothing happens
        // if the view does not exist yet.
        hideKeyboardWithDelay(100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeLayout(view);
        logScreenOpening();
        setBackActionBarIcon();
        // Starts the first load through the same path as a swipe.
        onRefresh();
    }

    private void setBackActionBarIcon() {
        ActionBar parentActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (parentActionBar != null) {
            // Assumes the host is an EvveRelActivity, because applyHomeIcon is called on that
            // type.
            parentActionBar.setDisplayHomeAsUpEnabled(true);
            ((EvveRelActivity) getActivity()).applyHomeIcon(R.drawable.icon_arrow_left);
        }
    }

    private void logScreenOpening() {
        if (isAdded()) {
            // Both trackers log this screen under the simple class name.
            String screenName = getClass().getSimpleName();
            StatisticsManager.instance().addPageRender(screenName);
            GtmPushHelper gtmHelper = new GtmPushHelper(getActivity());
            gtmHelper.pushEvent(new ScreenLoadEvent(screenName));
        }
    }

    private void initializeLayout(View view) {
        setupToolbar();
        errorMessage = (ErrorView) view.findViewById(R.id.fragment_select_friends_error);
        initializeSwipeRefreshLayout(view);
        initializeSearchView(view);
        initializeRecyclerView(view);
        // Rebuilds the host's options menu so onCreateOptionsMenu below can replace its items.
        getActivity().invalidateOptionsMenu();
    }

    private void setupToolbar() {
        AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
        ActionBar toolbar = parentActivity.getSupportActionBar();
        if (toolbar != null) {
            toolbar.setTitle(R.string.compose_user_sublabel);
            toolbar.setElevation(4f);
        } else {
            // Without an action bar, the title goes to the activity window instead.
            getActivity().setTitle(R.string.compose_user_sublabel);
        }
    }

    private void initializeSwipeRefreshLayout(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        AppUtils.applyColorScheme(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initializeSearchView(View view) {
        searchView = (DelayedSearchView) view.findViewById(R.id.search_view);
        // An empty query is allowed, and onQueryDone then treats "" like any other term.
        searchView.setAllowEmptyQuery(true);
        searchView.setOnQueryDoneCallback(this);
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.clearFocus();
    }

    private void initializeRecyclerView(View view) {
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.compose_users_list);
        // Four users per row.
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recycler.setAdapter(adapter);
    }

    /**
     * this method does not control view state itself
     */
    public void setIsAnonymousQuestion(boolean isAnonymousQuestion) {
        // Stored even before the adapter exists; the adapter receives the value as soon as it is
        // present.
        this.isAnonymousQuestion = isAnonymousQuestion;
        if (adapter != null) {
            adapter.setIsAnonymityTurnedOn(isAnonymousQuestion);
        }
    }

    public boolean isAnonymousQuestion() {
        return isAnonymousQuestion;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Items added by the host are removed before the send menu is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_activity_compose_question, menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change also drops the keyboard.
        hideKeyboard();
    }

    private void hideKeyboardWithDelay(int delay) {
        if (searchView != null) {
            searchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                }
            }, delay);
        }
    }

    public void hideKeyboard() {
        // isAdded guards getActivity(), which is null once the fragment is detached; the delayed
        // call may run after that point.
        if (searchView != null && isAdded()) {
            searchView.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case R.id.menu_activity_compose_question_send:
                sendQuestionToSelectedUsers();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    public void sendQuestionToSelectedUsers() {
        // An empty selection gets a toast from the host instead of a send.
        if (adapter.getSelectedUserIds().size() > 0) {
            proceedWithQuestion();
        } else {
            // The host must be a MassQuestionActivity, or this cast fails.
            MassQuestionActivity parent = ((MassQuestionActivity) getActivity());
            parent.showMessage(R.string.compose_error_any_user_selected);
        }
    }

    private void proceedWithQuestion() {
        Activity activity = getActivity();
        ArrayList<String> selectedIds = adapter.getSelectedUserIds();
        // Any other host type is ignored and nothing is sent.
        if (activity instanceof ReAskQuestionActivity) {
            ((ReAskQuestionActivity) activity).sendQuestionToMultipleUsers(selectedIds);
        } else if (activity instanceof ComposeQuestionActivity) {
            ((ComposeQuestionActivity) activity).openComposer(selectedIds, adapter.hasSelectedUserWithDisabledAnonymousQuestions());
        }
    }

    @Override
    public void onQueryDone(String query) {
        // Repeating the same query does nothing. A changed one, for example "an" to "ann" or back
        // to "", clears the list and refetches with the new term.
        if (!lastSearchQuery.equals(query)) {
            lastSearchQuery = query;
            adapter.clear();
            // lastSearchQuery is updated before this call because RequestCreator reads it when the
            // request is built.
            fetchFriends();
        }
    }

    @Override
    public void onRefresh() {
        fetchFriends();
    }

    public void fetchFriends() {
        adapter.resetAnimatedPosition();
        adapter.reloadData();
    }

    @Override
    public void onUserSelected(User user) {
        // Branches on the adapter's own view of this user. A selected user goes through the limit
        // check and the listener's onUserSelected; otherwise the user is removed and
        // onUserUnselected fires.
        if (adapter.isUserSelected(user)) {
            acceptUserIfEnoughSpace(user);
            onUserSelectedListener.onUserSelected(user);
        } else {
            adapter.applyUserSelection(user.getUid(), false);
            onUserSelectedListener.onUserUnselected(user);
        }
        // A full redraw, so the grid reflects both accepted and rejected choices.
        adapter.notifyDataSetChanged();
    }

    public void acceptUserIfEnoughSpace(User user) {
        // Example with a limit of 10: with 10 selected ids the user is still accepted, but with 11
        // the selection checker marks this user unselected and an error is shown instead.
        if (adapter.getSelectedUserIds().size() <= maxAllowedItems) {
            adapter.applyUserSelection(user.getUid(), true);
        } else {
            adapter.getUserSelectionChecker().applyUserSelection(user, false);
            errorMessage.showError(R.string.compose_error_selected_count_reached);
        }
    }

    private class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<User> {
        @Override
        public PaginatedRequest<User> createRequest() {
            // Each request uses the search term current when it is created, so reloads and later
            // pages follow the latest search.
            return new FetchFriendsToAskRequest(lastSearchQuery);
        }
    }

    /**
     * re-applies the current selection after the data has been reloaded
     */
    private void applyPreviousSelection() {
        // Reads and writes the same adapter, so only ids already in its selected list are marked;
        // this runs only after a reload without error.
        ArrayList<String> currentlySelectedUserIds = adapter.getSelectedUserIds();
        adapter.applyUserSelection(currentlySelectedUserIds, true);
    }

    private class UserDataListener implements PaginatedAdapter.PaginatedAdapterListener {

        @Override
        public void onDataUpdateStarted() {
            // Shows the spinner for the whole load.
            setRefreshing(true);
        }

        @Override
        public void onDataUpdateFinished(APIError error) {
            setRefreshing(false);
            // On error a toast is shown and the selection is left untouched; on success the
            // selection is re-applied.
            if (error != null) {
                Toast.makeText(getActivity(), error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            } else {
                applyPreviousSelection();
            }
        }

        @Override
        public boolean shouldNotifyAdapter() {
            return true;
        }
    }

    private void setRefreshing(final boolean refreshing) {
        // Null until onViewCreated, while the adapter and this listener exist from onCreate, so
        // earlier callbacks are ignored.
        if (refreshLayout != null) {
            // Posting defers the change to the layout's message queue.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    /**
     * Default listener; both callbacks do nothing.
     */
    private final class EmptyOnUserSelectedListener implements OnUserSelectedListener {
        @Override
        public void onUserSelected(User user) {
        }

        @Override
        public void onUserUnselected(User user) {
        }
    }

    /**
     * Notified from onUserSelected after each selection change.
     */
    public interface OnUserSelectedListener {
        void onUserSelected(User user);

        void onUserUnselected(User user);
    }

    public void selectOne(User user) {
        // The adapter exists only after onCreate, so neither this method nor unselectAll may be
        // called earlier.
        adapter.selectOne(user);
    }

    public void unselectAll() {
        adapter.unselectAll();
    }
}
