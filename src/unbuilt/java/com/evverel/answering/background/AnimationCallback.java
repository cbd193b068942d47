/*
 * Single-method callback interface; runAnimation takes no arguments and returns nothing.
 */
package com.evverel.answering.background;

public interface AnimationCallback {
    void runAnimation();
}
