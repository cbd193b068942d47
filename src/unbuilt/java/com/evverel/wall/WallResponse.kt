/*
 * Holds one page of wall entries, the users they refer to, and a flag for further pages.
 */
package com.evverel.wall

import com.evverel.photopolls.PhotoPoll
import com.evverel.user.User

data class WallResponse(
    @get:JvmName("hasMore") val hasMore: Boolean = false,
    val users: List<User> = ArrayList(),
    val items: List<WallDataItem> = ArrayList()
) {

    /**
     * Each entry gets the first user whose uid equals its answer user id, or null if none does.
     * PhotoPoll payloads are also given that user.
     */
    fun getWallItems(): List<WallItem> {
        return items.asSequence()
            .map { wallDataItem ->
                val user = users.find { it.uid == wallDataItem.getUserIdByType() }
                val value = wallDataItem.getWallCardItem()
                if (value is PhotoPoll) {
                    value.setUser(user)
                }
                WallItem(user, wallDataItem.isPromoted, wallDataItem)
            }
            .toList()
    }
}
