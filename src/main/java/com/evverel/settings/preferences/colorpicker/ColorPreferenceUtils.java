package com.evverel.settings.preferences.colorpicker;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

/**
 * Shows a theme color as a filled circle: as the image of an ImageView, else as the view's
 * background.
 */
public final class ColorPreferenceUtils {

    private ColorPreferenceUtils() {
    }

    public static void setColorViewValue(View view, @ColorInt int color) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(color);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(swatch);
        } else {
            view.setBackground(swatch);
        }
    }
}
