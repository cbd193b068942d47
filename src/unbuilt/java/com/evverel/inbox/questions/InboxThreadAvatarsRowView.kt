/*
 * Lays out a horizontal row of round network avatars, one per URL. The row narrows its own width
 * to the whole avatar slots that fit, and fades two avatars when there are more than four.
 * loadAvatars rebuilds the children, and onMeasure then works from the child count and the offered
 * width.
 */
package com.evverel.inbox.questions

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.util.DimenUtils

class InboxThreadAvatarsRowView : LinearLayout {
    val avatarSize: Int = DimenUtils.pixelToDp(DP18)
    val marginSize: Int = DimenUtils.pixelToDp(DP5)

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun loadAvatars(avatarsList: List<String>) {
        // Clearing first stops repeated calls from stacking old avatars on top of new ones.
        removeAllViews()
        for (imageUrl in avatarsList) {
            createView(imageUrl)
        }
        requestLayout()
        invalidate()
    }

    private fun createView(imageUrl: String) {
        val params = LayoutParams(avatarSize, avatarSize)
        val avatarImageView = NetworkImageView(getContext())
        params.rightMargin = marginSize
        avatarImageView.setRounded(true)
        avatarImageView.setImageUrl(imageUrl)
        avatarImageView.setLayoutParams(params)
        addView(avatarImageView)
    }

    private fun getOneItemWidth(): Int {
        return avatarSize + marginSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        var itemsCount: Int
        val childCount: Int = childCount
        // For example, with avatarSize 30 and marginSize 10, a 170 px width gives 170 / 40 = 4
        // slots.
        itemsCount = measuredWidth / getOneItemWidth()
        if (childCount > MAX_AVATARS_TO_SHOW) {
            // If avatars overflow and at least three fit, the last two that fit are faded.
            // Otherwise the last two children are faded.
            if (childCount > itemsCount && itemsCount > 2) {
                getChildAt(itemsCount - 1).setAlpha(0.25f)
                getChildAt(itemsCount - 2).setAlpha(0.5f)
            } else {
                getChildAt(childCount - 1).setAlpha(0.25f)
                getChildAt(childCount - 2).setAlpha(0.5f)
            }
        } else if (childCount == 0) {
            itemsCount = 0
        }
        // The width is the shown slots times the slot width, minus the trailing margin, e.g. 4 *
        // 40 - 10 = 150. With no children, -10 is clamped to 0.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                ((if (itemsCount <= childCount) itemsCount else childCount) * getOneItemWidth() - marginSize).coerceAtLeast(0),
                MeasureSpec.EXACTLY
            ),
            heightMeasureSpec
        )
    }

    companion object {
        private const val DP18 = 18
        private const val DP5 = 5
        private const val MAX_AVATARS_TO_SHOW = 4
    }
}
