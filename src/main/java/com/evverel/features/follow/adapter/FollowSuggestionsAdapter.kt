/*
 * Backs a RecyclerView that shows a mixed list of header, follow-all, user and loading rows.
 * changeDataSet replaces the whole list, while updateUserFollowing, updateUserFavorite and
 * removeUser change one user row by uid and send a single-position notification. getItemViewType
 * turns each item's class into a ViewType ordinal, and onCreateViewHolder turns that ordinal back
 * into the enum to pick the layout and holder.
 */
package com.evverel.features.follow.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.extensions.inflate
import com.evverel.features.follow.FollowAllSuggestionsClickListener
import com.evverel.features.follow.FollowSuggestionsFollowAllListItem
import com.evverel.features.follow.FollowSuggestionsHeaderListItem
import com.evverel.features.follow.FollowSuggestionsListItem
import com.evverel.features.follow.FollowSuggestionsLoadingListItem
import com.evverel.features.follow.UserToFollow
import com.evverel.features.follow.adapter.viewholders.FollowSuggestionsBaseViewHolder
import com.evverel.features.follow.adapter.viewholders.FollowSuggestionsFollowAllViewHolder
import com.evverel.features.follow.adapter.viewholders.FollowSuggestionsHeaderViewHolder
import com.evverel.features.follow.adapter.viewholders.FollowSuggestionsLoadingViewHolder
import com.evverel.features.follow.adapter.viewholders.FollowSuggestionsUserViewHolder

class FollowSuggestionsAdapter(private val followAllClickListener: FollowAllSuggestionsClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every method below that changes this list also notifies the RecyclerView.
     */
    private val items: ArrayList<FollowSuggestionsListItem> = arrayListOf()

    /**
     * Copies the elements in, so later changes to the caller's list don't show here;
     * notifyDataSetChanged redraws every row.
     */
    fun changeDataSet(values: List<FollowSuggestionsListItem>) {
        items.clear()
        items.addAll(values)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // i is the ordinal from getItemViewType; for example, 2 maps back to FOLLOW_USER.
        val type = ViewType.values()[i]
        return when (type) {
            ViewType.HEADER -> FollowSuggestionsHeaderViewHolder(parent.inflate(R.layout.item_follow_suggestions_header))
            ViewType.FOLLOW_ALL -> FollowSuggestionsFollowAllViewHolder(parent.inflate(R.layout.item_follow_suggestions_follow_all), followAllClickListener)
            ViewType.FOLLOW_USER -> FollowSuggestionsUserViewHolder(parent.inflate(R.layout.friends_list_item_layout))
            ViewType.LOADING -> FollowSuggestionsLoadingViewHolder(parent.inflate(R.layout.item_follow_suggestions_loading))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // User rows get a typed bind; every other holder is cast unchecked to the base holder and
        // given the raw item.
        when (holder) {
            is FollowSuggestionsUserViewHolder -> holder.applyFollowSuggestion(getItem(position) as UserToFollow)
            else -> (holder as FollowSuggestionsBaseViewHolder<FollowSuggestionsListItem>).applyData(getItem(position))
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is FollowSuggestionsHeaderListItem -> ViewType.HEADER.ordinal
            is FollowSuggestionsFollowAllListItem -> ViewType.FOLLOW_ALL.ordinal
            is UserToFollow -> ViewType.FOLLOW_USER.ordinal
            is FollowSuggestionsLoadingListItem -> ViewType.LOADING.ordinal
            else -> throw IllegalArgumentException("Not support such view type")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns the UserToFollow rows themselves, in list order, and skips header, follow-all and
     * loading items.
     */
    fun getUsersId(): List<UserToFollow> {
        return items.filterIsInstance<UserToFollow>()
    }

    /**
     * Changes only the first row whose uid matches, then returns; an unknown uid leaves the list
     * and views untouched.
     */
    fun updateUserFollowing(userId: String, followedByMe: Boolean) {
        val itemsSize = items.size
        for (i in 0 until itemsSize) {
            if (items[i] is UserToFollow && (items[i] as UserToFollow).uid == userId) {
                // Unfollowing a user also drops them from favorites
                items[i] = if (followedByMe) {
                    (items[i] as UserToFollow).copy(followedByMe = followedByMe, isFavorite = (items[i] as UserToFollow).isFavorite)
                } else {
                    (items[i] as UserToFollow).copy(followedByMe = followedByMe, isFavorite = false)
                }
                notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * indexOfFirst gives -1 when no user row matches, so nothing is removed or notified.
     */
    fun removeUser(userId: String) {
        val position = items.indexOfFirst {
            it is UserToFollow && it.uid == userId
        }

        if (position != -1) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }

    }

    /**
     * Changes only the first matching row and keeps followedByMe as it is, so a row can become
     * favorite while not followed.
     */
    fun updateUserFavorite(userId: String, favorite: Boolean) {
        val itemsSize = items.size
        for (i in 0 until itemsSize) {
            if (items[i] is UserToFollow && (items[i] as UserToFollow).uid == userId) {
                items[i] = (items[i] as UserToFollow).copy(isFavorite = favorite)
                notifyItemChanged(i)
                return
            }
        }
    }

    private fun getItem(position: Int): FollowSuggestionsListItem {
        return items[position]
    }

    /**
     * The ordinals are the view-type ints given to RecyclerView, so this order links
     * getItemViewType and onCreateViewHolder.
     */
    private enum class ViewType {
        HEADER, FOLLOW_ALL, FOLLOW_USER, LOADING
    }
}
