/*
 * Replaces the default add animation of a RecyclerView. Each added item starts 100 pixels above
 * its place and fully transparent, then, after a 100 ms delay, slides down and fades in over the
 * add duration with a strong deceleration. The listener reports the start and end of each add to
 * the base animator, and it reports that all animations are finished once nothing else is still
 * running.
 */
package com.evverel.thread;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class SlideDownAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        ViewCompat.setTranslationY(holder.itemView, -100);
        ViewCompat.setAlpha(holder.itemView, 0f);

        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        animation.translationY(0);
        animation.alpha(1);
        animation.setStartDelay(100);
        animation.setDuration(getAddDuration());
        animation.setInterpolator(new DecelerateInterpolator(3f));
        animation.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(final View view) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationEnd(final View view) {
                // The animator returned by ViewCompat.animate belongs to the view and is reused,
                // so the listener is cleared to keep it from firing on later animations of the
                // same view.
                animation.setListener(null);
                dispatchAddFinished(holder);
                dispatchFinishedWhenDone();
            }

            @Override
            public void onAnimationCancel(final View view) {
                // On cancel, the view is snapped to its final resting state so it is not left
                // offset or half transparent.
                ViewCompat.setTranslationY(holder.itemView, 0);
                ViewCompat.setAlpha(holder.itemView, 1);
            }
        });
        animation.start();
        // The animation is started here, so false tells RecyclerView that no runPendingAnimations
        // pass is needed for this add.
        return false;
    }

    /**
     * dispatchAnimationsFinished is sent only once no other item animation is still running.
     */
    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
