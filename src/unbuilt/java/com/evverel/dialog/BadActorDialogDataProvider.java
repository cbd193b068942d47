/*
 * Supplies the title, subtitle, message and an int icon for a dialog.
 */
package com.evverel.dialog;

public interface BadActorDialogDataProvider {

    String getTitle();

    String getSubtitle();

    String getMessage();

    int getIcon();

}
