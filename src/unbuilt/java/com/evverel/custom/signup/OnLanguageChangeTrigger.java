/*
 * Callback the sign-up form fires when its language field is clicked.
 */
package com.evverel.custom.signup;

public interface OnLanguageChangeTrigger {
    void onLanguageChangeTrigger();
}
