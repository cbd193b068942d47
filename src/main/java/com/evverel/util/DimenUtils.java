/*
 * Converts between dp, sp and pixels using display metrics, and reads the screen size and status
 * bar height. Variants that take a Context use that context's resources; the others use
 * Resources.getSystem(), the system-wide metrics.
 */
package com.evverel.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Helper methods for dimension processing
 */
public class DimenUtils {

    public static long spToPixels(Context context, long sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Math.round on a float gives an int, which is widened to the long result; for example, 14
        // sp at scaledDensity 2.0 gives 28.
        return Math.round(sp * scale);
    }

    public static int dipsToIntPixels(final Context context, final float dps) {
        // Adding 0.5 before the int cast rounds positive values half up; for example, 3 dp at
        // density 1.5 gives 4.5 + 0.5, which truncates to 5.
        return (int) (dipsToFloatPixels(context, dps) + 0.5f);
    }

    public static float dipsToFloatPixels(final Context context, final float dps) {
        return dps * getDensity(context);
    }

    private static float getDensity(final Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dipsToIntPixels(final float dps) {
        return (int) (dipsToFloatPixels(dps) + 0.5f);
    }

    public static float dipsToFloatPixels(final float dps) {
        return dps * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int pixelToDp(final int dps) {
        return dipsToIntPixels(dps);
    }

    public static float pixelsToSp(Context context, float pixels) {
        return pixels / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, so the method returns 0
        // instead of calling getDimensionPixelSize with an invalid id.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
