/*
 * Drives a paginated list of votes for one photo poll, with the poll itself as the header row.
 * PaginatedHeaderAdapter pages votes in through the request creator and splits positions into
 * header and items. This class inflates the poll card for the header and a friends-list row for
 * each vote, and binds both with the header poll. setUserFollowed and removeUser change the loaded
 * rows in place.
 */
package com.evverel.photopolls

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.PaginatedDataArray
import com.evverel.core.adapter.PaginatedHeaderAdapter
import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.model.domain.photopolls.Vote
import com.evverel.network.response.UiAvailabilityChecker
import com.evverel.wall.PhotoPollViewHolder
import com.evverel.wall.WallItem
import android.view.View

class PhotoPollDetailsAdapter(
        requestCreator: PaginatedDataArray.PaginatedRequestCreator<Vote>,
        uiAvailabilityChecker: UiAvailabilityChecker,
        private val shareContainer: View,
        private val loggedInUser: String,
) : PaginatedHeaderAdapter<Vote, PhotoPoll, RecyclerView.ViewHolder>(requestCreator, uiAvailabilityChecker) {
    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WallItem> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.photo_poll_card, parent, false)
        return PhotoPollHeaderViewHolder(view, shareContainer, loggedInUser)
    }

    /**
     * The header's id is the poll's id. A vote row's id is the hash of its photoPollOptionId, and
     * when getItem returns null the nullable hashCode gives 0.
     */
    override fun getItemId(position: Int): Long {
        if (isHeaderPosition(position) && header != null) {
            return header!!.id
        }
        return getItem(position)?.photoPollOptionId.hashCode().toLong()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): PhotoPollVoteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.friends_list_item_layout, parent, false)
        return PhotoPollVoteViewHolder(view, loggedInUser)
    }

    /**
     * The cast assumes the holder made in onCreateHeaderViewHolder is a PhotoPollViewHolder.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PhotoPollViewHolder).applyPhotoPollData(header)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PhotoPollVoteViewHolder).applyData(header, getItem(position))
    }

    /**
     * Changes only the first vote whose user has userId, then stops. Unfollowing also clears the
     * favorite flag, while following leaves that flag as it was. The whole list is redrawn
     * afterwards.
     */
    fun setUserFollowed(userId: String, follow: Boolean) {
        for (vote in items) {
            val voteUser = vote.user
            if (voteUser.uid == userId) {
                vote.user.let {
                    it.isFriend = follow
                    if (!follow) {
                        it.isFavorite = false
                    }
                }
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Removes only the first vote by this user and redraws everything. If nothing matches, the
     * list is left unchanged.
     */
    fun removeUser(userId: String) {
        for (vote in items) {
            if (vote.user.uid == userId) {
                removeItem(vote)
                notifyDataSetChanged()
                break
            }
        }
    }
}
