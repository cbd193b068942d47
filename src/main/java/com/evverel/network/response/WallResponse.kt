/*
 * Turns a wall page of raw items and the users they reference into WallItem objects by matching
 * each item to its user through uid.
 */
package com.evverel.network.response

import com.evverel.features.wall.WallItem
import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallDataItem
import com.evverel.model.domain.wall.WallQuestion

data class WallResponse(
    val hasMore: Boolean = false,
    private val users: List<User> = mutableListOf(),
    private val items: List<WallDataItem> = mutableListOf()
) {
    /**
     * For each item, the user is found by a linear search of users on the id from getUserIdByType,
     * and no match gives null. That user, which may be null, is set on photo polls. Other card
     * types except questions are left as they are.
     */
    fun getWallItems(): List<WallItem> = items.map { wallApiItem ->
        val user = users.find { it.uid == wallApiItem.getUserIdByType() }
        when (val wallCardItem = wallApiItem.getWallCardItem()) {
            is PhotoPoll -> wallCardItem.user = user
            is WallQuestion -> wallCardItem.apply {
                // A question's avatar comes from its author's user, and it becomes an empty string
                // when the author is not in users.
                avatarThumbUrl = users.find { it.uid == author }?.avatarThumbUrl
                    .orEmpty()
            }
        }
        WallItem(user, wallApiItem.isPromoted(), wallApiItem)
    }

    fun hasMore() = hasMore
}
