/*
 * Shows a horizontal row of small rounded avatars loaded from URLs, and sizes itself to only the
 * avatars that fit in the width the parent offers. loadAvatars throws away all children, adds one
 * image per URL in list order, then requests layout. onMeasure therefore always works on the
 * current children: it computes how many fit, fades the last visible ones when there are more than
 * four, and forces an exact width.
 */
package com.evverel.features.communication.inbox.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.util.DimenUtils

class InboxThreadAvatarsRowView : LinearLayout {
    /**
     * Each slot in the row is one avatar plus a right margin, and LayoutParams use these values
     * directly as pixel sizes.
     */
    val avatarSize = DimenUtils.pixelToDp(18)
    val marginSize = DimenUtils.pixelToDp(5)

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun loadAvatars(avatarsList: List<String>) {
        this.removeAllViews()

        avatarsList.forEach { createView(it) }

        requestLayout()
        invalidate()
    }

    private fun createView(avatarUrl: String) {
        val layoutParams: LayoutParams = LayoutParams(avatarSize, avatarSize)
        val avatarImageView = NetworkImageView(context)

        layoutParams.rightMargin = marginSize
        avatarImageView.setRounded(true)
        avatarImageView.setImageUrl(avatarUrl)
        avatarImageView.layoutParams = layoutParams

        this.addView(avatarImageView)
    }

    private fun getOneItemWidth(): Int {
        return avatarSize + marginSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth: Int = View.MeasureSpec.getSize(widthMeasureSpec)
        val childCount = this.childCount
        // Counts whole slots that fit the offered width; for example, a slot width of 20 and a
        // parent width of 90 give 4.
        var avatarsLimit = parentWidth / getOneItemWidth()

        // With many avatars, the last two visible ones are faded out
        if (childCount > 4) {
            // If more children exist than fit and at least three fit, the two last fitting avatars
            // are faded. Otherwise the last two children are faded.
            if (childCount > avatarsLimit && avatarsLimit > 2) {
                this.getChildAt(avatarsLimit - 1).alpha = 0.25f
                this.getChildAt(avatarsLimit - 2).alpha = 0.5f
            } else {
                this.getChildAt(childCount - 1).alpha = 0.25f
                this.getChildAt(childCount - 2).alpha = 0.5f
            }
        } else {
            if (childCount == 0) {
                avatarsLimit = 0
            }
        }

        // Uses the smaller of fit count and child count, then drops the last avatar's trailing
        // margin. For example, 3 shown avatars take 3 slot widths minus one margin, and 0 avatars
        // are clamped to 0. The EXACTLY spec ignores the parent's width mode.
        val length = if(avatarsLimit > childCount) childCount else avatarsLimit
        val primaryWidth = (length * getOneItemWidth() - marginSize).coerceAtLeast(0)
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(primaryWidth, View.MeasureSpec.EXACTLY),
                heightMeasureSpec
        )
    }
}
