/*
 * A click action that creates a ConnectSocialsDialog and shows it on the given activity's support
 * fragment manager under the tag "ConnectSocialsDialog", allowing state loss.
 */
package com.evverel.social.connectpopup

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.util.FragmentUtils

class ConnectSocialsDialogOpenAction : Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) {
        val dialog = ConnectSocialsDialog.newInstance()
        FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, dialog, "ConnectSocialsDialog")
    }
}
