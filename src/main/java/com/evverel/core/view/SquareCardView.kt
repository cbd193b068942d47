/*
 * Measures itself as a square whose side is the size of the width spec, even when the height spec
 * differs; children are measured with the width spec on both axes.
 */
package com.evverel.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class SquareCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)

        val size = MeasureSpec.getSize(widthMeasureSpec)

        setMeasuredDimension(size, size)
    }
}
