/*
 * A fragment shows the user's friends in a four-column, searchable, pull-to-refresh grid, where up
 * to a configured number can be picked as a question's audience. A caller seeds it through
 * withCallback with the prior selection, the anonymity flag and a FriendsCallback. The select menu
 * action hands the selection back and closes the screen. The selection is kept in two places that
 * move in step: the adapter's selected users drive the grid, while selectedFriends holds the
 * profiles that are returned. Every load goes through RequestCreator, which reads lastSearchQuery,
 * and after each successful load UserDataListener re-applies the adapter's selection to the new
 * items.
 */
package com.evverel.features.asking

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.adapter.PaginatedAdapter
import com.evverel.core.adapter.PaginatedDataArray
import com.evverel.core.clickactions.UserSelectionAction
import com.evverel.core.fragment.BasePageFragment
import com.evverel.core.view.search.DelayedSearchView
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.request.FetchFriendsToAskRequest
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.utils.UiAvailabilityChecker
import com.evverel.util.keyboard.KeyboardHelper
import com.evverel.util.theme.ThemeUtils

class FriendsSelector : BasePageFragment(), DelayedSearchView.OnQueryDoneCallback,
    SwipeRefreshLayout.OnRefreshListener, UserSelectionAction.OnUserSelectedCallback {

    lateinit var recyclerView: RecyclerView

    lateinit var refreshLayout: SwipeRefreshLayout

    lateinit var searchView: DelayedSearchView

    /**
     * Taken from the host context in onAttach. A host that does not implement
     * FriendsShowHideListener makes that cast throw.
     */
    private lateinit var showHideListener: FriendsShowHideListener

    private val selectedFriends: MutableList<WhoToAskProfile> = ArrayList()

    private val adapter: SelectFriendsAdapter by lazy {
        SelectFriendsAdapter(
            RequestCreator(),
            UiAvailabilityChecker(this),
            this,
            false
        )
    }

    /**
     * Starts as a no-op so the select action still works if withCallback was never called.
     */
    private var friendsCallback: FriendsCallback = EmptyFriendsCallback()
    private var lastSearchQuery: String = ""
    /**
     * Set when the search view is clicked and cleared when a drag hides the keyboard. Because of
     * this, scrolling hides the keyboard at most once per search interaction.
     */
    private var isKeyboardShows: Boolean = true
    private var isAnonymous: Boolean = false

    /**
     * Call before the view is created. The prior selection is copied into selectedFriends, which
     * setupAdapter reads in onViewCreated, and isAnonymous drives the menu icon tint.
     */
    internal fun withCallback(
        selectedFriends: List<WhoToAskProfile>,
        isAnonymous: Boolean,
        friendsCallback: FriendsCallback
    ): FriendsSelector {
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_friends_selector, container, false)

    private fun setupLayout(view: View) = view.run {
        recyclerView = findViewById(R.id.friendsSelectorRecyclerView)
        refreshLayout = findViewById(R.id.friendsSelectorSwipeLayout)
        searchView = findViewById(R.id.friendsSelectorSearchView)
    }

    override fun onResume() {
        super.onResume()
        showHideListener.onFriendsShow()
    }

    override fun onPause() {
        super.onPause()
        showHideListener.onFriendsHide()
    }

    /**
     * Order matters. setupLayout fills the lateinit views the later steps use, and the adapter is
     * seeded with the prior selection before onRefresh starts the first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupLayout(view)
        setupAdapter()
        setupSearchView()
        setupRecyclerView()
        onRefresh()
    }

    private fun setupAdapter() = adapter.apply {
        dataListener = UserDataListener()
        if (selectedFriends.isNotEmpty()) {
            // Only ids are known here, so bare User objects carrying each id are added to the
            // adapter's selection.
            val usersToSelect = selectedFriends.map { User(it.id) }
            usersToSelect.forEach {
                adapter.addSelectedUser(it)
            }
        }
    }

    private fun setupSearchView() {
        searchView.run {
            // An empty query is accepted so that clearing the filter reloads the full list.
            setAllowEmptyQuery(true)
            setOnQueryDoneCallback(this@FriendsSelector)
            queryHint = getString(R.string.misc_messages_filter)
            clearFocus()
            postDelayed({ KeyboardHelper.hideKeyboard(searchView) }, 200)
            applyHintBoldStyle()
            setOnSearchClickListener { isKeyboardShows = true }
        }
    }

    private fun setupRecyclerView() = recyclerView.run {
        layoutManager = GridLayoutManager(activity, 4)
        adapter = this@FriendsSelector.adapter
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && isKeyboardShows) {
                    KeyboardHelper.hideKeyboard(recyclerView)
                    isKeyboardShows = false
                }
            }
        })
        refreshLayout.setOnRefreshListener(this@FriendsSelector)
    }

    override fun onRefresh() = fetchFriends()

    /**
     * Null queries and a repeat of the last query are ignored. For example, a second "ann" after
     * "ann" fetches nothing, while "ann" then "an" clears the grid and reloads, and RequestCreator
     * picks up the new lastSearchQuery.
     */
    override fun onQueryDone(searchQuery: String?) {
        searchQuery?.run {
            if (this != lastSearchQuery) {
                lastSearchQuery = this
                adapter.clear()
                fetchFriends()
            }
        }
    }

    fun fetchFriends() {
        adapter.run {
            resetAnimatedPosition()
            reloadData()
        }
    }

    override fun onUserSelected(user: User?) {
        user?.run {
            // The adapter's current state for this user decides the direction: selected means add,
            // anything else means remove. The data-set change then redraws the grid with the
            // outcome.
            if (adapter.isUserSelected(this)) {
                addToSelectedUsers(this)
            } else {
                removeFromSelectedUsers(this)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun addToSelectedUsers(user: User) {
        // With a limit of 10 and 10 already chosen, the 11th pick is switched back off in the
        // adapter and a toast is shown instead of adding it.
        if (selectedFriends.size < AppConfiguration.instance().allowedMassAskCount()) {
            selectedFriends.run {
                add(WhoToAskProfile.fromUser(user))
            }
            adapter.applyUserSelection(user.uid, true)
        } else {
            adapter.applyUserSelection(user.uid, false)
            showToast(R.string.errors_massask_users_limit_exceeded)
        }
    }

    private fun removeFromSelectedUsers(user: User) {
        adapter.applyUserSelection(user.uid, false)
        // Removes every entry with that id, not just the first.
        selectedFriends.removeAll { it.id == user.uid }
    }

    /**
     * Paginated loads bring fresh User items, so the selected flag is applied again for all ids
     * the adapter remembers.
     */
    private fun applyPreviousSelection() {
        val selectedUserIds = adapter.selectedUserIds
        adapter.applyUserSelection(selectedUserIds, true)
    }

    private fun showToast(messageRes: Int) {
        (activity as EvveRelActivity).showToastOnTop(messageRes)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first leaves only this fragment's select action in the toolbar. Its icon is
        // then tinted according to the anonymity flag.
        menu.clear()
        inflater.inflate(R.menu.menu_friends_select, menu)

        val menuItem = menu.findItem(R.id.actionSelect)
        val color = if (isAnonymous) R.color.anonymityToolbarItems else R.color.black
        ThemeUtils.applyColorFilter(activity, menuItem.icon, color)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.actionSelect) {
            // Passes the live selectedFriends list itself, not a copy, then leaves the screen.
            friendsCallback.onFriendsSelected(selectedFriends)
            activity?.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private inner class RequestCreator : PaginatedDataArray.PaginatedRequestCreator<User> {

        override fun createRequest(): PaginatedRequest<User> =
            FetchFriendsToAskRequest(lastSearchQuery)
    }

    private inner class UserDataListener : PaginatedAdapter.PaginatedAdapterListener {

        override fun onDataUpdateStarted() {
            refreshLayout.isRefreshing = true
        }

        /**
         * On error the spinner stops and a toast is shown, and the selection is not re-applied.
         */
        override fun onDataUpdateFinished(e: APIError?) {
            refreshLayout.isRefreshing = false
            if (e != null) {
                showToast(e.errorMessageResource)
                return
            }
            applyPreviousSelection()
        }
    }

    private class EmptyFriendsCallback : FriendsCallback {
        override fun onFriendsSelected(selectedProfiles: List<WhoToAskProfile>) { /*empty*/
        }
    }
}
