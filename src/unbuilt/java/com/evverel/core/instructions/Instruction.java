/*
 * Shows a hint over a target view, built as a balloon plus a background layer in the activity's
 * root view. Fluent setters configure text or a custom balloon layout, corner rounding and
 * padding. showFor clears any earlier hint, shows both layers and raises the static
 * shownGeneration counter. It then attaches a pre-draw listener that moves both layers whenever
 * the target view moves. The listener detaches once a newer hint is shown or the background is
 * gone.
 */
package com.evverel.core.instructions;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class Instruction {

    private boolean rounded = true;
    private String text;
    private int padding = 0;
    /**
     * Zero means no custom layout, so showFor falls back to the text.
     */
    private int balloonLayout;
    /**
     * Shared by all instances; each listener compares its captured value with this to tell whether
     * a newer hint has replaced it.
     */
    private static int shownGeneration;

    /**
     * The argument is a string resource id, resolved immediately.
     */
    public Instruction setText(Context applicationContext, int text) {
        this.text = applicationContext.getString(text);
        return this;
    }

    public Instruction setLayout(int balloonLayout) {
        this.balloonLayout = balloonLayout;
        return this;
    }

    public Instruction setRounded(boolean rounded) {
        this.rounded = rounded;
        return this;
    }

    public Instruction setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public void showFor(Activity activity, final View view) {
        // Removing existing layers first keeps at most one hint in the root view.
        clear(activity);
        InstructionBackground.showFor(activity, rounded, padding, view);
        if (balloonLayout != 0) {
            InstructionBalloon.showFor(activity, padding, view, balloonLayout);
        } else {
            InstructionBalloon.showFor(activity, padding, view, text);
        }
        // Incremented before the listener is built, so the listener's generation field captures
        // the new value.
        shownGeneration++;
        view.getViewTreeObserver().addOnPreDrawListener(new HintViewDrawListener(activity, view, padding));
    }

    /**
     * Only the background layer decides whether a hint counts as visible.
     */
    public static boolean isVisible(Activity activity) {
        final ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        return InstructionBackground.isVisible(parent);
    }

    /**
     * Layers are removed from the given view's parent, so pass a view that is a direct child of
     * the container holding them.
     */
    public static void clear(View instruction) {
        ViewGroup parent = (ViewGroup) instruction.getParent();
        InstructionBalloon.clear(parent);
        InstructionBackground.clear(parent);

    }

    /**
     * A null activity is ignored.
     */
    public static void clear(Activity activity) {
        if (activity != null) {
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            InstructionBalloon.clear(parent);
            InstructionBackground.clear(parent);
        }
    }

    /**
     * Keeps the balloon and background aligned with the hinted view when it moves,
     * and detaches itself once the instruction is no longer shown.
     */
    private final class HintViewDrawListener implements ViewTreeObserver.OnPreDrawListener {

        private final View hintView;
        private final WeakReference<Activity> weakActivity;
        private final int padding;
        private final int generation = shownGeneration;
        /**
         * Null until the first pass, so the first pre-draw always repositions the layers.
         */
        private int[] previousPosition;

        public HintViewDrawListener(Activity activity, View hintView, int padding) {
            this.hintView = hintView;
            this.weakActivity = new WeakReference<>(activity);
            this.padding = padding;
        }

        @Override
        public boolean onPreDraw() {
            if (weakActivity.get() != null) {
                // Example: the first showFor raises the counter to 1 and its listener keeps 1; a
                // second showFor raises it to 2, and the first listener then sees 1 != 2 and
                // removes itself.
                if (generation != shownGeneration || !Instruction.isVisible(weakActivity.get())) {
                    cleanUp();
                } else {
                    int[] childPosition = new int[2];
                    // Window coordinates, the same frame used by the positioning calls below.
                    hintView.getLocationInWindow(childPosition);

                    // Layers are only re-laid out on an actual move, not on every frame.
                    if (positionChanged(childPosition)) {
                        previousPosition = childPosition;
                        InstructionBalloon.viewUpdated(weakActivity.get(), hintView, padding);
                        InstructionBackground.viewUpdated(weakActivity.get(), hintView, padding);
                    }
                }
            }
            // Returning true lets the current frame draw.
            return true;
        }

        private boolean positionChanged(int[] newPosition) {
            return previousPosition == null || previousPosition[0] != newPosition[0]
                || previousPosition[1] != newPosition[1];
        }

        private void cleanUp() {
            hintView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
    }
}
