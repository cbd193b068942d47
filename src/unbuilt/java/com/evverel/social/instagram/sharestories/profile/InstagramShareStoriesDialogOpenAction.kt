/*
 * Opens InstagramShareStoriesDialog in INSTAGRAM mode as a click action, passing the screen name
 * given at construction. The dialog is shown through FragmentUtils.showFragmentAllowingStateLoss
 * under a fixed tag.
 */
package com.evverel.social.instagram.sharestories.profile

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.social.instagram.sharestories.InstagramShareStoriesDialog
import com.evverel.util.FragmentUtils

class InstagramShareStoriesDialogOpenAction(private val trackingScreenName: String) : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val instagramShareDialog = InstagramShareStoriesDialog.newInstance(InstagramShareStoriesDialog.Mode.INSTAGRAM, trackingScreenName)
        FragmentUtils.showFragmentAllowingStateLoss(
            activity.supportFragmentManager,
            instagramShareDialog,
            "InstagramShareStoriesDialog"
        )
    }
}
