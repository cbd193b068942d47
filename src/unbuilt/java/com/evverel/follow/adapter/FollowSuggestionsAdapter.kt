/*
 * Feeds a RecyclerView with a mixed list of follow-suggestion rows: a header, a follow-all button,
 * user entries and a loading row. The caller replaces the whole list with changeDataSet. It then
 * patches single users in place by uid with updateUserFollowing, updateUserFavorite or removeUser,
 * and each of these notifies only the affected position. getItemViewType picks a ViewType from the
 * item's class, onCreateViewHolder turns that int back into a holder, and onBindViewHolder hands
 * the item to that holder.
 */
package com.evverel.follow.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.extensions.inflate
import com.evverel.follow.FollowAllSuggestionsClickListener
import com.evverel.follow.FollowSuggestionsFollowAllListItem
import com.evverel.follow.FollowSuggestionsHeaderListItem
import com.evverel.follow.FollowSuggestionsListItem
import com.evverel.follow.FollowSuggestionsLoadingListItem
import com.evverel.follow.UserToFollow
import com.evverel.follow.adapter.viewholders.FollowSuggestionsBaseViewHolder
import com.evverel.follow.adapter.viewholders.FollowSuggestionsFollowAllViewHolder
import com.evverel.follow.adapter.viewholders.FollowSuggestionsHeaderViewHolder
import com.evverel.follow.adapter.viewholders.FollowSuggestionsLoadingViewHolder
import com.evverel.follow.adapter.viewholders.FollowSuggestionsUserViewHolder

class FollowSuggestionsAdapter(
    private val followAllClickListener: FollowAllSuggestionsClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list, and every position RecyclerView passes in indexes into it, so it
     * may only change together with a matching notify call.
     */
    private val items = mutableListOf<FollowSuggestionsListItem>()

    /**
     * Ordinals serve as the view type ints: LOADING is 3, and onCreateViewHolder reads values()[3]
     * back as LOADING.
     */
    private enum class ViewType {
        HEADER, FOLLOW_ALL, FOLLOW_USER, LOADING
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list don't
     * show, then redraws everything.
     */
    fun changeDataSet(values: List<FollowSuggestionsListItem>) {
        items.clear()
        items.addAll(values)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewTypeEnum = ViewType.values()[viewType]
        return when(viewTypeEnum) {
            ViewType.HEADER -> {
                FollowSuggestionsHeaderViewHolder(parent.inflate(R.layout.item_follow_suggestions_header))
            }
            ViewType.FOLLOW_ALL -> {
                FollowSuggestionsFollowAllViewHolder(parent.inflate(R.layout.item_follow_suggestions_follow_all), followAllClickListener)
            }
            ViewType.FOLLOW_USER -> {
                FollowSuggestionsUserViewHolder(parent.inflate(R.layout.friends_list_item_layout))
            }
            ViewType.LOADING -> {
                FollowSuggestionsLoadingViewHolder(parent.inflate(R.layout.item_follow_suggestions_loading))
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // User rows extend BaseViewHolderFriend rather than the base holder, so they are bound
        // through their own method before the generic cast below.
        if (holder is FollowSuggestionsUserViewHolder) {
            holder.applyFollowSuggestion(getItem(position) as UserToFollow)
        } else {
            val baseViewHolder = holder as FollowSuggestionsBaseViewHolder<FollowSuggestionsListItem>
            baseViewHolder.applyData(getItem(position))
        }
    }

    /**
     * Any item class outside the four listed throws, so every item given to changeDataSet must be
     * one of them.
     */
    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)) {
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
     * Returns the UserToFollow items themselves, in list order, skipping every other row.
     */
    fun getUsersId(): List<UserToFollow> {
        return items.mapNotNull { it as? UserToFollow }
    }

    private fun getItem(position: Int): FollowSuggestionsListItem {
        return items[position]
    }

    fun updateUserFollowing(userId: String, followedByMe: Boolean) {
        for (i in items.indices) {
            // Only the first item with a matching uid is replaced; an unknown uid leaves the list
            // unchanged and sends no notification.
            if (items[i] is UserToFollow && (items[i] as UserToFollow).uid == userId) {
                // Unfollowing also clears isFavorite, while following keeps the current favorite
                // flag.
                items[i] = if (followedByMe) {
                    (items[i] as UserToFollow).copy(followedByMe = followedByMe)
                } else {
                    (items[i] as UserToFollow).copy(followedByMe = followedByMe, isFavorite = false)
                }
                notifyItemChanged(i)
                return
            }
        }
    }

    fun removeUser(userId: String) {
        // indexOfFirst yields -1 when no user row has this uid, and the check below turns that
        // into a no-op.
        val positionToRemove = items.indexOfFirst { (it as? UserToFollow)?.uid == userId }

        if (positionToRemove != -1) {
            items.removeAt(positionToRemove)
            notifyItemRemoved(positionToRemove)
        }
    }

    fun updateUserFavorite(userId: String, isFavorite: Boolean) {
        for (i in items.indices) {
            if (items[i] is UserToFollow && (items[i] as UserToFollow).uid == userId) {
                items[i] = (items[i] as UserToFollow).copy(isFavorite = isFavorite)
                notifyItemChanged(i)
                return
            }
        }
    }

}
