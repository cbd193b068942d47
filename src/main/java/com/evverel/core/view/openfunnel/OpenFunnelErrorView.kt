/*
 * Shows, hides and reads one error text inside an inflated layout, using a left margin taken from
 * the view's styled attributes. Every constructor inflates the layout and then reads the margin.
 * So leftMargin is already set when onFinishInflate uses it to place the first child below the
 * second. The text view is looked up lazily on first use, after inflation.
 */
package com.evverel.core.view.openfunnel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.evverel.R
import com.evverel.extensions.setVisible
import com.evverel.extensions.visible

class OpenFunnelErrorView : RelativeLayout {
    private val errorTextView: TextView by lazy { findViewById<TextView>(R.id.open_funnel_error_text) }
    private var leftMargin = 0

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_open_funnel_error, this)
        setUpView(null, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_open_funnel_error, this)
        setUpView(attrs, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_open_funnel_error, this)
        setUpView(attrs, defStyleAttr)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This runs only when XML inflation leaves two or more children. Child 0 is laid out again
        // below child 1, indented by leftMargin, and its previous layout params are replaced.
        if (childCount > 1) {
            val firstTextView = getChildAt(0)
            val secondTextView = getChildAt(1)
            val firstLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            firstLayoutParams.addRule(BELOW, secondTextView.id)
            firstLayoutParams.setMargins(leftMargin, 0, 0, 0)
            firstTextView.layoutParams = firstLayoutParams
        }
    }

    private fun setUpView(attrs: AttributeSet?, defStyleAttr: Int) {
        // With null attrs and no default style, index 0 falls back to the default 0, so leftMargin
        // stays 0.
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.OpenFunnelErrorView, defStyleAttr, 0)
        leftMargin = styledAttributes.getDimensionPixelSize(0, 0)
        styledAttributes.recycle()
    }

    fun showErrorMessage(errorMessage: CharSequence) {
        errorTextView.setVisible(true)
        errorTextView.text = errorMessage
    }

    fun showErrorMessage(errorMessageId: Int) {
        showErrorMessage(context.getString(errorMessageId))
    }

    fun isErrorDisplayed(): Boolean {
        return errorTextView.visible()
    }

    /**
     * Returns the current text even while the error is hidden.
     */
    fun getErrorMessage(): String {
        return errorTextView.text.toString()
    }

    fun hideErrorMessage() {
        errorTextView.setVisible(false)
    }
}
