/*
 * Derives its height from its width divided by an integer ratio set with applyWidthToHeightRatio,
 * which takes effect on the next measure pass.
 */
package com.evverel.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var widthToHeightRatio = 1

    fun applyWidthToHeightRatio(ratio: Int) {
        widthToHeightRatio = ratio
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A ratio of 1 reuses the width spec along with its mode. Any other ratio forces an exact
        // height; for example, width 900 and ratio 3 give 300 pixels, with integer division
        // dropping any remainder.
        val heightSpec = if (widthToHeightRatio == 1) widthMeasureSpec else
                MeasureSpec.makeMeasureSpec(
            MeasureSpec.getSize(widthMeasureSpec) / widthToHeightRatio,
            MeasureSpec.EXACTLY
        )

        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
