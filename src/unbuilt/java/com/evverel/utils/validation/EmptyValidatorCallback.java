package com.evverel.utils.validation;

import android.widget.TextView;

/**
 * Null object, does nothing but is not null
 */
public class EmptyValidatorCallback implements OnValidateCallback {

    @Override
    public void validated(final boolean valid, final TextView view) {

    }

}
