/*
 * A text view that resets truncation to the end and asks for a new layout on every setText call,
 * so text set at any time ellipsizes at its end whatever the XML declared.
 */
package com.evverel.advertisements.natives

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

// Re-applies end ellipsizing whenever the text changes
class EllipsizingTextView : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        super.setText(text, type)
        ellipsize = TextUtils.TruncateAt.END
        // The new layout measures the text again, so the truncation fits the new text.
        requestLayout()
    }
}
