/*
 * Declares callbacks for a side drawer opening and closing.
 */
package com.evverel.core.maincontainer;

public interface SideDrawerListener {

    void onDrawerOpen();

    void onDrawerClose();
}
