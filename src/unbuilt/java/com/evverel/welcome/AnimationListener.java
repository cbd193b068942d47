/*
 * Declares a one-method callback contract whose onUpdate method takes no arguments and returns
 * nothing.
 */
package com.evverel.welcome;

public interface AnimationListener {
    void onUpdate();
}
