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

    /**
     * How an image of the given size best fills this screen: an image relatively wider than the
     * screen fills its width (LANDSCAPE), any other its height (PORTRAIT).
     */
    public static ImageOrientation determineOptimalImageOrientation(Activity activity, double imageWidth, double imageHeight) {
        Point size = getDisplaySize(activity);
        return imageWidth / imageHeight > (double) size.x / size.y ? ImageOrientation.LANDSCAPE : ImageOrientation.PORTRAIT;
    }

    public enum ImageOrientation {
        LANDSCAPE,
        PORTRAIT
    }
}
