/*
 * Shows a paged, searchable four-column grid of friends, lets the user select recipients for a
 * question, and passes the selected ids to the host activity when the forward menu action is
 * chosen. Each load goes through fetchFriends: a fresh query or a refresh requests offset 0 and
 * replaces the list, and scrolling near the end requests the next offset and appends to it. The
 * responses come back in onNetworkActionDone. The fragment and SelectFriendsAdapter share the
 * selection set. The fragment reads it for the title and the send action, and re-applies it after
 * every load. The anonymity flag and the country-based invite setting decide which rows can be
 * selected and whether an invite tile leads the list.
 */
package com.evverel.fragment.massquestion;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.ComposeQuestionActivity;
import com.evverel.activity.MassQuestionActivity;
import com.evverel.activity.ReAskQuestionActivity;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.adapter.clickactions.UserSelectionAction;
import com.evverel.configuration.AppConfiguration;
import com.evverel.custom.DelayedSearchView;
import com.evverel.fragment.massquestion.adapter.SelectFriendsAdapter;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;
import com.evverel.models.friends.FriendsResponse;
import com.evverel.models.invitations.InviteFriendItem;
import com.evverel.models.user.User;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.FetchFriendsToAskRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendsFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        PaginatedAdapter.OnCloseToEndCallBack,
        UserSelectionAction.OnUserSelectedCallback,
        DelayedSearchView.OnQueryDoneCallback,
        NetworkActionCallback<FriendsResponse> {

    private String mLastSearchQuery = "";
    private SelectFriendsAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private DelayedSearchView mSearchView;
    private boolean mIsAnonymousQuestion;
    /**
     * True while a next-page request is in flight. It also stays true after a response says no
     * more pages exist. In both cases onCloseToEnd sends nothing. A refresh, a new query or an
     * error response resets it to false.
     */
    private boolean mIsLoadingMore = false;

    /**
     * Set on the first response of any kind, errors included. initializeRecyclerView reads it to
     * decide whether the spinner should show when the view is built.
     */
    private volatile boolean mFirstLoadCompleted = false;

    public static SelectFriendsFragment newInstance(Bundle args) {
        SelectFriendsFragment fragment = new SelectFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built before the arguments are read, so it starts with the field's
        // current value (false unless set earlier). The setIsAnonymousQuestion call below then
        // pushes the argument value into the adapter.
        mAdapter = new SelectFriendsAdapter(this, isAnonymousQuestion());
        mAdapter.setIsInviteEnabled(isInvitationEnabled());

        setHasOptionsMenu(true);

        setIsAnonymousQuestion(getArguments().getBoolean("allowAnonymousExtra"));

        // The first page is requested before any view exists. setRefreshing does nothing then
        // because mRefreshLayout is still null, so initializeRecyclerView turns the spinner on
        // later if no response has arrived yet.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateScreenTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_friends, container, false);

        initializeLayout(view);
        logScreenOpening();

        setBackActionBarIcon();
        removeShadowFromActionBar();

        return view;
    }

    private void setBackActionBarIcon() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_dismiss);
        }
    }

    private void logScreenOpening() {
        String screenName = getClass().getSimpleName();
        StatisticsManager.INSTANCE.addPageRender(screenName);
        GtmPushHelper gtmPushHelper = new GtmPushHelper(getActivity());
        gtmPushHelper.pushEvent(new ScreenLoadEvent(screenName));
    }

    private void initializeLayout(View view) {
        initializeSwipeRefreshLayout(view);
        initializeSearchView(view);
        initializeRecyclerView(view);
        // Forces the options menu to rebuild now that the view exists.
        getActivity().invalidateOptionsMenu();
    }

    private void initializeSwipeRefreshLayout(View view) {
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        AppUtils.applyColorScheme(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initializeSearchView(View view) {
        mSearchView = (DelayedSearchView) view.findViewById(R.id.searchViewFriendsFilter);
        // Empty queries are allowed, so clearing the box still reaches onQueryDone and reloads the
        // unfiltered list.
        mSearchView.setAllowEmptyQuery(true);
        mSearchView.setOnQueryDoneCallback(this);
        mSearchView.clearFocus();
    }

    private void removeShadowFromActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(4.0f);
        }
    }

    private void initializeRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerSelectFriends);
        if(!mFirstLoadCompleted) {
            setRefreshing(true);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnCloseToEndCallBack(this);
        recyclerView.setAdapter(mAdapter);
    }

    public void setIsAnonymousQuestion(boolean isAnonymous) {
        mIsAnonymousQuestion = isAnonymous;
        if(mAdapter != null) {
            // Before onCreate the adapter is null, so only the field is stored, and onCreate hands
            // that value to the adapter constructor.
            mAdapter.setIsAnonymityTurnedOn(isAnonymous);
            updateScreenTitle();
        }
    }

    public boolean isAnonymousQuestion() {
        return mIsAnonymousQuestion;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_friends_select, menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hideKeyboard();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.actionForward:
                sendQuestionToSelectedUsers();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void sendQuestionToSelectedUsers() {
        if (mAdapter.getSelectedUserIds().size() > 0) {
            proceedWithQuestion();
        } else {
            ((MassQuestionActivity) getActivity()).showMessage(R.string.wall_ask_friends_no_friends_selected);
        }
    }

    private void proceedWithQuestion() {
        Activity activity = getActivity();
        ArrayList<String> selectedUserIds = mAdapter.getSelectedUserIds();
        // Host activities of any other type make this a no-op.
        if (activity instanceof ReAskQuestionActivity) {
            ((ReAskQuestionActivity) activity).sendQuestionToMultipleUsers(selectedUserIds);
        } else if (activity instanceof ComposeQuestionActivity) {
            ((ComposeQuestionActivity) activity)
                    .openComposer(selectedUserIds, mAdapter.hasSelectedUserWithDisabledAnonymousQuestions(), null);
        }
    }

    @Override
    public void onQueryDone(String query) {
        // A repeated query is ignored. Because the field starts as "", an empty query before any
        // search fetches nothing. Typing "an" and then "ann" causes two fetches, each clearing the
        // grid and starting at offset 0.
        if (!mLastSearchQuery.equals(query)) {
            mLastSearchQuery = query;
            mIsLoadingMore = false;
            mAdapter.clear();
            fetchFriends(0);
        }
    }

    @Override
    public void onRefresh() {
        // The list is not cleared here. It is replaced when the response arrives, because
        // mIsLoadingMore is false.
        mIsLoadingMore = false;
        fetchFriends(0);
    }

    @Override
    public void onCloseToEnd() {
        // This guard stops duplicate page requests while one is in flight. The offset is the
        // current item count, not counting the invite item if it is present.
        if (!mIsLoadingMore) {
            mIsLoadingMore = true;
            int itemCount = mAdapter.getItemCount();
            // The invite tile sits at index 0 and is not a server item. For example, the tile plus
            // 20 friends gives 21 items, so the next request starts at offset 20.
            fetchFriends(enableInvitations() && itemCount > 0 ? itemCount - 1 : itemCount);
        }
    }

    public void fetchFriends(int startOffset) {
        setRefreshing(true);
        Requestable<FriendsResponse> request = new FetchFriendsToAskRequest(mLastSearchQuery, startOffset);
        NetworkActionMaker.MAKE.networkRequest(request, this);
    }

    @Override
    public void onUserSelected(User user) {
        if (mAdapter.isUserSelected(user)) {
            // If the adapter already holds this user, the selection goes through the capacity
            // check; otherwise the user is dropped from the selection by uid.
            acceptUserIfEnoughSpace(user);
        } else {
            mAdapter.applyUserSelection(user.getUid(), false);
        }
        updateScreenTitle();
        // The invite tile is enabled only when invitations are on for the user's country and no
        // one is selected.
        mAdapter.setIsInviteEnabled(isInvitationEnabled() && mAdapter.getSelectedUsers().size() == 0 ? true : false);
        mAdapter.notifyDataSetChanged();
    }

    public void acceptUserIfEnoughSpace(User user) {
        // The check runs on the current selected count. With 50 ids selected the user is kept,
        // because 50 <= 50; with 51 the user is removed again.
        final int indexOfMassQuestion = 50;
        if (mAdapter.getSelectedUserIds().size() <= indexOfMassQuestion) {
            mAdapter.applyUserSelection(user.getUid(), true);
        } else {
            mAdapter.applyUserSelection(user, false);
        }
    }

    private boolean isInvitationEnabled() {
        List<String> enabledCountries = AppConfiguration.INSTANCE.getInviteWithQuestionEnabledCountries();
        return AppConfiguration.INSTANCE.isUserCountryEnabled(enabledCountries);
    }

    public void updateScreenTitle() {
        int count = mAdapter.getSelectedUserIds().size();
        updateTitleCount(count);
    }

    public void updateTitleCount(int count) {
        // A response or a selection can arrive after the activity is gone or finishing, so the
        // title is not touched then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        String baseTitle = getString(R.string.wall_ask_friends_who_to_ask);
        // With three users selected this gives the base title followed by " (3)".
        String title = String.format("%s (%d)", baseTitle, count);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            getActivity().setTitle(title);
        }
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<FriendsResponse> networkResponse) {
        setRefreshing(false);
        if(!mFirstLoadCompleted) {
            mFirstLoadCompleted = true;
        }

        // The toast shows only while the activity is alive. Clearing mIsLoadingMore lets the next
        // scroll near the end retry the same page.
        if (networkResponse.getData().getError() == null) {
            applyResultToListView(networkResponse.getData());
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), networkResponse.getData().getErrorMessageResource(),
                        Toast.LENGTH_SHORT).show();
            }
            mIsLoadingMore = false;
        }
    }

    private boolean enableInvitations() {
        // The host must be ComposeQuestionActivity because the invite tile's click handler casts
        // its context to that type.
        return isInvitationEnabled() && getContext() instanceof ComposeQuestionActivity;
    }

    private void applyResultToListView(FriendsResponse response) {
        if (mIsLoadingMore) {
            mAdapter.addItems(response.getFriends());
            // If the server has more pages, the flag drops to false so the next near-end scroll
            // loads again. Otherwise it stays true and paging stops.
            mIsLoadingMore = !response.hasMore();
        } else {
            List<User> users = response.getFriends();
            if (enableInvitations()) {
                // The tile is inserted at index 0 of the response's own list, which onCloseToEnd
                // allows for when it computes the offset.
                users.add(0, new InviteFriendItem());
            }
            mAdapter.setItems(users);
        }
        // Re-selects, by uid, the entries in the newly loaded items that match the current
        // selection. The title uses the count taken before this re-apply.
        ArrayList<String> userIds = mAdapter.getSelectedUserIds();
        mAdapter.applyUserSelection(userIds, true);
        updateTitleCount(userIds.size());
    }

    private void setRefreshing(final boolean refreshing) {
        if (mRefreshLayout != null) {
            // Posted to the layout's queue so the change runs on the UI thread.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }
}
