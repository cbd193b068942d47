/*
 * Callback interface whose one method receives a text string.
 */
package com.evverel.core.view.signup;

public interface OnSpanTriggerListener {
    void onSpanTriggered(String text);
}
