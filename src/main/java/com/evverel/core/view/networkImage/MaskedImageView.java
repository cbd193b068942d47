package com.evverel.core.view.networkImage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Avatar image loaded from a url, with a placeholder and optionally masked to a circle
 * (setRounded), as NetworkImageView loads it.
 */
public class MaskedImageView extends NetworkImageView {

    public MaskedImageView(Context context) {
        super(context);
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
