/*
 * A do-nothing action for places where a click must have no effect.
 */
package com.evverel.adapter.clickactions;

public class EmptyClickAction implements Action {

    @Override
    public void execute() {
        //do nothing
    }
}
