/*
 * Lifts a content view by the height the soft keyboard covers, recomputed on each global layout of
 * the activity's decor view. The constructor registers the listener immediately; disable
 * unregisters it.
 */
package com.evverel.features.thread;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtil {

    private View contentView;
    private View decorView;
    private int correction = 0;
    private int extraSpace;

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect windowVisibleDisplayFrame = new Rect();
            decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
            int totalHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;

            int heightWithoutKeyboard = windowVisibleDisplayFrame.bottom;
            int heightDifferenceAndroidApi19 = totalHeight - heightWithoutKeyboard;
            // The first negative gap seen while correction is still zero is stored and added to
            // every later gap, so that baseline reads as zero; e.g. height 1920, frame bottom 2000
            // gives -80, correction 80, result 0.
            if (correction == 0 && heightDifferenceAndroidApi19 < 0) {
                correction = -heightDifferenceAndroidApi19;
            }

            heightDifferenceAndroidApi19 += correction;

            if (heightDifferenceAndroidApi19 != 0 && extraSpace > 0) {
                // Only with a nonzero gap: adds extraSpace minus the display height not taken by
                // contentView.
                int actualExtraSpace = extraSpace - (totalHeight - contentView.getHeight());
                heightDifferenceAndroidApi19 += actualExtraSpace;
            }

            // The view moves up by the gap; unchanged values are skipped.
            if (contentView.getTranslationY() != -heightDifferenceAndroidApi19)
                contentView.setTranslationY(-heightDifferenceAndroidApi19);
        }
    };

    public KeyboardUtil(Activity act, View contentView) {
        this(act, contentView, 0);
    }

    public KeyboardUtil(Activity act, View contentView, int extraSpace) {
        decorView = act.getWindow().getDecorView();
        this.contentView = contentView;
        this.extraSpace = extraSpace;

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void disable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

}
