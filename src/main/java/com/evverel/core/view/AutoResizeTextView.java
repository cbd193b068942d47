package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A text view that, with auto resize on, shrinks its text from the size set down to the minimum
 * size until the text fits its lines (the support library's uniform auto-size).
 */
public class AutoResizeTextView extends AppCompatTextView {

    private float minTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setAutoResizeEnabled(boolean enabled) {
        if (enabled) {
            int minSize = Math.max(1, (int) minTextSize);
            int maxSize = Math.max(minSize + 1, (int) getTextSize());
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minSize, maxSize, 1, TypedValue.COMPLEX_UNIT_PX);
        } else {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        }
    }
}
