/*
 * Callback interface whose single no-argument method implementers run when notified.
 */
package com.evverel.features.signup.view;

public interface OnLanguageChangeTrigger {

    void onLanguageChangeTrigger();

}
