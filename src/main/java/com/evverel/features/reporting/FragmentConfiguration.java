/*
 * Lets the activity refresh the toolbar title and ask whether back should close.
 */
package com.evverel.features.reporting;

interface FragmentConfiguration {

    void updateTitle();

    boolean allowBack();

}
