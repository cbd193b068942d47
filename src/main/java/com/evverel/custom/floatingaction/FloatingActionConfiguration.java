/*
 * Immutable pairing of the action to run when a floating button is triggered with the drawable
 * resource id shown for that button, both fixed at construction.
 */
package com.evverel.custom.floatingaction;

public class FloatingActionConfiguration {

    private final int mFloatingActionResource;
    private final FloatingViewAction mAction;

    public FloatingActionConfiguration(FloatingViewAction action, int floatingActionResource) {
        this.mAction = action;
        this.mFloatingActionResource = floatingActionResource;
    }

    public FloatingViewAction getAction() {
        return mAction;
    }

    public int getDrawableResource() {
        return mFloatingActionResource;
    }
}
