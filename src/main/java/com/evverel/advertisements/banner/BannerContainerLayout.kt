/*
 * Hosts banner content in a frame that animates in and out over 250 ms: show slides it back to
 * zero offset at full opacity, and hide drops it by its own height while fading it out.
 */
package com.evverel.advertisements.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class BannerContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Clickable so touches that land on the banner are consumed rather than passed to the
        // views behind it.
        isClickable = true
    }

    fun show() {
        ViewCompat.animate(this)
            .translationY(0f)
            .setDuration(ANIMATION_DURATION_MILLIS)
            .alpha(1f)
            .setInterpolator(FastOutSlowInInterpolator())
            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationStart(view: View) {
                    // Made visible when the animation starts, so the slide-in is drawn even when a
                    // previous hide left the view GONE.
                    visibility = View.VISIBLE
                }
            })
            .start()
    }

    fun hide() {
        ViewCompat.animate(this)
            .translationY(height.toFloat())
            .setDuration(ANIMATION_DURATION_MILLIS)
            .alpha(0f)
            .setInterpolator(FastOutSlowInInterpolator())
            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationEnd(view: View) {
                    // GONE is set only at the end, so the slide-down stays visible until it
                    // finishes and the banner then takes no layout space.
                    visibility = View.GONE
                }
            })
            .start()
    }

    private companion object {
        const val ANIMATION_DURATION_MILLIS = 250L
    }
}
