/*
 * Shows the trial-offer dialog for the given dialog info only when Play Services are available and
 * no fragment with the same tag is already registered.
 */
package com.evverel.features.purchases.ui.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.clickactions.Action
import com.evverel.features.purchases.ui.dialog.SubscriptionTrialOfferDialog
import com.evverel.model.domain.DialogInfo
import com.evverel.util.FragmentUtils
import com.evverel.util.PlayServicesChecker

class SubscriptionTrialOfferDialogOpenAction(private val dialogInfo: DialogInfo) : Action<FragmentActivity> {
    private val dialogTag: String = "SubscriptionTrialOfferDialog"

    override fun execute(activity: FragmentActivity) {
        if (canShowDialog(activity)) {
            val dialog: SubscriptionTrialOfferDialog = SubscriptionTrialOfferDialog.newInstance(dialogInfo)
            FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, dialog, dialogTag)
        }
    }

    private fun canShowDialog(activity: FragmentActivity): Boolean {
        // Any fragment under the tag blocks a new one, whether or not its dialog is visible; the
        // coin-sale check instead looks at isShowing.
        val isShowing = activity.supportFragmentManager.findFragmentByTag(dialogTag) != null
        return PlayServicesChecker(activity.applicationContext).isPlayServicesAvailable && !isShowing
    }
}
