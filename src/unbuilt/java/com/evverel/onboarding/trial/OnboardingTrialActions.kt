/*
 * Callbacks that onboarding trial pages use to advance or end the flow.
 */
package com.evverel.onboarding.trial

interface OnboardingTrialActions {

    fun onNext()

    fun onTrialFinish()
}
