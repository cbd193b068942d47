/*
 * Lists the content of the three common onboarding pages in a fixed order. Each constant bundles
 * its title, description and button string resources, a button emoji, a background drawable, and
 * the screen and label strings used for tracking. The three constants match the three pager
 * positions, 0 to 2, that get a common page.
 */
package com.evverel.onboarding.trial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evverel.R

/**
 * Resource ids are checked by the StringRes and DrawableRes annotations; the emoji and tracking
 * strings are plain literals.
 */
enum class OnboardingTrialSteps(
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int,
    @StringRes val buttonResId: Int,
    val buttonEmoji: String,
    @DrawableRes val backgroundResId: Int,
    val trackingScreen: String,
    val trackingLabel: String
) {
    /**
     * The tracking strings follow the "Onboarding sub …" screen naming used by the final page.
     */
    FIRST(
        titleResId = R.string.subscription_onboarding_trial_page_1_title,
        descriptionResId = R.string.subscription_onboarding_trial_page_1_description,
        buttonResId = R.string.subscription_onboarding_trial_page_1_button,
        buttonEmoji = "😎",
        backgroundResId = R.drawable.rectangle_24dp_gradient_ask,
        trackingScreen = "Onboarding sub ask anon",
        trackingLabel = "Sounds fun"
    ),
    SECOND(
        titleResId = R.string.subscription_onboarding_trial_page_2_title,
        descriptionResId = R.string.subscription_onboarding_trial_page_2_description,
        buttonResId = R.string.subscription_onboarding_trial_page_2_button,
        buttonEmoji = "👍",
        backgroundResId = R.drawable.rectangle_24dp_gradient_pink,
        trackingScreen = "Onboarding sub chat anon",
        trackingLabel = "Wow nice"
    ),
    /**
     * Last common page; the pager shows the final trial page after it.
     */
    THIRD(
        titleResId = R.string.subscription_onboarding_trial_page_3_title,
        descriptionResId = R.string.subscription_onboarding_trial_page_3_description,
        buttonResId = R.string.subscription_onboarding_trial_page_3_button,
        buttonEmoji = "👻",
        backgroundResId = R.drawable.rectangle_24dp_gradient_velvet,
        trackingScreen = "Onboarding sub follow",
        trackingLabel = "cool"
    )
}
