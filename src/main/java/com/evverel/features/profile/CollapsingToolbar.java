package com.evverel.features.profile;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * CollapsingToolbarLayout that tells whether its scrims are shown, that is whether the header is
 * collapsed past the scrim trigger.
 */
public class CollapsingToolbar extends CollapsingToolbarLayout {

    private boolean scrimsShown;

    public CollapsingToolbar(Context context) {
        super(context);
    }

    public CollapsingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        scrimsShown = shown;
    }

    public boolean areScrimsShown() {
        return scrimsShown;
    }
}
