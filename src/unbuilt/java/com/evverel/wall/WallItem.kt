/*
 * Wraps one wall entry with its optional user and exposes it as a question item whose payload is
 * the card item of its WallDataItem, plus flags for the leaders and likes-toggle widget entries.
 */
package com.evverel.wall

import android.text.TextUtils
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallDataItem

data class WallItem(
    val user: User? = null,
    private val isFeatured : Boolean = false,
    val wallDataItem: WallDataItem = WallDataItem(),
): WallQuestionItem<WallCardItem> {

    override val questionUser
        get() = user

    override val questionItem
        get() = wallDataItem.wallCardItem

    /**
     * Gives an empty string, never null, when there is no user or the thumbnail URL is null or
     * empty.
     */
    fun getAvatar() : String {
        if (user != null && !TextUtils.isEmpty(user.avatarThumbUrl)) {
            return user.avatarThumbUrl
        }
        return ""
    }

    val isLeadersWidget
        get() = wallDataItem.isLeaders

    val isLikeToggleWidget
        get() = wallDataItem.isLikesToggle
}
