/*
 * Opens the shoutout reboarding dialog on an activity. It builds the dialog from the stored
 * StartDialog and shows it through the activity's support fragment manager under a fixed tag,
 * allowing state loss.
 */
package com.evverel.core.dialog.shoutotreboarding

import androidx.fragment.app.FragmentActivity

import com.evverel.core.adapter.clickactions.Action
import com.evverel.model.domain.StartDialog
import com.evverel.util.FragmentUtils

class ShoutoutReboardingDialogOpenAction(private val startDialog: StartDialog) : Action<FragmentActivity> {
    companion object {
        private const val TAG = "ShoutoutReboardingDialog"
    }

    override fun execute(target: FragmentActivity) {
        val dialog = ShoutoutReboardingDialog.newInstance(startDialog)

        FragmentUtils.showFragmentAllowingStateLoss(target.supportFragmentManager, dialog, TAG)
    }
}
