/*
 * Image view that, when needFitWidth is set and it has a drawable, takes the full offered width
 * and a height that keeps the drawable's aspect ratio; otherwise it measures as usual.
 */
package com.evverel.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class FitWidthImageView : AppCompatImageView {

    var needFitWidth = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defaultStyle: Int) : super(context, attrs, defaultStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (needFitWidth && drawable != null) {
            // take the full width and keep the drawable's aspect ratio
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Integer math truncates; for example, a width of 1080 with a 200x100 drawable gives
            // 1080*100/200 = 540.
            val height = width * drawable.intrinsicHeight / drawable.intrinsicWidth
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
