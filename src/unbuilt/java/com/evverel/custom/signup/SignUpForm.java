package com.evverel.custom.signup;

import com.evverel.models.FacebookProfile;

/**
 * Sign-up screen contract that combines view inflation, saving and restoring state through an
 * Intent, validation and the listener hooks.
 */
public interface SignUpForm extends ViewInflater, ViewState {

    boolean validate();

    /**
     * Returns a boolean so callers can tell whether the profile was applied.
     */
    boolean applyFacebookUser(FacebookProfile profile);

    void setSignUpTriggerListener(OnSignUpTriggerListener listener);

    void setOnSpanTriggerListener(OnSpanTriggerListener listener);

    void setOnLanguageChangeListener(OnLanguageChangeTrigger listener);

    RegistrationType getSignUpType();

    void updateLanguage(String languageCode, String languageName);
}
