// Stand-in for xtooltip (it.sephiroth.android.library.xtooltip), which the registry does not
// serve: a PopupWindow with a TextView (styled by styleId) showing the text below or above the
// anchor. No arrow or overlay is drawn.
package it.sephiroth.android.library.xtooltip

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

class Tooltip private constructor(context: Context, private val builder: Builder) {

    private val textView = TextView(context, null, 0, builder.styleId).apply {
        text = builder.text
        if (builder.maxWidth > 0) maxWidth = builder.maxWidth
    }

    private val popupWindow = PopupWindow(
        textView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        isOutsideTouchable = builder.closePolicy.outside
    }

    init {
        if (builder.closePolicy.inside) textView.setOnClickListener { hide() }
    }

    val isShowing: Boolean
        get() = popupWindow.isShowing

    fun show(parent: View, gravity: Gravity, fitToScreen: Boolean) {
        val anchor = builder.anchor ?: parent
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val yOffset = when (gravity) {
            Gravity.BOTTOM -> builder.yOffset
            Gravity.TOP -> builder.yOffset - anchor.height - textView.measuredHeight
        }
        popupWindow.showAsDropDown(anchor, builder.xOffset, yOffset)
    }

    fun hide() {
        popupWindow.dismiss()
    }

    enum class Gravity { TOP, BOTTOM }

    class Builder(private val context: Context) {
        internal var anchor: View? = null
        internal var xOffset = 0
        internal var yOffset = 0
        internal var text: CharSequence? = null
        internal var maxWidth = 0
        internal var closePolicy = ClosePolicy.Builder().build()
        internal var styleId = 0

        fun anchor(view: View, xoff: Int, yoff: Int, follow: Boolean): Builder {
            anchor = view
            xOffset = xoff
            yOffset = yoff
            return this
        }

        fun text(text: CharSequence): Builder {
            this.text = text
            return this
        }

        fun maxWidth(w: Int): Builder {
            maxWidth = w
            return this
        }

        fun arrow(value: Boolean): Builder = this

        fun overlay(value: Boolean): Builder = this

        fun closePolicy(policy: ClosePolicy): Builder {
            closePolicy = policy
            return this
        }

        fun styleId(styleId: Int): Builder {
            this.styleId = styleId
            return this
        }

        fun create(): Tooltip = Tooltip(context, this)
    }
}
