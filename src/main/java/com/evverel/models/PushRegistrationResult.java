/*
 * Immutable outcome of a push registration attempt: whether it succeeded, which registration type
 * ran, and the value it produced. All three fields are set in the constructor and only read
 * afterwards.
 */
package com.evverel.models;

import com.evverel.async.GcmRegistrationMaker;

public class PushRegistrationResult {

    private final boolean mIsSuccessful;
    private final String mResultValue;
    private final GcmRegistrationMaker.RegistrationType mRegistrationType;

    public PushRegistrationResult(boolean successful, GcmRegistrationMaker.RegistrationType type, String resultValue) {
        mIsSuccessful = successful;
        mRegistrationType = type;
        mResultValue = resultValue;
    }

    public boolean isSuccessful() {
        return mIsSuccessful;
    }

    public GcmRegistrationMaker.RegistrationType getRegistrationType() {
        return mRegistrationType;
    }

    public String getResultValue() {
        return mResultValue;
    }
}
