/*
 * Opens the subscription upgrade dialog with a tracking source and an optional preselected product
 * id, and skips it when Play Services are missing or a fragment with its tag already exists.
 */
package com.evverel.features.purchases.ui.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.features.purchases.ui.dialog.SubscriptionUpgradeDialog
import com.evverel.util.FragmentUtils
import com.evverel.util.PlayServicesChecker

class SubscriptionUpgradeDialogOpenAction @JvmOverloads constructor(
    private val trackingSrc: String,
    private val preselectedSkuId: String? = null,
) : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val isShowing = activity.supportFragmentManager.findFragmentByTag("SubscriptionUpgradeDialog") != null
        if (PlayServicesChecker(activity.applicationContext).isPlayServicesAvailable && !isShowing) {
            val dialog = SubscriptionUpgradeDialog.newInstance(trackingSrc, preselectedSkuId)
            FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager,
                dialog,
                "SubscriptionUpgradeDialog")
        }
    }
}
