package com.torrobex.sdk;

import android.content.Context;
import android.util.TypedValue;

import com.elderix.sdk.util.Logger2;

public class CEAdSize {
    /**
     * @see #getHeight()
     * -1 mean maximum screen height.
     */
    public static final int FULL = -1;
    /**
     * @see #getHeight()
     * -2 mean auto scale by webpage.
     */
    public static final int AUTO = -2;

    public static final String HEIGHT = "ceadsize_height";
    public static final String WIDTH = "ceadsize_width";

    private final Context appContext;
    private final int width;
    private final int height;

    public CEAdSize(Context context, int width, int height) {
        // FULL (-1) and AUTO (-2) are the only negative sizes allowed; anything below AUTO turns
        // both dimensions into 0.
        if (width < AUTO) {
            Logger2.log(getClass().getSimpleName(), "Invalid width for Size: %s", new Object[]{width});
            this.width = (this.height = 0);
        } else if (height < AUTO) {
            Logger2.log(getClass().getSimpleName(), "Invalid height for Size: %s", new Object[]{height});
            this.width = (this.height = 0);
        } else {
            this.width = width;
            this.height = height;
        }
        // Only the application context is kept, so a size does not hold on to an Activity; with a
        // null context the display sizes read as 0.
        if (context != null) {
            appContext = context.getApplicationContext();
        } else {
            appContext = null;
        }
    }

    private int getDisplayWidth() {
        return appContext == null ? 0 : appContext.getResources().getDisplayMetrics().widthPixels;
    }

    private int getDisplayHeight() {
        return appContext == null ? 0 : appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPixel(Context context, float dp){
        if( context == null){
            // With no context there are no display metrics, so 0 is returned instead of throwing.
            return 0;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public static CEAdSize getSmartAuto(Context context) {
        return new CEAdSize(context, AUTO, AUTO);
    }

    public static CEAdSize getSmartFullWidth(Context context) {
        return new CEAdSize(context, FULL, AUTO);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the stored values, so two FULL sizes are equal even on displays of different
        // size.
        return obj == this
                || obj instanceof CEAdSize
                && ((CEAdSize) obj).width == width
                && ((CEAdSize) obj).height == height;

    }

    /**
     * @return height as set, or the display height if set to FULL
     */
    public int getHeight() {
        // With FULL, the height depends on the current display and is 0 when there is no context.
        return height == FULL ? getDisplayHeight() : height;
    }


    /**
     * @return width as set, or the display width if set to FULL
     */
    public int getWidth() {
        return width == FULL ? getDisplayWidth() : width;
    }

    /**
     * @return true for auto height(fit to content)
     */
    public boolean isAutoHeight() {
        return height == AUTO;
    }

    /**
     * @return true for auto width(fit to content)
     */
    public boolean isAutoWidth() {
        return width == AUTO;
    }

    /**
     * @return true for full height
     */
    public boolean isFullHeight() {
        // A fixed height counts as full when it reaches the display height, for example 1920 on a
        // 1920-pixel display. AUTO and 0 never count.
        return height == FULL || (appContext != null && height > 0 && height >= getDisplayHeight());
    }

    /**
     * @return true for full width
     */
    public boolean isFullWidth() {
        return width == FULL || (appContext != null && width > 0 && width >= getDisplayWidth());
    }

}
