package com.evverel.util;

import android.util.TypedValue;
import android.view.View;

/**
 * Touch feedback for views drawn as circles.
 */
public class RippleAnimationUtils {

    /**
     * Gives the view the theme's borderless ripple, which spreads as a circle from the touch point.
     */
    public static void addCircleRipple(View view) {
        TypedValue outValue = new TypedValue();
        view.getContext().getTheme()
                .resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        view.setBackgroundResource(outValue.resourceId);
    }
}
