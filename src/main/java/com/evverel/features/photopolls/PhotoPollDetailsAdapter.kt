/*
 * Feeds a paginated RecyclerView whose header is a photo poll card and whose rows are that poll's
 * votes, one per voting user. Header and row holders are created and bound through
 * PaginatedHeaderAdapter's hooks, and each row is bound with the poll header as well as its own
 * vote. setUserFollowed and removeUser change the loaded votes in place and then redraw the whole
 * list.
 */
package com.evverel.features.photopolls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.PaginatedDataArray
import com.evverel.core.adapter.PaginatedHeaderAdapter
import com.evverel.features.wall.PhotoPollViewHolder
import com.evverel.features.wall.WallItem
import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.model.domain.photopolls.Vote
import com.evverel.network.utils.UiAvailabilityChecker

class PhotoPollDetailsAdapter(
    requestCreator: PaginatedDataArray.PaginatedRequestCreator<Vote>,
    uiAvailabilityChecker: UiAvailabilityChecker,
    private val shareContainer: View,
    private val loggedInUser: String
) : PaginatedHeaderAdapter<Vote, PhotoPoll, RecyclerView.ViewHolder>(requestCreator, uiAvailabilityChecker) {

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WallItem> =
        PhotoPollHeaderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.photo_poll_card, parent, false),
            shareContainer,
            loggedInUser
        )

    /**
     * Stable ids: the header keeps the poll id, and a vote row uses its user's uid hash widened to
     * Long, so a uid hash of 42 gives 42L. A row with no item, user or uid gets 0L, and a header
     * position with a null header falls through to getItem.
     */
    override fun getItemId(position: Int): Long = when {
        isHeaderPosition(position) && header != null ->  header!!.id
        else -> getItem(position)?.user?.uid?.hashCode()?.toLong() ?: UNKNOWN_ELEMENT_ID
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): PhotoPollVoteViewHolder =
        PhotoPollVoteViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.friends_list_item_layout, parent, false),
            loggedInUser
        )

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int) =
        (holder as PhotoPollViewHolder).applyPhotoPollData(header)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) =
        (holder as PhotoPollVoteViewHolder).applyData(header, getItem(position))

    fun setUserFollowed(userId: String, isFriend: Boolean) {
        for (vote in items) {
            if (vote.user.uid == userId) {
                vote.user.friend = isFriend
                // Unfollowing also clears the favorite flag, and only the first vote by that user
                // is changed.
                if (!isFriend) vote.user.isFavorite = false
                notifyDataSetChanged()
                return
            }
        }
    }

    fun removeUser(userId: String) {
        for (vote in items) {
            if (vote.user.uid == userId) {
                removeItem(vote)
                notifyDataSetChanged()
                return
            }
        }
    }

    companion object {
        private const val UNKNOWN_ELEMENT_ID = 0L
    }
}
