/*
 * Opens InstagramShareStoriesDialog in INSTAGRAM mode and passes on the screen name used for
 * tracking.
 */
package com.evverel.features.social.instagram.sharestories.profile

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.features.social.instagram.sharestories.InstagramShareStoriesDialog
import com.evverel.util.FragmentUtils

class InstagramShareStoriesDialogOpenAction(private val trackingScreenName: String) : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val dialog = InstagramShareStoriesDialog.newInstance(InstagramShareStoriesDialog.Mode.INSTAGRAM, trackingScreenName)
        // The dialog is shown through a helper that allows state loss, under a fixed tag.
        FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, dialog, "InstagramShareStoriesDialog")
    }
}
