/*
 * Opens the shoutout dialog for the given DialogInfo on the activity's support fragment manager.
 * It uses a fixed tag and allows state loss when showing.
 */
package com.evverel.features.shoutotreboarding

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.model.domain.DialogInfo
import com.evverel.util.FragmentUtils

class ShoutoutReboardingDialogOpenAction(val dialogInfo: DialogInfo) : Action<FragmentActivity> {

    override fun execute(context: FragmentActivity) {
        val dialog = ShoutoutReboardingDialog.newInstance(dialogInfo)
        FragmentUtils.showFragmentAllowingStateLoss(context.supportFragmentManager, dialog, "ShoutoutReboardingDialog")
    }
}
