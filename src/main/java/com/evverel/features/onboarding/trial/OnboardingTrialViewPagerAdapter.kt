/*
 * Supplies ViewPager2 with the onboarding pages: a common fragment for each step, which receives
 * its position as the step index, and the final trial fragment for the last position.
 */
package com.evverel.features.onboarding.trial

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Three step pages plus the final page: positions 0 to 2 are steps and position 3 is the final
 * fragment.
 */
private const val NUM_TABS = 4

class OnboardingTrialViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    // One page per trial step, followed by the final page
    override fun createFragment(position: Int): Fragment =
        if (position in OnboardingTrialSteps.FIRST.ordinal..OnboardingTrialSteps.THIRD.ordinal) {
            OnboardingTrialCommonFragment().apply {
                arguments = Bundle().apply {
                    // The position is stored as the step index, matching the ordinal of the
                    // corresponding OnboardingTrialSteps entry.
                    putInt("onboarding_trial_step", position)
                }
            }
        } else OnboardingTrialFinalFragment()

    override fun getItemCount(): Int = NUM_TABS
}
