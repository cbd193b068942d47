/*
 * Click action that opens a new MrecDialog of the given type on the activity's support fragment
 * manager, under the tag "MrecDialog".
 */
package com.evverel.advertisements.mrecdialog

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.util.FragmentUtils

class MrecDialogOpenAction(private val type: MrecDialog.MrecDialogType) : Action<FragmentActivity> {

    override fun execute(context: FragmentActivity) {
        FragmentUtils.showFragmentAllowingStateLoss(context.supportFragmentManager, MrecDialog.newInstance(type), "MrecDialog")
    }
}
