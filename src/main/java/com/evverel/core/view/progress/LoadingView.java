/*
 * Shows a full-size overlay with a centred 40dp spinner, and hides it with a fade. show and
 * showWithBackgroundColor cancel any running fade, restore full alpha and make the view visible.
 * When animation is enabled they also fade the background from transparent to a translucent white.
 * hide fades alpha to zero and only then sets the view to GONE, so a show that arrives during the
 * fade cancels it before that end action runs.
 */
package com.evverel.core.view.progress;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.util.DimenUtils;

public class LoadingView extends FrameLayout {

    /**
     * Read only by showWithBackgroundColor; when false the background keeps the colour passed in
     * instead of animating.
     */
    private boolean isAnimationEnabled = true;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Starts GONE, so the overlay takes no layout space until show is called.
        setVisibility(View.GONE);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        // The spinner is added only at runtime; layout previews show an empty transparent frame.
        if (!isInEditMode()) {
            ProgressBar progressBar = new ProgressBar(getContext());
            int progressBarSize = DimenUtils.dipsToIntPixels(40f);
            FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(progressBarSize, progressBarSize);
            progressBarParams.gravity = Gravity.CENTER;
            addView(progressBar, progressBarParams);
            setFocusable(false);
            setFocusableInTouchMode(false);
        }
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        isAnimationEnabled = animationEnabled;
    }

    public void showWithBackgroundColor(int backgroundColor) {
        setBackgroundColor(backgroundColor);
        // Cancelling stops a pending hide, whose end action would otherwise set GONE after this
        // show; setAlpha then undoes a partly finished fade.
        animate().cancel();
        setAlpha(1f);
        setVisibility(View.VISIBLE);
        // When enabled, the animation overwrites the colour set above on each frame, starting from
        // transparent.
        if (isAnimationEnabled) {
            animateProgressBackground();
        }
    }

    public void show() {
        showWithBackgroundColor(Color.TRANSPARENT);
    }

    public void hide() {
        animate().cancel();
        // ViewPropertyAnimator skips withEndAction on cancel, so a show during the fade keeps the
        // view visible.
        animate().alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
    }

    private void animateProgressBackground() {
        int backgroundColorEnd = ContextCompat.getColor(getContext(), R.color.whiteTransparent);
        // ArgbEvaluator blends each colour channel separately over 500 ms.
        ValueAnimator backgroundColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.TRANSPARENT, backgroundColorEnd);
        backgroundColorAnimation.setDuration(500);
        backgroundColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int animatedValue = (int) animator.getAnimatedValue();
                setBackgroundColor(animatedValue);
            }
        });
        backgroundColorAnimation.start();
    }
}
