/*
 * Receives whether a validated view passed, along with that view.
 */
package com.evverel.utils.validation;

import android.widget.TextView;

public interface OnValidateCallback {

    void validated(boolean valid, final TextView view);
}
