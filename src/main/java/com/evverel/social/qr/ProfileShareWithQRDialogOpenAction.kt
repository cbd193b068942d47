/*
 * Opens the share-stories dialog in its QR mode when the action runs, and passes along the screen
 * name used for tracking.
 */
package com.evverel.social.qr

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.features.social.instagram.sharestories.InstagramShareStoriesDialog
import com.evverel.util.FragmentUtils

class ProfileShareWithQRDialogOpenAction(private val trackingScreenName: String) : Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) {
        val dialog = InstagramShareStoriesDialog.newInstance(InstagramShareStoriesDialog.Mode.QR, trackingScreenName)
        // The tag names this dialog in the activity's fragment manager.
        FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, dialog, "ShareProfileViaQRDialog")
    }
}
