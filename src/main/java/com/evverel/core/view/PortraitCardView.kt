/*
 * Card view that measures itself at a 9:16 width-to-height ratio and shrinks to fit when the
 * offered height is bounded and too small.
 */
package com.evverel.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class PortraitCardView : CardView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val cardWidth = MeasureSpec.getSize(widthMeasureSpec)
        val cardHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Height follows width; for example, a width of 900 gives 900*16/9 = 1600.
        val height = cardWidth * HEIGHT_RATIO / WIDTH_RATIO
        var width = cardWidth
        var resultingHeight = height
        // When the height is bounded and too small, height decides the size; for example, with
        // 1200 allowed, the width becomes 1200*9/16 = 675, so 9:16 still holds.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > cardHeight) {
            resultingHeight = cardHeight
            width = cardHeight * WIDTH_RATIO / HEIGHT_RATIO
        }
        // Both sizes go to CardView as exact specs, so it lays itself out at the computed size.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resultingHeight, MeasureSpec.EXACTLY)
        )
    }

    companion object {
        private const val WIDTH_RATIO = 9
        private const val HEIGHT_RATIO = 16
    }
}
