/*
 * Base fragment for step-by-step overlays that move forward when the user taps the overlay view.
 * Subclasses assign overlayBackgroundLayer and mDynamicTextsHolder, call setupAnimations, and
 * implement showNextOverlayStep and inflateDynamicExplanationsBlock. onTouch calls
 * showNextOverlayStep on each tap.
 */
package com.evverel.fragment.onboarding;

import android.animation.LayoutTransition;
import android.os.Build;
import androidx.fragment.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.custom.OverlayBackgroundLayer;

abstract public class GenericOverlay extends Fragment implements View.OnTouchListener {

    private float downX;
    private float downY;
    private LayoutTransition mLayoutTransition;
    OverlayBackgroundLayer overlayBackgroundLayer;
    ViewGroup mDynamicTextsHolder;

    abstract protected void showNextOverlayStep();

    abstract protected void inflateDynamicExplanationsBlock(int layoutReference);

    private int getMinimumOverlaySwipeDistance() {
        return 10;
    }

    private int getLayoutTransitionDuration() {
        return 1000;
    }

    /**
     * mDynamicTextsHolder must already be assigned. The transition then animates children added to
     * or removed from that holder over 1000 ms.
     */
    void setupAnimations() {
        mLayoutTransition = new LayoutTransition();
        mLayoutTransition.setDuration(getLayoutTransitionDuration());
        // the CHANGING transition type can only be enabled from API 16 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mLayoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        }
        mDynamicTextsHolder.setLayoutTransition(mLayoutTransition);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float upX = motionEvent.getX();
                float upY = motionEvent.getY();

                float deltaX = downX - upX;
                float deltaY = downY - upY;
                // A tap advances the overlay but a swipe does not. Down at (100,100) and up at
                // (105,92) gives deltas of -5 and 8, both under 10, so the next step shows. Up at
                // (100,130) gives a deltaY of -30, so nothing happens.
                if (Math.abs(deltaX) < getMinimumOverlaySwipeDistance() && Math.abs(deltaY) < getMinimumOverlaySwipeDistance()) {
                    showNextOverlayStep();
                }
                break;
            }
        }
        // Returning true, including for ACTION_DOWN, is what makes the view receive the later
        // ACTION_UP.
        return true;
    }

}
