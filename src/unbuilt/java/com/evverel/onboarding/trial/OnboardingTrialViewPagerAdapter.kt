/*
 * Supplies the four pages of the onboarding pager. Positions 0 to 2 get a common page that
 * receives its step index through its arguments; every other position gets the final trial page.
 */
package com.evverel.onboarding.trial

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardingTrialViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        // The step index is stored in the fragment's arguments so it is kept when
        // FragmentStateAdapter recreates the fragment.
        return if (position >= 0 && position <= 2) {
            OnboardingTrialCommonFragment().apply {
                val bundle = Bundle()
                bundle.putInt("onboarding_trial_step", position)
                arguments = bundle
            }
        } else {
            OnboardingTrialFinalFragment()
        }
    }

    /**
     * With four items, position 3 is the only one that reaches the else branch.
     */
    override fun getItemCount(): Int = 4
}
