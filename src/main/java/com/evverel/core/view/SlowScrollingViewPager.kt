/*
 * Makes page changes take a fixed time by putting its own Scroller into ViewPager's private
 * mScroller field through reflection. If the field cannot be set, the stack trace is printed and
 * ViewPager keeps its own scroller.
 */
package com.evverel.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field

class SlowScrollingViewPager: ViewPager {

    private companion object {
        const val DEFAULT_SPEED = 1000
    }

    /**
     * Each assignment builds and installs a new scroller, using the value as a duration in
     * milliseconds.
     */
    var scrollDuration: Int = DEFAULT_SPEED
        set(value) {
            field = value
            setScrollerSpeed(value)
        }

    constructor(context: Context): super(context){
        setScrollerSpeed(DEFAULT_SPEED)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        setScrollerSpeed(DEFAULT_SPEED)
    }

    // Replaces ViewPager's private scroller to control the scroll duration
    private fun setScrollerSpeed(speed: Int) {
        try {
            val field: Field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(this, OwnScroller(speed))
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    inner class OwnScroller(private val durationScrollMillis: Int): Scroller(context, AccelerateDecelerateInterpolator()) {
        /**
         * Discards the duration ViewPager asks for and uses the fixed one instead.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, durationScrollMillis)
        }
    }

}
