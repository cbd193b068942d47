/*
 * A ViewPager that neither intercepts nor handles touches. Swiping the pager does nothing, while
 * touches can still reach the page contents.
 */
package com.evverel.inbox.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(event: MotionEvent) = false

    override fun onTouchEvent(event: MotionEvent) = false
}
