/*
 * A ViewPager whose paging can be switched off with setEnabled; while disabled, it neither
 * intercepts nor handles touches. The IllegalArgumentException that super's intercept can throw is
 * caught, logged and treated as not intercepting.
 */
package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.evverel.util.log.Logger;

public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Disabling also calls requestDisallowInterceptTouchEvent(true), which asks ancestors to
        // stop intercepting touches; enabling passes false.
        requestDisallowInterceptTouchEvent(!enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (isEnabled()) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException exception) {
                Logger.d("GestureImageViewPager", "pointer index out of range");
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // This short-circuits, so super never sees touches while disabled, and returning false
        // leaves them unconsumed.
        return isEnabled() && super.onTouchEvent(event);
    }
}
