/*
 * Hosts the onboarding trial pager. The adapter supplies the step pages, and the tab strip only
 * marks the current page. The step pages call back through OnboardingTrialActions to advance the
 * pager or finish the flow. Finishing clears the task and opens either follow suggestions or the
 * main screen, depending on configuration.
 */
package com.evverel.features.onboarding.trial

import android.content.Intent
import android.os.Bundle
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.maincontainer.MainActivity
import com.evverel.databinding.ActivityOnboardingTrialBinding
import com.evverel.features.follow.FollowSuggestionsActivity
import com.google.android.material.tabs.TabLayoutMediator

class OnboardingTrialActivity : EvveRelActivity(), OnboardingTrialActions {

    lateinit var binding: ActivityOnboardingTrialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOnboardingTrialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViewPager()
        setupTabLayout()
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = OnboardingTrialViewPagerAdapter(supportFragmentManager, lifecycle)
    }

    private fun setupTabLayout() {
        // Tabs serve only as page indicators and can't be clicked
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ ->

        }.attach()
        // Tapping a tab would switch pages, so the touchable tab views are disabled. This runs
        // after attach, which is when the mediator has created the tabs.
        binding.tabLayout.touchables.forEach { it.isEnabled = false }
    }

    override fun onNext() {
        binding.viewPager.currentItem++
    }

    override fun onTrialFinish() {
        if (AppConfiguration.instance().isFollowSuggestionsEnabled) {
            FollowSuggestionsActivity.open(this, intent.data)
        } else {
            startActivity(Intent(this, MainActivity::class.java).apply {
                // With CLEAR_TOP plus SINGLE_TOP, an existing main screen instance is reused and
                // receives this intent, including the openInbox extra, instead of a new instance
                // being created.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("openInbox", true)
            })
        }
        // Closes this activity and the activities below it with the same affinity, so Back can't
        // return to onboarding.
        finishAffinity()
    }
}
