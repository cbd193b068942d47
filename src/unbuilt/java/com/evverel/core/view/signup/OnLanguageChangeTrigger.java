/*
 * Callback interface with one method that takes no arguments.
 */
package com.evverel.core.view.signup;

public interface OnLanguageChangeTrigger {
    void onLanguageChangeTrigger();
}
