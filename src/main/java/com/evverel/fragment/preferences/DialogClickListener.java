/*
 * Decides positive-button clicks; returning true keeps the dialog open.
 */
package com.evverel.fragment.preferences;

public interface DialogClickListener {
    boolean onPositiveButtonClicked();
}
