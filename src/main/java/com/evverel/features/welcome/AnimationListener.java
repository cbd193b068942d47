/*
 * Single-method callback whose onUpdate takes no arguments and returns nothing.
 */
package com.evverel.features.welcome;

public interface AnimationListener {

    void onUpdate();
}
