/*
 * Supplies the icon, title, subtitle and message for a warning dialog.
 */
package com.evverel.features.badactor;

public interface BadActorDialogDataProvider {

  int getIcon();

  CharSequence getTitle();

  CharSequence getSubtitle();

  CharSequence getMessage();

}
