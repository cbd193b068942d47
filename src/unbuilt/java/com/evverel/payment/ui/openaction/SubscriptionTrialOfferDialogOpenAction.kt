/*
 * Shows the subscription trial-offer dialog only when every gate passes, then reports the showing
 * to the DialogManager. execute asks canShowDialog first. That check combines the manager's own
 * verdict, Play Services availability and two tag lookups in the activity's FragmentManager, so
 * the offer is never added over itself or over a fragment tagged ShoutoutReboardingDialog.
 */
package com.evverel.payment.ui.openaction

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.core.dialog.DialogManager
import com.evverel.payment.ui.dialog.SubscriptionTrialOfferDialog
import com.evverel.util.FragmentUtils
import com.evverel.util.PlayServicesChecker

class SubscriptionTrialOfferDialogOpenAction(private val dialogManager: DialogManager) : Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) {
        if (canShowDialog(activity)) {
            val dialog = SubscriptionTrialOfferDialog.newInstance()
            FragmentUtils.showFragmentAllowingStateLoss(
                activity.supportFragmentManager, dialog, "SubscriptionTrialOfferDialog"
            )
            // This runs only on the path where the dialog was requested, so a failed gate leaves
            // the manager untouched.
            dialogManager.onSubscriptionDialogShown()
        }
    }

    private fun canShowDialog(activity: FragmentActivity): Boolean {
        val isTrialOfferAlreadyShown = activity.supportFragmentManager
            .findFragmentByTag("SubscriptionTrialOfferDialog") != null
        val isReboardingShown = activity.supportFragmentManager
            .findFragmentByTag("ShoutoutReboardingDialog") != null
        val playServicesChecker = PlayServicesChecker(activity.applicationContext)
        return dialogManager.shouldShowSubscriptionDialog() &&
            playServicesChecker.isPlayServicesAvailable &&
            !isTrialOfferAlreadyShown &&
            !isReboardingShown
    }
}
