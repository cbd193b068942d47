/*
 * Lets a fragment consume a back press and refresh its screen title.
 */
package com.evverel.fragment;

public interface FragmentConfiguration {

    boolean allowBack();

    void updateTitle();

}
