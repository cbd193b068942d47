/*
 * Opens the coins-reward dialog on the given activity by creating a fresh instance and passing it
 * to FragmentUtils under a fixed tag, with no check for one already showing.
 */
package com.evverel.payment.ui.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.payment.ui.dialog.SubscriptionCoinsRewardDialog
import com.evverel.util.FragmentUtils

class SubscriptionCoinsRewardedDialogOpenAction : Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) {
        val dialog = SubscriptionCoinsRewardDialog.newInstance()
        FragmentUtils.showFragmentAllowingStateLoss(
            activity.supportFragmentManager,
            dialog,
            "SubscriptionCoinsRewardDialog"
        )
    }
}
