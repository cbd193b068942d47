/*
 * Enumerates the three introductory onboarding pages. Each entry bundles the title, description,
 * button and background resources a page displays, plus a button emoji and the screen and label
 * names used for tracking. An entry's ordinal doubles as its view pager position, so the order of
 * the entries matters.
 */
package com.evverel.features.onboarding.trial

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.evverel.R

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
     * FIRST has ordinal 0 and sits at pager position 0. The adapter's range check runs from FIRST
     * to THIRD, so a step added after THIRD also needs that range and the tab count changed.
     */
    FIRST(
        R.string.subscription_onboarding_trial_page_1_title,
        R.string.subscription_onboarding_trial_page_1_description,
        R.string.subscription_onboarding_trial_page_1_button,
        "\uD83D\uDE0E",
        R.drawable.ic_onboarding_trial_first_step,
        "Onboarding sub ask anon",
        "Sounds fun"
    ),
    SECOND(
        R.string.subscription_onboarding_trial_page_2_title,
        R.string.subscription_onboarding_trial_page_2_description,
        R.string.subscription_onboarding_trial_page_2_button,
        "\uD83D\uDC4D",
        R.drawable.ic_onboarding_trial_second_step,
        "Onboarding sub chat anon",
        "Wow nice"
    ), THIRD(
        R.string.subscription_onboarding_trial_page_3_title,
        R.string.subscription_onboarding_trial_page_3_description,
        R.string.subscription_onboarding_trial_page_3_button,
        "\uD83D\uDC7B",
        R.drawable.ic_onboarding_trial_third_step,
        "Onboarding sub follow",
        "cool"
    )
}
