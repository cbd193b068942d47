/*
 * Callback interface that receives a span type string when triggered.
 */
package com.evverel.features.signup.view;

public interface OnSpanTriggerListener {

    void onSpanTriggered(String spanType);

}
