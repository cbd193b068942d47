/*
 * Creates a new subscription coins reward dialog on every call and hands it to the shared helper
 * that shows a fragment while allowing state loss, without first looking for a copy already
 * present.
 */
package com.evverel.features.purchases.ui.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.features.purchases.ui.dialog.SubscriptionCoinsRewardDialog
import com.evverel.util.FragmentUtils

class SubscriptionCoinsRewardedDialogOpenAction : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val dialog = SubscriptionCoinsRewardDialog.newInstance()
        FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager,
            dialog,
            "SubscriptionCoinsRewardDialog")
    }
}
