/*
 * Opens the subscription upgrade dialog, passing on a tracking source and an optional preselected
 * SKU id. No DialogManager is consulted: the dialog shows only when Play Services is available and
 * no fragment tagged SubscriptionUpgradeDialog exists yet.
 */
package com.evverel.payment.ui.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.payment.ui.dialog.SubscriptionUpgradeDialog
import com.evverel.util.FragmentUtils
import com.evverel.util.PlayServicesChecker

class SubscriptionUpgradeDialogOpenAction @JvmOverloads constructor(
    private val trackingSrc: String,
    private val preselectedSkuId: String? = null
) : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val isAlreadyShown = activity.supportFragmentManager
            .findFragmentByTag("SubscriptionUpgradeDialog") != null
        val playServicesChecker = PlayServicesChecker(activity.applicationContext)
        if (playServicesChecker.isPlayServicesAvailable && !isAlreadyShown) {
            val dialog = SubscriptionUpgradeDialog.newInstance(trackingSrc, preselectedSkuId)
            FragmentUtils.showFragmentAllowingStateLoss(
                activity.supportFragmentManager, dialog, "SubscriptionUpgradeDialog"
            )
        }
    }
}
