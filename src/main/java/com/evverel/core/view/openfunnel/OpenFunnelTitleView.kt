/*
 * A horizontal step header that holds a title text and an owl image, both found lazily in the
 * layout each constructor inflates. XML attributes set the title and may hide the owl on
 * lower-density screens. A view built from code alone keeps the layout's defaults until
 * setStepTitle is called.
 */
package com.evverel.core.view.openfunnel

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evverel.R
import com.evverel.extensions.setVisible

class OpenFunnelTitleView : LinearLayout {
    private val titleTextView: TextView by lazy { findViewById<TextView>(R.id.tvOpenFunnelStepLabel) }
    private val owlImageView: ImageView by lazy { findViewById<ImageView>(R.id.ivOpenFunnelOwlcat) }

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_open_funnel_title, this)
        orientation = HORIZONTAL
        setUpView(null, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_open_funnel_title, this)
        orientation = HORIZONTAL
        setUpView(attrs, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_open_funnel_title, this)
        orientation = HORIZONTAL
        setUpView(attrs, defStyleAttr)
    }

    private fun setUpView(attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.OpenFunnelTitleView, defStyleAttr, 0)
            // Both values are read before recycle, which must come last. Index 1 is the title and
            // index 0 is the hide flag, which defaults to false.
            val stepTitle = styledAttributes.getString(1)
            val hideOwl = styledAttributes.getBoolean(0, false)
            styledAttributes.recycle()
            setStepTitle(stepTitle)
            // Both conditions are needed: with hideOwl true, a 240 dpi screen hides the owl but a
            // 320 dpi screen keeps it.
            if (resources.displayMetrics.densityDpi <= DisplayMetrics.DENSITY_HIGH && hideOwl) {
                owlImageView.setVisible(false)
            }
        }
    }

    fun setStepTitle(title: String?) {
        titleTextView.text = title
    }
}
