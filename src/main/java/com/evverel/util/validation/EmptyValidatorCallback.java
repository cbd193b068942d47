package com.evverel.util.validation;

import android.widget.TextView;

/**
 * Empty callback.
 */
public class EmptyValidatorCallback implements OnValidateCallback {


    /**
     * Data changed listener with parameter.
     *
     * @param input     that changed
     * @param inputView which input text changed
     */
    @Override
    public void dataChanged(String input, TextView inputView) {

    }

    /**
     * Triggered when the state of the input validation changes. isInputValid can be true if the
     * input is with valid format or false if there's some error.
     *
     * @param isInputValid True if the input is with valid format or false if there's some error
     * @param inputView    which input validation changed
     */
    @Override
    public void validated(boolean isInputValid, TextView inputView) {

    }
}
