package com.evverel.custom.signup;

import com.evverel.network.utils.PayloadBuilder;

/**
 * Interface definition for signup triggers.
 */
public interface OnSignUpTriggerListener {

    /**
     * Perform sign up.
     *
     * @param type - Registration Type
     * @param data - PayloadBuilder instance filled with callback data.
     */
    void onSignUpTrigger(RegistrationType type, PayloadBuilder data);
}
