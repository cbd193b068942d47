/*
 * Shows an empty-state list made of a header row and a find-friends row. When user suggestions are
 * enabled, it swaps the find-friends row for suggested users fetched by a presenter. Making the
 * view VISIBLE registers a following receiver and creates the presenter once; GONE unregisters the
 * receiver, and destroy tears both down. When the receiver reports a friend added or a user
 * blocked, that user's row is removed, and removing the last suggestion notifies the follow-all
 * listener and restores the find-friends row. isUserSuggestionEnabled must be set before the view
 * is made visible, since setVisibility and destroy check it on each call.
 */
package com.evverel.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.features.follow.EmptyViewFollowSuggestionContract
import com.evverel.features.follow.EmptyViewFollowSuggestionPresenter
import com.evverel.features.follow.SimpleFollowingBroadcastReceiver
import com.evverel.features.follow.UserToFollow
import com.evverel.features.search.RemoteSearchMainRepository
import com.evverel.features.search.SearchAdapter
import com.evverel.features.search.SearchItem
import com.evverel.features.search.SearchItemEmptyViewFindFriends
import com.evverel.features.search.SearchItemEmptyViewHeader
import com.evverel.features.search.SearchItemWallSuggestedUserToFollow

class RVEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), EmptyViewFollowSuggestionContract.View {

    private val searchAdapter = SearchAdapter()
    private val followingReceiver = FriendsListChangeCallback()

    private var followAllListener: FollowAllListener? = null
    var isUserSuggestionEnabled = false
    private var presenter: EmptyViewFollowSuggestionContract.Presenter? = null

    /**
     * Constant negative ids for the header and find-friends rows, so removeItemById can find those
     * rows again later.
     */
    private val EMPTY_VIEW_HEADER_ITEM_ID: Int = -4
    private val EMPTY_VIEW_FIND_FRIENDS_ITEM_ID: Int = -5

    /**
     * The layout must be inflated before setupRecyclerView looks up the RecyclerView by id.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.empty_view_recycler, this, true)
        setupRecyclerView()
        fillRecyclerView(attrs, defStyleAttr)
    }

    interface FollowAllListener {
        fun onFollowAllSuggestedUsers()
    }

    fun setFollowAllListener(followAllListener: FollowAllListener){
        this.followAllListener=followAllListener
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.emptyViewRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = searchAdapter
    }

    private fun fillRecyclerView(attrs: AttributeSet?, defStyleAttr: Int) {
        // Header text and drawable are read by index from the RVEmptyView styleable; the typed
        // array is recycled once the header holds those values, and the find-friends row is added
        // after the header.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.RVEmptyView, defStyleAttr, 0)
        val emptyViewHeader = SearchItemEmptyViewHeader(
            EMPTY_VIEW_HEADER_ITEM_ID,
            typedArray.getString(2),
            typedArray.getString(0),
            typedArray.getDrawable(1)
        )
        typedArray.recycle()
        val list = arrayListOf<SearchItem>().apply {
            add(emptyViewHeader)
            add(SearchItemEmptyViewFindFriends(EMPTY_VIEW_FIND_FRIENDS_ITEM_ID))
        }
        searchAdapter.addAll(list)
    }

    /**
     * An empty list is ignored, so the find-friends row stays; otherwise that row is removed and
     * one suggestion row per user is appended.
     */
    override fun appendUsersToFollow(usersToFollow: List<UserToFollow>) {
        if (!usersToFollow.isEmpty()) {
            removeFindFriendsItem()
            val suggestedUsers = arrayListOf<SearchItem>()
            for (userToFollow in usersToFollow)
                suggestedUsers.add(SearchItemWallSuggestedUserToFollow(userToFollow))
            searchAdapter.addAll(suggestedUsers)
        }
    }

    /**
     * With no listener set, the call is dropped.
     */
    override fun onFollowAllSuggestedUsers() {
        followAllListener?.onFollowAllSuggestedUsers()
    }

    /**
     * Only VISIBLE and GONE act, and INVISIBLE changes nothing. The receiver is registered on
     * every VISIBLE call, but the presenter is created and queried only once for the view's life.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if(isUserSuggestionEnabled) {
            when (visibility) {
                View.VISIBLE -> {
                    followingReceiver.register(context)
                    // The first VISIBLE call builds the presenter and fetches suggestions.
                    if (presenter == null) {
                        presenter = EmptyViewFollowSuggestionPresenter(this, RemoteSearchMainRepository())
                        presenter?.fetchFollowSuggestionsUsers()
                    }
                }
                View.GONE -> {
                    followingReceiver.unregister(context)
                }
            }
        }
    }

    /**
     * Does nothing unless suggestions are enabled, matching setVisibility, which only registers
     * the receiver and builds the presenter in that case.
     */
    fun destroy(){
        if(isUserSuggestionEnabled) {
            presenter?.destroy()
            followingReceiver.unregister(context)
        }
    }

    /**
     * Only the change from some suggestions to none triggers the follow-all callback and the
     * find-friends row. For example, with one suggestion left, removing it empties the list and
     * both happen, while a removal when the list was already empty does neither.
     */
    private fun removeAndCheckEmptySuggestion(userId: Int) {
        val hadSuggestions = !searchAdapter.allSuggestedUsersToFollow.isEmpty()
        searchAdapter.removeItemById(userId)
        if (hadSuggestions && searchAdapter.allSuggestedUsersToFollow.isEmpty()) {
            followAllListener?.onFollowAllSuggestedUsers()
            addFindFriendsItem()
        }
    }

    private fun addFindFriendsItem() {
        searchAdapter.add(SearchItemEmptyViewFindFriends(EMPTY_VIEW_FIND_FRIENDS_ITEM_ID))
    }

    private fun removeFindFriendsItem() {
        searchAdapter.removeItemById(EMPTY_VIEW_FIND_FRIENDS_ITEM_ID)
    }

    private inner class FriendsListChangeCallback : SimpleFollowingBroadcastReceiver() {

        /**
         * Suggested rows are looked up by the Int hashCode of the user id string.
         */
        override fun onFriendAdded(userId: String) {
            removeAndCheckEmptySuggestion(userId.hashCode())
        }

        override fun onUserBlocked(userId: String) {
            removeAndCheckEmptySuggestion(userId.hashCode())
        }
    }
}
