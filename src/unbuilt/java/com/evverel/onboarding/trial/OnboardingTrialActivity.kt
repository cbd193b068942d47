/*
 * Hosts the onboarding trial pages in a view pager and serves as their OnboardingTrialActions
 * listener. Pages call onNext to move one page forward. onTrialFinish opens either follow
 * suggestions or the main screen, depending on configuration. It then finishes this activity and
 * those below it that share its affinity.
 */
package com.evverel.onboarding.trial

import android.content.Intent
import android.os.Bundle
import com.evverel.configuration.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.maincontainer.MainActivity
import com.evverel.databinding.ActivityOnboardingTrialBinding
import com.evverel.follow.FollowSuggestionsActivity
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
        val tabLayout = binding.tabLayout
        // The tab configuration lambda is empty, so tabs get no text; the mediator only keeps tab
        // count and selection in step with the pager.
        TabLayoutMediator(tabLayout, binding.viewPager) { _, _ -> }.attach()
        // Disabling the touchable tab views prevents users from switching pages by tapping tabs.
        tabLayout.touchables.forEach { it.isEnabled = false }
    }

    override fun onNext() {
        // ViewPager2 clamps the index, so calling this on the last page leaves the pager on it.
        binding.viewPager.currentItem = binding.viewPager.currentItem + 1
    }

    override fun onTrialFinish() {
        if (AppConfiguration.instance().isFollowSuggestionsEnabled) {
            // Forwards the data URI this activity was started with.
            FollowSuggestionsActivity.open(this, intent.data)
        } else {
            val intent = Intent(this, MainActivity::class.java).apply {
                // SINGLE_TOP combined with CLEAR_TOP reuses an existing MainActivity at the top
                // instead of stacking another copy.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("openInbox", true)
            }
            startActivity(intent)
        }
        finishAffinity()
    }
}
