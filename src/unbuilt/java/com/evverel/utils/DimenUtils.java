package com.evverel.utils;

import android.content.Context;

/**
 * Helper methods for dimension processing
 */
public class DimenUtils {

    public static long spToPixels(Context context, long sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return Math.round(sp * scale);
    }

    public static int dipsToIntPixels(final Context context, final float dps) {
        return (int) (dipsToFloatPixels(context, dps) + 0.5f);
    }

    public static float dipsToFloatPixels(final Context context, final float dps) {
        return dps * getDensity(context);
    }

    private static float getDensity(final Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
