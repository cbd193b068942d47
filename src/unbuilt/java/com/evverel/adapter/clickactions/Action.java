package com.evverel.adapter.clickactions;

/**
 * Actions allows for performing various actions with no difference for GUI
 */
public interface Action {
    /**
     * Runs the click's effect; callers treat every implementation the same way, whatever it does.
     */
    void execute();
}
