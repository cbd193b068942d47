package com.evverel.util.validation;

import android.widget.TextView;

/**
 * Callback that can be triggered when there are
 * data changes and validation changes for {@link TextView}s.
 */
public interface OnValidateCallback {

    /**
     * Triggered when the data in the input (text view) changes.
     * This can also happen when the data is validated and changed ex. trimming spaces.
     *
     * @param data      that changed
     * @param inputView which input text changed
     */
    void dataChanged(String data, TextView inputView);

    /**
     * Triggered when the state of the input validation changes.
     * isInputValid can be true if the input is with valid format or false if there's some error.
     *
     * @param isInputValid True if the input is with valid format or false if there's some error
     * @param inputView    which input validation changed
     */
    void validated(boolean isInputValid, TextView inputView);
}
