/*
 * Lays out a horizontal row of small rounded avatars loaded from URLs. The row is sized to as many
 * avatars as fit the available width. When there are more than four avatars, the last two visible
 * ones are faded to show the row continues. loadAvatars replaces all children, and onMeasure then
 * picks the row width and the fades from the child count.
 */
package com.evverel.inbox

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.evverel.core.view.networkImage.NetworkImageView
import com.evverel.util.DimenUtils

class InboxThreadAvatarsRowView : LinearLayout {

	val avatarSize : Int = DimenUtils.pixelToDp(18)
	val marginSize : Int = DimenUtils.pixelToDp(5)

	constructor(context: Context?, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	fun loadAvatars(avatarsList: List<String>) {
		removeAllViews()

		avatarsList.forEach {
			createView(it)
		}

		requestLayout()
		invalidate()
	}

	private fun createView(url: String) {
		// Each avatar is a square of avatarSize, with a right margin of marginSize that separates
		// it from the next one.
		val params = LayoutParams(avatarSize, avatarSize)

		val view = NetworkImageView(context).apply {
			params.rightMargin = marginSize
			setRounded(true)
			setImageUrl(url)
			layoutParams = params
		}

		addView(view)
	}

	/**
	 * This is the horizontal space one avatar takes up, including its trailing margin.
	 */
	private fun getOneItemWidth() : Int {
		return avatarSize + marginSize
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		val parentWidth = MeasureSpec.getSize(widthMeasureSpec)

		val actualChildCount = this.childCount
		// For example, with an item width of 23 and a parent width of 100, this gives 4 avatars
		// that fit.
		var possibleChildCount = parentWidth / getOneItemWidth()

		// With one to four children the count that fits is kept and no fading is applied. With
		// zero children the width becomes zero.
		if(actualChildCount <= 4 ) {
			if(actualChildCount == 0) {
				possibleChildCount = 0
			}
		}
		else {
			// Fade out the last visible avatars to hint that the row is truncated
			if(actualChildCount > possibleChildCount && possibleChildCount > 2) {
				getChildAt(possibleChildCount - 1).apply {
					alpha = 0.25f
				}

				getChildAt(possibleChildCount - 2).apply {
					alpha = 0.5f
				}
			}
			else {
				getChildAt(actualChildCount - 1).apply {
					alpha = 0.25f
				}

				getChildAt(actualChildCount - 2).apply {
					alpha = 0.5f
				}
			}
		}

		// The width is the smaller of the fitting and actual counts times the item width, minus
		// the last trailing margin. It is clamped at zero and passed as EXACTLY, so the
		// LinearLayout measures at exactly that width. For example, 6 children with room for 4
		// gives 4 × item width − marginSize.
		val widthSpec = MeasureSpec.makeMeasureSpec(
			((if(possibleChildCount <= actualChildCount) {
				possibleChildCount
			} else {
				actualChildCount
			}) * getOneItemWidth() - marginSize).coerceAtLeast(0),
			MeasureSpec.EXACTLY)

		super.onMeasure(widthSpec, heightMeasureSpec)
	}
}
