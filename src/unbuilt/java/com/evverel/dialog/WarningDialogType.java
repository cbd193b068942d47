/*
 * The three states BadActorWarningDialog derives from a warning count;
 * BasicBadActorDialogDataProvider picks different resources for each.
 */
package com.evverel.dialog;

enum WarningDialogType {
    SUSPENDED, INITIAL_WARNING, FINAL_WARNING
}
