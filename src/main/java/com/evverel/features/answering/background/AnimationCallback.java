/*
 * Single-method callback, so a lambda can supply the animation to run.
 */
package com.evverel.features.answering.background;

public interface AnimationCallback {

    void runAnimation();
}
