/*
 * Receives the target of a span clicked in the sign-up disclaimer.
 */
package com.evverel.custom.signup;

public interface OnSpanTriggerListener {
    void onSpanTriggered(String spanId);
}
