package com.mopub.mobileads

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Returns a full-width, content-height FrameLayout whose layout params center it horizontally
 * within its parent.
 */
fun getInternalView(context: Context): ViewGroup {
    val layoutWrapper = FrameLayout(context)
    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.gravity = Gravity.CENTER_HORIZONTAL
    layoutWrapper.layoutParams = params
    return layoutWrapper
}
