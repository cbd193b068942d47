/*
 * Opens ConnectSocialsDialog from a click action by adding a fresh instance to the activity's
 * support fragment manager under a fixed tag, through a helper that allows state loss.
 */
package com.evverel.features.social.connectpopup

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.util.FragmentUtils

class ConnectSocialsDialogOpenAction : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val connectSocialsDialog = ConnectSocialsDialog.newInstance()
        FragmentUtils.showFragmentAllowingStateLoss(
            activity.supportFragmentManager,
            connectSocialsDialog,
            "ConnectSocialsDialog"
        )
    }
}
