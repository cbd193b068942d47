/*
 * A media view that, once initForVideo is called, fixes its own size to the full screen width. Its
 * height is two thirds of that width, set through LinearLayout parameters.
 */
package com.evverel.advertisements.natives;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mobvista.msdk.nativex.view.MVMediaView;

/**
 * A {@link MVMediaView} that sizes itself to the screen width with a 9:6
 * width to height ratio.
 *
 */
public class SelfSizedMVMediaView extends MVMediaView {

    public SelfSizedMVMediaView(Context context) {
        super(context);
    }

    public SelfSizedMVMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LinearLayout.LayoutParams getSelfSizedLayoutParams(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen gives 6 × 120 = 720 px. The cast drops any fractional
        // pixel.
        int height = (int) (6.0 * (screenWidth / 9.0));
        return new LinearLayout.LayoutParams(screenWidth, height);
    }

    public void initForVideo() {
        setLayoutParams(getSelfSizedLayoutParams(getContext()));
        requestLayout();
    }

}
