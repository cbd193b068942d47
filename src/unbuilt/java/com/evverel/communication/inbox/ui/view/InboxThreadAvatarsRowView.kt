package com.evverel.communication.inbox.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.util.DimenUtils

class InboxThreadAvatarsRowView : LinearLayout {
    // This defines the size of each avatar item
    val avatarSize: Int = DimenUtils.pixelToDp(18)
    // This is used as margin as well as padding for width calculations
    val marginSize: Int = DimenUtils.pixelToDp(5)

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Rebuilds all avatar views on each call, so the row never keeps stale avatars.
     */
    fun loadAvatars(avatarsList: List<String>) {
        removeAllViews()
        for (avatarUrl in avatarsList) {
            createView(avatarUrl)
        }
        requestLayout()
        invalidate()
    }

    private fun createView(avatarUrl: String?) {
        val imageSettings = LayoutParams(avatarSize, avatarSize)
        val onlineAvatar = NetworkImageView(getContext())
        imageSettings.rightMargin = marginSize

        onlineAvatar.isRounded = true
        onlineAvatar.setImageUrl(avatarUrl)
        onlineAvatar.layoutParams = imageSettings
        addView(onlineAvatar)
    }

    /**
     * E.g. avatar 18 plus margin 5 gives 23 per item, as units returned by pixelToDp.
     */
    private val oneItemWidth: Int
        /**
         * each item takes the avatar size
         * plus its right margin
         */
        get() = avatarSize + marginSize

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Fade the last two visible avatars when there are more than four
        val parentsWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val itemCnt = getChildCount()
        // Number of whole avatars that fit in the given width, e.g. 100 / 23 = 4.
        var totalAvatarsCnt: Int = parentsWidth / this.oneItemWidth
        if (itemCnt > 4) {
            // If all children fit, or fewer than three fit, the last two children are faded
            // instead of the last two visible ones.
            if (itemCnt <= totalAvatarsCnt || totalAvatarsCnt <= 2) {
                getChildAt(itemCnt - 1).alpha = 0.25f
                getChildAt(itemCnt - 2).alpha = 0.5f
            } else {
                getChildAt(totalAvatarsCnt - 1).alpha = 0.25f
                getChildAt(totalAvatarsCnt - 2).alpha = 0.5f
            }
        } else if (itemCnt == 0) {
            // With no children no avatars are counted, so the width below is zero.
            totalAvatarsCnt = 0
        }

        // The last item's right margin is not counted
        val widthMeasuredSize: Int =
            Math.max(0, Math.min(totalAvatarsCnt, itemCnt) * this.oneItemWidth - marginSize)

        // Width is forced to exactly the visible avatars so partially fitting ones are not drawn.
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(widthMeasuredSize, View.MeasureSpec.EXACTLY),
            heightMeasureSpec
        )
    }
}
