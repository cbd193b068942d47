/*
 * Lets the user pick friends to ask from a searchable, paginated four-column grid, capping the
 * pick at the configured mass-ask count and handing the chosen profiles to a FriendsCallback when
 * the select menu item is tapped. withCallback seeds the selection before the view exists, and
 * onViewCreated then marks those users in the adapter and starts the first load. Each search query
 * is stored in lastSearchQuery, which RequestCreator reads when the adapter builds a request.
 * UserDataListener drives the refresh spinner and reapplies the adapter's stored selection after
 * each successful load, while onUserSelected keeps selectedFriends in step with the adapter's
 * selection.
 */
package com.evverel.asking

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.adapter.PaginatedAdapter
import com.evverel.core.adapter.PaginatedDataArray
import com.evverel.core.adapter.clickactions.UserSelectionAction
import com.evverel.core.fragment.BasePageFragment
import com.evverel.core.view.search.DelayedSearchView
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.request.FetchFriendsToAskRequest
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.response.UiAvailabilityChecker
import com.evverel.util.keyboard.KeyboardHelper
import com.evverel.util.theme.ThemeUtils

internal class FriendsSelector : BasePageFragment(), DelayedSearchView.OnQueryDoneCallback, SwipeRefreshLayout.OnRefreshListener, UserSelectionAction.OnUserSelectedCallback {

    /**
     * Set from the host in onAttach; the host must implement FriendsShowHideListener or the cast
     * there throws ClassCastException.
     */
    private lateinit var showHideListener: FriendsShowHideListener

    /**
     * Profiles picked so far, in pick order; this same list object is what the select action hands
     * to the callback.
     */
    private val selectedFriends: MutableList<WhoToAskProfile> = ArrayList()

    /**
     * Built on first access, which is setupAdapter during onViewCreated.
     */
    private val adapter: SelectFriendsAdapter by lazy {
        SelectFriendsAdapter(RequestCreator(), UiAvailabilityChecker(this), this, false)
    }
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    private var friendsCallback: FriendsCallback
    lateinit var searchView: DelayedSearchView
    /**
     * Defaults to a no-op callback, so the select action does nothing if withCallback was never
     * called.
     */
    init {
        friendsCallback = EmptyFriendsCallback()
    }

    private var lastSearchQuery: String = ""
    private var isAnonymous = false
    /**
     * Whether the keyboard is treated as open; it starts true so the first drag of the grid hides
     * it, and a search click sets it again.
     */
    private var isKeyboardShows = true


    /**
     * Must run before onViewCreated for the given users to be marked in the adapter. The profiles
     * are copied into selectedFriends, so later changes to the caller's list are not seen. Returns
     * this for chaining.
     */
    internal fun withCallback(selectedFriends: List<WhoToAskProfile>, isAnonymous: Boolean, friendsCallback: FriendsCallback): FriendsSelector {
        this.selectedFriends.clear()
        this.selectedFriends.addAll(selectedFriends)
        this.friendsCallback = friendsCallback
        this.isAnonymous = isAnonymous
        return this
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        showHideListener = context as FriendsShowHideListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_friends_selector, container, false)
    }

    private fun setupLayout(view: View) {
        recyclerView = view.findViewById(R.id.friendsSelectorRecyclerView)
        refreshLayout = view.findViewById(R.id.friendsSelectorSwipeLayout)
        searchView = view.findViewById(R.id.friendsSelectorSearchView)
    }

    override fun onResume() {
        super.onResume()
        showHideListener.onFriendsShow()
    }

    override fun onPause() {
        super.onPause()
        showHideListener.onFriendsHide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupLayout has to run first because the later steps use the lateinit views it assigns;
        // onRefresh then starts the first load.
        setupLayout(view)
        setupAdapter()
        setupSearchView()
        setupRecyclerView()

        onRefresh()
    }

    private fun setupAdapter() {
        adapter.setDataListener(UserDataListener())
        if (selectedFriends.isNotEmpty()) {
            for (whoToAskProfile in selectedFriends) {
                // Only the id is carried over; the adapter keeps these as selected ids, which
                // applyPreviousSelection reapplies after each load.
                adapter.addSelectedUser(User(whoToAskProfile.id))
            }
        }
    }

    private fun setupSearchView() {
        searchView.setAllowEmptyQuery(true)
        searchView.setOnQueryDoneCallback(this)
        searchView.queryHint = getString(R.string.misc_messages_filter)
        searchView.clearFocus()
        searchView.postDelayed({ KeyboardHelper.hideKeyboard(searchView) }, 200)
        searchView.applyHintBoldStyle()
        searchView.setOnSearchClickListener {
            isKeyboardShows = true
        }
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = GridLayoutManager(getLifecycleActivity(), 4)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the keyboard once per opening, because the flag is cleared here and only
                // set again by a search click.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && isKeyboardShows) {
                    KeyboardHelper.hideKeyboard(recyclerView)
                    isKeyboardShows = false
                }
            }
        })
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onRefresh() {
        fetchFriends()
    }

    override fun onQueryDone(query: String?) {
        // Null or unchanged queries are ignored, so a second "ann" after "ann" fetches nothing;
        // old results are cleared before the new query loads.
        if (query != null && query != lastSearchQuery) {
            lastSearchQuery = query
            adapter.clear()
            fetchFriends()
        }
    }

    fun fetchFriends() {
        adapter.resetAnimatedPosition()
        adapter.reloadData()
    }

    override fun onUserSelected(user: User?) {
        if (user != null) {
            // Reads the adapter's current state for this user to tell a pick from an unpick, then
            // redraws every row.
            if (adapter.isUserSelected(user)) {
                addToSelectedUsers(user)
            } else {
                removeFromSelectedUsers(user)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun addToSelectedUsers(user: User) {
        // At most allowedMassAskCount profiles are kept. With a limit of 10 and 10 already chosen,
        // the user is deselected again in the adapter and a toast explains the limit.
        if (selectedFriends.size < AppConfiguration.instance().allowedMassAskCount()) {
            selectedFriends.add(WhoToAskProfile.fromUser(user))
            adapter.applyUserSelection(user.uid, true)
        } else {
            adapter.applyUserSelection(user.uid, false)
            showToast(R.string.errors_massask_users_limit_exceeded)
        }
    }

    private fun removeFromSelectedUsers(user: User) {
        adapter.applyUserSelection(user.uid, false)
        // Matches on id, so every entry for this user is dropped.
        selectedFriends.removeAll { it.id == user.uid }
    }

    private fun applyPreviousSelection() {
        // Reapplies the adapter's stored selected ids after a reload, so rows for users already
        // chosen show as selected.
        val selectedUserIds = adapter.selectedUserIds
        adapter.applyUserSelection(selectedUserIds, true)
    }

    private fun showToast(@StringRes errorMessageResource: Int) {
        // The host must be an EvveRelActivity for the cast to hold.
        val lifecycleActivity = getLifecycleActivity()
        (lifecycleActivity as EvveRelActivity).showToastOnTop(errorMessageResource)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears any items already in the menu so that only the select action shows; its icon is
        // then tinted for the anonymity state.
        menu.clear()
        inflater.inflate(R.menu.menu_friends_select, menu)

        val selectAction = menu.findItem(R.id.actionSelect)
        val colorRes = if (isAnonymous) R.color.anonymityToolbarItems else R.color.black
        ThemeUtils.applyColorFilter(lifecycleActivity, selectAction.icon, colorRes)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.actionSelect) {
            // Hands over the live selectedFriends list, not a copy, and then closes the picker
            // through a back press.
            friendsCallback.onFriendsSelected(selectedFriends)
            lifecycleActivity?.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private inner class RequestCreator : PaginatedDataArray.PaginatedRequestCreator<User> {
        override fun createRequest(): PaginatedRequest<User> {
            // Reads lastSearchQuery at call time, so a new query applies to the next request
            // built.
            return FetchFriendsToAskRequest(lastSearchQuery)
        }
    }

    private inner class UserDataListener : PaginatedAdapter.PaginatedAdapterListener {
        override fun onDataUpdateStarted() {
            refreshLayout.isRefreshing = true
        }

        override fun onDataUpdateFinished(error: APIError?) {
            refreshLayout.isRefreshing = false
            // On failure a toast shows the error's message; on success the stored selection is
            // reapplied to the fresh rows.
            if (error != null) {
                showToast(error.errorMessageResource)
            } else {
                applyPreviousSelection()
            }
        }
    }

    private inner class EmptyFriendsCallback : FriendsCallback {
        override fun onFriendsSelected(users: List<WhoToAskProfile>?) {
        }
    }
}
