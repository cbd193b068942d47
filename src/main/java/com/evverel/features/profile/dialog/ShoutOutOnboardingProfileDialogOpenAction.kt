/*
 * A click action that opens the shoutout onboarding dialog with the given avatar URL.
 */
package com.evverel.features.profile.dialog

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.util.FragmentUtils

class ShoutOutOnboardingProfileDialogOpenAction(val avatarUrl: String?): Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) {
        val dialog = ShoutOutOnboardingProfileDialog.newInstance(avatarUrl)
        // Allowing state loss lets the dialog open even after the activity has saved its state.
        FragmentUtils.showFragmentAllowingStateLoss(
            activity.supportFragmentManager,
            dialog,
            ShoutOutOnboardingProfileDialog.TAG
        )
    }
}
