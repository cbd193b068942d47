/*
 * Declares a sign-up form that combines view inflation and intent-based state saving with
 * validation, filling fields from a Facebook profile, listener hooks for sign-up, span and
 * language-change triggers, the registration type and language updates.
 */
package com.evverel.custom.signup;
import com.evverel.features.signup.view.RegistrationType;
import com.evverel.features.signup.view.OnLanguageChangeTrigger;
import com.evverel.features.signup.view.OnSpanTriggerListener;
import com.evverel.features.signup.view.OnSignUpTriggerListener;

import com.evverel.features.social.facebook.FacebookProfile;

public interface SignUpForm extends ViewInflater, ViewState {

    boolean validate();

    boolean applyFacebookUser(FacebookProfile profile);

    void setSignUpTriggerListener(OnSignUpTriggerListener listener);

    void setOnSpanTriggerListener(OnSpanTriggerListener listener);

    void setOnLanguageChangeListener(OnLanguageChangeTrigger listener);

    RegistrationType getSignUpType();

    void updateLanguage(String languageCode, String languageName);
}
