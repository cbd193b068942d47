/*
 * Opens the shout-out onboarding dialog as a click action. execute builds the dialog from the
 * stored avatar URL and passes it to the activity's fragment manager under a fixed tag, allowing
 * state loss.
 */
package com.evverel.profile.dialog

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.util.FragmentUtils

class ShoutOutOnboardingProfileDialogOpenAction(
    private val avatarUrl: String?
) : Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) {
        val dialog = ShoutOutOnboardingProfileDialog.newInstance(avatarUrl)
        FragmentUtils.showFragmentAllowingStateLoss(
            activity.supportFragmentManager,
            dialog,
            "ShoutOutOnboardingProfileDialog"
        )
    }
}
