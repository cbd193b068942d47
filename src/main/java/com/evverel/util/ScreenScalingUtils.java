package com.evverel.util;

import android.app.Activity;
import android.graphics.Point;

/**
 * Sizes of the screen an activity is shown on.
 */
public class ScreenScalingUtils {

    /**
     * The display size in pixels, e.g. x = 1080 and y = 1920 on a 1080 x 1920 screen.
     */
    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * The height of the screen that a view of the given height leaves uncovered (the status bar
     * and the like), e.g. 1920 - 1845 = 75.
     */
    public static int getNonCoveredAreaHeight(Activity activity, int viewHeight) {
        return getDisplaySize(activity).y - viewHeight;
    }
}
