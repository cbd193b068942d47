/*
 * Link-consumable text view that applies a font from its XML attributes through TypefaceUtils.
 */
package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evverel.util.TypefaceUtils;

public class FontLinkConsumableTextView extends LinkConsumableTextView {

    /**
     * The code-only constructor has no attributes to read, so no font is applied and the default
     * typeface remains.
     */
    public FontLinkConsumableTextView(Context context) {
        super(context);
    }

    public FontLinkConsumableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceUtils.initFont(this, attrs);
    }

    public FontLinkConsumableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceUtils.initFont(this, attrs);
    }
}
