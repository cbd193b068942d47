/*
 * Declares two parameterless, result-free callbacks that an implementing class must both provide.
 */
package com.evverel.features.onboarding.trial

interface OnboardingTrialActions {
    fun onNext()
    fun onTrialFinish()
}
