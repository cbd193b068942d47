package com.evverel.features.wall

import android.text.TextUtils
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallDataItem

data class WallItem(
    val user: User? = null,
    val isFeatured: Boolean = false,
    val wallDataItem: WallDataItem = WallDataItem(),
    ) : WallQuestionItem<WallCardItem> {

    override fun getQuestionUser(): User? = user

    override fun getQuestionItem(): WallCardItem = wallDataItem.getWallCardItem()

    /**
     * Never returns null despite the type: gives an empty string when there is no user or the
     * thumbnail URL is empty.
     */
    fun getAvatar(): String? =
        user.takeIf { !TextUtils.isEmpty(it?.avatarThumbUrl) }?.avatarThumbUrl ?: ""

    val isInThread: Boolean
        get() = wallDataItem.getWallCardItem().isInThread(null)

    val isLikeToggleWidget: Boolean
        get() = wallDataItem.isLikesToggle()

}
