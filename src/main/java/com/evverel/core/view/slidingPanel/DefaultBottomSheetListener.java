/*
 * Keeps an overlay view in step with a bottom sheet. When the sheet becomes hidden, the overlay
 * fades to transparent and is then removed from layout. On any other state, it is made visible and
 * faded in.
 */
package com.evverel.core.view.slidingPanel;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import com.evverel.core.animator.SimpleAnimatorListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class DefaultBottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {

    private final View overlay;

    public DefaultBottomSheetListener(final View overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onStateChanged(@NonNull final View bottomSheet, final int newState) {

        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            overlay.animate().alpha(0f).setListener(new AnimatorEndListener());
        } else {
            overlay.setVisibility(View.VISIBLE);
            // Clearing the listener keeps an earlier fade-out's end callback from setting the
            // overlay back to GONE after it has been shown again.
            overlay.animate().alpha(1f).setListener(null);

        }
    }

    private final class AnimatorEndListener extends SimpleAnimatorListener {
        @Override
        public void onAnimationEnd(final Animator animation) {
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
        //ignore
    }
}
