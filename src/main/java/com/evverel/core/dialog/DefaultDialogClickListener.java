/*
 * Implements both dialog actions as no-ops, for callers that need a listener but ignore clicks.
 */
package com.evverel.core.dialog;

public class DefaultDialogClickListener implements SimpleDialog.DialogActionListener {

    @Override
    public void onFirstAction() {
        // nothing
    }

    @Override
    public void onSecondAction() {
        // nothing
    }

}
