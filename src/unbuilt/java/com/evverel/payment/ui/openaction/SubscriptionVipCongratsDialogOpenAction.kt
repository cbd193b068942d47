/*
 * Shows the VIP congratulations dialog, built from an optional avatar URL and whether the free
 * trial was selected. Nothing gates it, so each execute call adds another instance under the same
 * tag.
 */
package com.evverel.payment.ui.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.payment.ui.dialog.SubscriptionVipCongratsDialog
import com.evverel.util.FragmentUtils

class SubscriptionVipCongratsDialogOpenAction(
    private val avatarUrl: String?,
    private val isFreeTrialSelected: Boolean
) : Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) {
        val dialog = SubscriptionVipCongratsDialog.newInstance(avatarUrl, isFreeTrialSelected)
        FragmentUtils.showFragmentAllowingStateLoss(
                activity.supportFragmentManager,
                dialog,
                "SubscriptionVipCongratsDialog"
        )
    }
}
