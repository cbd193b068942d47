/*
 * A ViewPager whose paging can be switched off by setEnabled. When disabled, it neither intercepts
 * nor handles touch events, and it asks its ancestors not to intercept, so child views receive the
 * gestures. An IllegalArgumentException thrown by the base intercept logic is logged and treated
 * as not intercepting.
 */
package com.evverel.core.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evverel.util.log.Logger;

public class GestureImageViewPager extends ViewPager {

    public GestureImageViewPager(@NonNull final Context context) {
        super(context);
    }

    public GestureImageViewPager(@NonNull final Context context, @NonNull final AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Disabling stops ancestors from stealing the gesture; enabling lifts that request again.
        requestDisallowInterceptTouchEvent(!enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull final MotionEvent event) {
        if (isEnabled()) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                // After logging, control falls through to return false, so the event goes on to
                // children.
                Logger.d("GestureImageViewPager", "pointer index out of range");
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        return isEnabled() && super.onTouchEvent(event);
    }
}
