/*
 * Shows the VIP congratulations dialog on each call through the helper that tolerates state loss,
 * without looking for a dialog already present.
 */
package com.evverel.features.purchases.ui.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.features.purchases.ui.dialog.SubscriptionVipCongratsDialog
import com.evverel.util.FragmentUtils

class SubscriptionVipCongratsDialogOpenAction @JvmOverloads constructor(
    private val avatarUrl: String? = null,
    private val isFreeTrialSelected: Boolean = false,
) : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val dialog = SubscriptionVipCongratsDialog.newInstance(avatarUrl, isFreeTrialSelected)
        FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager,
            dialog,
            "SubscriptionVipCongratsDialog")
    }
}
