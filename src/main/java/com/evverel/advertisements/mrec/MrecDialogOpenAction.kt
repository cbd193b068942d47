/*
 * Click action that shows a new MrecDialog of the given type through the activity's support
 * fragment manager, tagged MrecDialog.TAG, allowing state loss.
 */
package com.evverel.advertisements.mrec

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.util.FragmentUtils

class MrecDialogOpenAction(private val type: MrecDialog.MrecDialogType) : Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) {
        FragmentUtils.showFragmentAllowingStateLoss(
            activity.supportFragmentManager,
            MrecDialog.newInstance(type),
            MrecDialog.TAG
        )
    }
}
