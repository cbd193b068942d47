/*
 * Callback run when a floating action is triggered.
 */
package com.evverel.custom.floatingaction;

public interface FloatingViewAction {
    void onFloatingActionTrigger();
}
